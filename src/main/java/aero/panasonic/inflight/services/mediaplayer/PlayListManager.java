package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class PlayListManager.
 */
class PlayListManager {
	
	/**
	 * Matches "(" then three letters (or commas), an underscore, any printable characters and ")".
	 * Since ")" is printable, the match runs to the last ")" in the input, e.g. "English (eng_x)"
	 * gives "(eng_x)".
	 */
	private static final String REGEX = "\\([a-z,A-Z]{3}_\\p{Print}*\\)";
	
	/** The Constant PATTERN. */
	public static final Pattern	PATTERN	= Pattern.compile(REGEX);
	
	/** The Constant TAG. */
	private static final String TAG = PlayListManager.class.getSimpleName();
	
	/** The Constant FIRST_ITEM_INDEX. */
	protected static int FIRST_ITEM_INDEX = 0;
	
	/** The Constant NONE_PLAYING. */
	private static int NONE_PLAYING = -1;
	
	/** The m media list info. */
	private Vector<MediaItem> mMediaListInfo;
	
	/** The m current item index. */
	private int mCurrentItemIndex;
	
	/** The latest media URI added. */
	private String mLatestMediaURIAdded;
	
	/** The m play list event listener. */
	private ArrayList<IPlayListEventListener> mPlayListEventListeners;
	
	/** The m repeat mode. */
	private int mRepeatMode;
	
	/** The m shuffle mode. */
	private boolean mShuffleMode;
	
	/** The m index position to add media. */
	private int mIndexPositionToAddMedia;
	
	/** The m previous item index. */
	private int mPreviousItemIndex;
	
	/**
	 * The m shuffled media list indices. It contains array of shuffled indices
	 * of mMediaListInfo
	 */
	private Vector<Integer> mShuffledMediaListIndices;
	
	/** The m shuffle current index. */
	private int mShuffleCurrentIndex = NONE_PLAYING;
	
	/** The m preferred subtitle. */
	private String mPreferredSubtitle;
	
	/** The m preferred sound track. */
	private String mPreferredSoundTrack;
	
	/** The m Subtitles. */
	private Map<String, String> mSubtitles;
	
	/** The m SoundTracks. */
	private Map<String, String> mSoundTracks;
	
	/**
	 * Extracts the iso name part matching PATTERN, or returns the input unchanged.
	 *
	 * @param subString the substring
	 * @return the iso name
	 */
	private static String getIsoName(String subString) {
		// Null stays null. With a match the result keeps its parentheses; without one the whole
		// input is returned.
		String lString = null;
		if (subString == null) {
			lString = null;
		} else {
			lString = subString;
			Matcher lMatcher = PATTERN.matcher(subString);
			if (lMatcher.find()) {
				lString = lMatcher.group(0);
			}
		}
		return lString;	
	}
	
	/**
	 * Gets the key whose value contains the iso name (or iso code) of the given value.
	 *
	 * @param value the value
	 * @param attributes the player attributes
	 * @return the key, or the value itself if none matches
	 */
	private static String getKey(String value, Map<String, String> attributes) {
		// Two passes: first a value containing the whole "(xxx_...)" name, then one containing
		// only its three-letter code. The first matching map entry wins, and HashMap order is
		// unspecified, so several matches give an arbitrary key.
		String isoName = getIsoName(value);
		if (isoName != null && isoName.length() > 0) {
			for (Map.Entry<String, String> entry : attributes.entrySet()) {
				if (entry.getValue().contains(isoName)) {
					return entry.getKey();
				}
			}
			int prefixLength = "(".length();
			int ISOCodelength = "eng".length();
			int suffixLength = ")".length();
			// Needs more than 5 characters, "(" plus three letters plus ")". A pattern match
			// always has at least 6, e.g. "(eng_)", so only unmatched raw input can fail this. For
			// example, "(eng_x)" yields the code "eng".
			if (isoName.length() > (prefixLength + ISOCodelength + suffixLength)) {
				String isoCode = isoName.substring(prefixLength, prefixLength + ISOCodelength).trim();
				if (isoCode != null && isoCode.length() > 0) {
					for (Map.Entry<String, String> entry : attributes.entrySet()) {
						if (entry.getValue().contains(isoCode)) {
							return entry.getKey();
						}
					}
				}
			}
		}
		// Falls back to the input itself (null for null), so the result alone does not show
		// whether a key was resolved.
		return value;
	}
	
	/**
	 * Instantiates a new play list manager.
	 */
	protected PlayListManager() {
		/** Initialize class level variables */
		mSubtitles = new HashMap<String, String>();
		// remove() sets both maps to null and the preferred-track methods use them without checks,
		// so those methods only work before remove().
		mSoundTracks = new HashMap<String, String>();
		mMediaListInfo 				= new Vector<>();
		mPlayListEventListeners 	= new ArrayList<>();
	}
	
	/**
	 * Initialize - initialise class level variables and parameters.
	 */
	protected void initialize() {
		Log.v(TAG, "initialize");
		// initialize() leaves the list and the listeners untouched; -1 means nothing is selected.
		mCurrentItemIndex 		= -1;	// Default: no element selected
		mPreviousItemIndex 		= -1; 	// Default: no element selected
		mRepeatMode 			= 0;	// Default: repeat off
		mShuffleMode 			= false;
		mIndexPositionToAddMedia = FIRST_ITEM_INDEX;  // Default: to insert every item in playlist
	}
	
	/**
	 * Removes the.
	 */
	protected void remove() {
		mLatestMediaURIAdded = null;
		// Listeners are cleared, not nulled, so setOnPlayListEvents still works after remove().
		mPlayListEventListeners.clear();
		for (MediaItem mediaItem : mMediaListInfo) {
			// Each item gets removeMediaItem() before the list is emptied.
			mediaItem.removeMediaItem();
		}
		mMediaListInfo.clear();
		if (null != mShuffledMediaListIndices) {
			mShuffledMediaListIndices.clear();
			mShuffledMediaListIndices = null;
		}
		if (null != mSubtitles) {
			mSubtitles.clear();
			mSubtitles = null;
		}
		if (null != mSoundTracks) {
			mSoundTracks.clear();
			mSoundTracks = null;
		}
	}

	/**
	 * Gets the current item index.
	 *
	 * @return the current item index
	 */
	protected int playlistGetCurrentItemIndex() {
		Log.v(TAG,"Returning mCurrentItemIndex: " + mCurrentItemIndex	+ ", previous item index: " + mPreviousItemIndex);
		return mCurrentItemIndex;
	}
	
	/**
	 * Gets the current item.
	 *
	 * @return the current item
	 */
	protected MediaItem playlistGetCurrentItem() {
		Log.v(TAG, "Returning mCurrentItem: index= " + mCurrentItemIndex);
		// An out-of-range current index falls back to the first item; the result is null only when
		// the list is empty.
		return isValidIndex(mCurrentItemIndex) ? mMediaListInfo.get(mCurrentItemIndex) : mMediaListInfo.size() > 0 ? mMediaListInfo.get(0) : null;
	}
	
	/**
	 * Gets the previous item index.
	 *
	 * @return the previous item index
	 */
	protected int playlistGetPreviousItemIndex() {
		Log.v(TAG,"Returning mPreviousItemIndex: " + mPreviousItemIndex);
		return mPreviousItemIndex;
	}

	/**
	 * Gets the info.
	 *
	 * @param index
	 *            the index
	 * @return the media item
	 */
	protected MediaItem playlistGetInfo(int index) {
		Log.v(TAG, "Index for which to get mediaURI: " + index);
		MediaItem mItem = null;
		if (isValidIndex(index)) {
			MediaItem mediaItem = mMediaListInfo.get(index);
			if (mediaItem != null) {
				mItem = mediaItem;
				Log.v(TAG, "Returning Media Item for uri " + mItem.getMediaUri());
			}
		}
		return mItem;
	}

	/**
	 * Gets the info.
	 *
	 * @param key
	 *            the key
	 * @return the array list
	 */
	protected ArrayList<String> playlistGetInfo(String key) {
		ArrayList<String> resultArrayList = new ArrayList<>();
		Log.v(TAG, "Key is: " + key);
		// Unknown keys give an empty list and a null key throws. Null entries are skipped, so
		// positions in the result can differ from playlist positions.
		if (key.equals("mediaURL")) {
			// returning all the urls of media list
			for (MediaItem MediaItem : mMediaListInfo) {
				if (MediaItem != null)
					resultArrayList.add(MediaItem.getSimpleMediaUrl());
			}
		} else if (key.equals("mediaURI")) {
			// returning all the uris of media list
			for (MediaItem mediaItem : mMediaListInfo) {
				if (mediaItem != null)
					resultArrayList.add(mediaItem.getMediaUri());
			}
		} else if (key.equals("mediaParentURI")) {
			// returning all the parent uris of media list
			for (MediaItem mediaItem : mMediaListInfo) {
				if (mediaItem != null)
					resultArrayList.add(mediaItem.getParentMediaUri());
			}
		}
		Log.v(TAG, "ArrayList is:");
		for (String value : resultArrayList) {
			Log.v(TAG, "value  is:" + value);
		}
		return resultArrayList;
	}

	/**
	 * Gets the info.
	 *
	 * @return the list
	 */
	protected List<MediaItem> playlistGetInfo() {
		Log.v(TAG, "ArrayList is:");
		for (MediaItem result : mMediaListInfo) {
			Log.v(TAG, "value  is:" + result.getMediaUri());
		}
		// Returns the live Vector, so changes made by the caller change the playlist itself.
		return mMediaListInfo;
	}

	/**
	 * Checks if is media uri exists.
	 *
	 * @param mediaURI
	 *            the mediaURI
	 * @return the index of the matching item, or -1
	 */
	protected int isMediaURIExists(String mediaURI) {
		// With duplicate URIs the last match wins. The counter advances only for non-null entries.
		int index = 0;
		int result = -1;
		Log.v(TAG, "mediaURI is:" + mediaURI);
		for (MediaItem mediaItem : mMediaListInfo) {
			if (mediaItem != null) {
				if (mediaItem.getMediaUri().equals(mediaURI)) {
					result = index;
				}
				index++;
			}
		}
		Log.v(TAG, "Exists is:" + result);
		return result;
	}

	/**
	 * Gets the repeat mode.
	 *
	 * @return the repeat mode from list: {0:REPEAT_OFF}, {1:REPEAT_VIDEO},
	 *         {2:REPEAT_ALL}.
	 */
	protected int playlistGetRepeatMode() {
		return mRepeatMode;
	}

	/**
	 * Gets the shuffle mode.
	 *
	 * @return true if shuffle mode is on, false if shuffle mode is off
	 */
	protected boolean playlistGetShuffleMode() {
		return mShuffleMode;
	}

	/**
	 * Sets the current item index.
	 *
	 * @param currentIndex
	 *            the current index
	 * @param playNaturallyEnd
	 *            the play naturally end
	 * @return true, if successful
	 */
	protected boolean playlistSetCurrentItemIndex(int currentIndex, boolean playNaturallyEnd) {
		// Repeat modes: 0 off, 1 repeat one, 2 repeat all. Any other value leaves the index
		// untouched and returns false. Listeners are notified whatever the result.
		boolean result = false;
		switch (mRepeatMode) {
			case 0: {
				// Repeat off
				if (isValidIndex(currentIndex)) {
					if (currentIndex != mCurrentItemIndex) {
						mPreviousItemIndex = mCurrentItemIndex;
					}
					mCurrentItemIndex = currentIndex;
					// Repeat off but looping through the
					// playlist
					if (!mShuffleMode) {// not shuffled
						// A natural end that wrapped to the first item returns false so playback
						// stops instead of looping. The index is still moved.
						if (mCurrentItemIndex == 0 && playNaturallyEnd) {
							// if currentIndex is
							// first index of
							// playlist
							result = false;
						} else {
							result = true;
						}
					} else {
						// In shuffle the "first" item is the head of the shuffle list, which must
						// not be empty here.
						if (mCurrentItemIndex == mShuffledMediaListIndices.get(0) && playNaturallyEnd) {
							// if currentIndex is
							// first index of
							// playlist
							result = false;
						} else {
							result = true;
						}
					}
				} else {// ignore element
					result = false;
				}
				break;
			}
			case 1: {
				// repeat single video in loop
				mCurrentItemIndex = playNaturallyEnd ? mCurrentItemIndex : currentIndex;
				result = true;
				break;
			}
			case 2: {
				// repeat all items in loop
				mCurrentItemIndex = currentIndex;
				result = true;
				break;
			}
		}

		Log.v(TAG, "playlistSetCurrentItemIndex() playNaturallyEnd = " + playNaturallyEnd + ", currentIndex = " + currentIndex + ", result = " + result);
		Log.v(TAG, "playlistSetCurrentItemIndex(), mCurrentItemIndex = " + mCurrentItemIndex + ", PreviousItemIndex = " + mPreviousItemIndex );
		// invoke playlist change listener
		if (mPlayListEventListeners != null) {
			for (IPlayListEventListener listener : mPlayListEventListeners) {
				if (listener != null)
					listener.onPlayListIndexChange();
			}
		}
		return result;
	}

	/**
	 * Sets the info.
	 *
	 * @param mediaInfoList
	 *            the new info
	 */
	protected void playlistSetInfo(ArrayList<MediaItem> mediaInfoList) {
		Log.v(TAG, "PlaylistMgr playlistSetInfo: " + mMediaListInfo.size() + " mCurrentItemIndex: " + mCurrentItemIndex + " mPreviousItemIndex: "
				+ mPreviousItemIndex + " mIndexPositionToAddMedia: " + mIndexPositionToAddMedia);
		// just to be sure that when list is added, first element is selected
		if (mMediaListInfo.size() == 0) {
			Log.v(TAG, "Setting the current index to first item");
			mPreviousItemIndex = 0;
			mCurrentItemIndex 	= 0;
			mIndexPositionToAddMedia = PlayListManager.FIRST_ITEM_INDEX;
		}

		if (mediaInfoList != null) {// just check for null
			// Items go in contiguously and in order from the insertion point. For example, [A,B,C]
			// with point 1 and adding [X,Y] gives [A,X,Y,B,C].
			int index = mIndexPositionToAddMedia;
			Log.v(TAG, "Index position to add media: " + index);
			for (MediaItem mediaItem : mediaInfoList) {
				Log.d(TAG, "Media ITem added: ");
				mMediaListInfo.add(index, mediaItem);
				index++;
			}
		}
		// Records the first item just inserted, when any item was given.
		if (mediaInfoList != null && !mediaInfoList.isEmpty()) {
			mLatestMediaURIAdded = mMediaListInfo.get(mIndexPositionToAddMedia).getMediaUri();
		}
		// update mIndexPositionToAddMedia
		mIndexPositionToAddMedia = mMediaListInfo.size();

		Log.v(TAG, "After addition mMediaListInfo.size();: " + mMediaListInfo.size());
		Log.v(TAG, "After addition mIndexPositionToAddMedia: " + mIndexPositionToAddMedia);
		// Rebuilding puts the current item first and resets the shuffle position to 0.
		if (mShuffleMode) {
			// playlist's items count has changed, so create new shuffle list
			shufflePlaylist();
		}
		if (mPlayListEventListeners != null) {
			for (IPlayListEventListener listener : mPlayListEventListeners) {
				listener.onPlayListChange();
			}
		}
	}

	/**
	 * Gets the latest mediaURI added.
	 *
	 * @return the latest mediaURI added
	 */
	protected String playlistGetLatestMediaURIAdded() {
		Log.v(TAG, "Latest mediaURI added: " + mLatestMediaURIAdded);
		return mLatestMediaURIAdded;
	}

	/**
	 * Sets the index position to add.
	 *
	 * @param index
	 *            the new index position to add
	 */
	protected void playlistSetIndexPositionToAdd(int index) {
		Log.v(TAG, "Setting the index position to: " + index);
		// Not checked. It must lie in 0..size when the next add happens, or Vector.add throws.
		mIndexPositionToAddMedia = index;
	}

	/**
	 * Play list set shuffle mode.
	 *
	 * @param mode
	 *            the mode
	 */
	protected void playListSetShuffleMode(boolean mode) {
		// Enabling always builds a fresh order starting with the current item. Disabling keeps the
		// emptied Vector for reuse.
		mShuffleMode = mode;
		if (mShuffleMode) {
			//construct list containing shuffled indices of mMediaListInfo
			if (mShuffledMediaListIndices == null) {
				mShuffledMediaListIndices = new Vector<>();
			}
			shufflePlaylist();
		} else {
			//clear the existing shuffled indices
			if (mShuffledMediaListIndices != null) {
				mShuffledMediaListIndices.clear();
			}
		}
	}
	
	/**
	 * Sets the repeat mode.
	 *
	 * @param mode
	 *            the new repeat mode
	 */
	protected void playlistSetRepeatMode(int mode) {
		// Stored without validation; playlistSetCurrentItemIndex handles values outside 0..2 as
		// described there.
		mRepeatMode = mode;
	}
	
	/**
	 * Removes the item by index.
	 *
	 * @param index
	 *            the index
	 * @return true, if the item was removed
	 */
	protected boolean playlistRemoveItemByIndex(int index) {
		boolean result = false;
		if (mMediaListInfo != null) {
			if (isValidIndex(index)) {
				Log.v(TAG, "Removing the item at: " + index);
				result = true;
				if (mShuffleMode) {
                    // Removing the playing item in shuffle moves the selection along the shuffle
                    // list before the item is removed.
                    if (index == mCurrentItemIndex) {
                        mPreviousItemIndex = mCurrentItemIndex;
                        // Check whether the removed item is the last one in the shuffle list
                        if (mShuffledMediaListIndices.get(mShuffledMediaListIndices.size() - 1) == index) {
                            //  take care of repeat mode
                            mShuffleCurrentIndex = (mRepeatMode == 2) ? 0 : mShuffledMediaListIndices.size() - 2;
                            Log.v(TAG,"playlistRemoveItemByIndex(): mShuffleCurrentIndex = " + mShuffleCurrentIndex);
                            mCurrentItemIndex = (mShuffleCurrentIndex >= 0) ? mShuffledMediaListIndices.get(mShuffleCurrentIndex) : NONE_PLAYING;
                        } else {
                            mShuffleCurrentIndex++;//  point to next item in shuffle list
                            mCurrentItemIndex = mShuffledMediaListIndices.get(mShuffleCurrentIndex);
                        }
                    }
                }
				// When the last item is removed while it plays, the selection steps back one, or
				// wraps to 0 under repeat-all.
				if (!mShuffleMode && mCurrentItemIndex == index && mCurrentItemIndex == mMediaListInfo.size()-1) {
					mCurrentItemIndex = (mRepeatMode != 2) ? mCurrentItemIndex - 1 : 0;
				}
				// increment/decrement current item index as required
				if (index < mCurrentItemIndex) {
					mCurrentItemIndex--;
				}
				Log.v(TAG, "playlistRemoveItemByIndex(): after removing mCurrentItemIndex = " + mCurrentItemIndex + ", PreviousItemIndex: " + mPreviousItemIndex );
				// remove item from playlist
				mMediaListInfo.remove(index);
				// Any removal moves the insertion point back to the end of the list.
				mIndexPositionToAddMedia = mMediaListInfo.size();
				Log.v(TAG, "Setting the index position to add media to: " + mIndexPositionToAddMedia);
				// invoke playlist change listener
				if (mPlayListEventListeners != null) {
					for (IPlayListEventListener listener : mPlayListEventListeners) {
						listener.onPlayListChange();
					}
				}
			} else {// ignore element
				result = false;
			}
			// Runs even when the index was invalid, so a failed removal still restarts the shuffle
			// order.
			if (mShuffleMode) {
				// playlist's items count has changed, so create new shuffle
				// list
				shufflePlaylist();
			}
		}
		return result;
	}

	/**
	 * playlistRemoveItemByMediaURI.
	 *
	 * @param mediaURI the media URI
	 */
	protected void playlistRemoveItemByMediaURI(String mediaURI) {
		// With duplicate URIs the last one is removed. No match passes -1, which removes nothing.
		int index = 0;
		int indexPosToBeRemoved = -1;
		if (mediaURI != null) {
			if (mMediaListInfo != null) {
				for (MediaItem mediaItem : mMediaListInfo) {
					if ((mediaItem != null) && mediaItem.getMediaUri().equals(mediaURI)) {
							indexPosToBeRemoved = index;	
					}
					index++;
				}				
				Log.v(TAG, "Index to be removed: " + indexPosToBeRemoved);
				playlistRemoveItemByIndex(indexPosToBeRemoved);
				}
			// The shuffle order is rebuilt again here, after the rebuild inside
			// playlistRemoveItemByIndex.
			if (mShuffleMode) {
				// playlist's items count has changed, so create new shuffle
				// list
				shufflePlaylist();
			}			
		}
	}

	/**
	 * Sets the on play list event.
	 *
	 * @param listener
	 *            the new on play list event
	 */
	protected void setOnPlayListEvents(IPlayListEventListener listener) {
		// No duplicate check; a listener added twice is notified twice.
		if (mPlayListEventListeners != null)
			mPlayListEventListeners.add(listener);
	}

	/**
	 * Advance current item index.
	 *
	 * @param playNaturallyEnd
	 *            the play naturally end
	 * @return the int
	 */
	protected int advanceCurrentItemIndex(boolean playNaturallyEnd) {
		// Outside shuffle the field itself is not wrapped, only the returned value. With 3 items
		// and current 2, the field becomes 3 while 0 is returned. In shuffle only the shuffle
		// position and the previous index change.
		int currentItemIndex;
		if (!mShuffleMode) {
			if (playNaturallyEnd && mRepeatMode == 1) {// considering media has played naturally end
				// repeat single video in loop
				currentItemIndex = mCurrentItemIndex;
				Log.v(TAG, "advanceCurrentItemIndex..1: " + currentItemIndex + ", " + mCurrentItemIndex  + ", " + mPreviousItemIndex);
			} else {
				// advance item by incrementing index
				mPreviousItemIndex = mCurrentItemIndex;
				mCurrentItemIndex++;
				// repeat whole playlist in loop
				currentItemIndex = mCurrentItemIndex;
				if (currentItemIndex >= mMediaListInfo.size()) {
					currentItemIndex = 0;
				}
				Log.v(TAG, "advanceCurrentItemIndex..2: " + currentItemIndex + ", " + mCurrentItemIndex  + ", " + mPreviousItemIndex);
			}
		} else {// playlist is in shuffle mode
			if (playNaturallyEnd && mRepeatMode == 1) {
				// repeat single video in loop
				currentItemIndex = mShuffledMediaListIndices.get(mShuffleCurrentIndex);
				if (currentItemIndex != mCurrentItemIndex) {
					mPreviousItemIndex = mCurrentItemIndex;
				}
				Log.v(TAG, "advanceCurrentItemIndex..3: " + currentItemIndex + ", " + mCurrentItemIndex  + ", " + mPreviousItemIndex);
			} else {
				// advance item by incrementing shuffle index
				mShuffleCurrentIndex++;
				// repeat whole playlist in loop, in shuffle mode
				if (mShuffleCurrentIndex >= mShuffledMediaListIndices.size()) {
					mShuffleCurrentIndex = 0;
				}
				currentItemIndex = mShuffledMediaListIndices.get(mShuffleCurrentIndex);
				if (currentItemIndex != mCurrentItemIndex) {
					mPreviousItemIndex = mCurrentItemIndex;
				}
				Log.v(TAG, "advanceCurrentItemIndex..4: " + currentItemIndex + ", " + mCurrentItemIndex  + ", " + mPreviousItemIndex);
			}
		}
		return currentItemIndex;
	}

	/**
	 * Decrease current item index.
	 *
	 * @return the int
	 */
	protected int decreaseCurrentItemIndex() {
		// Mirrors advanceCurrentItemIndex. Outside shuffle the field can drop to -1 while size-1
		// is returned. In shuffle neither the current nor the previous index changes.
		int currentItemIndex;// for returning
		if (!mShuffleMode) {
			mPreviousItemIndex = mCurrentItemIndex;
			mCurrentItemIndex--;
			currentItemIndex = mCurrentItemIndex;
			if (currentItemIndex < 0) {
				// this is in context of prev button
				currentItemIndex = mMediaListInfo.size() - 1;
			}
		} else {// playlist is in shuffle mode
			mShuffleCurrentIndex--;
			if (mShuffleCurrentIndex < 0) {
				mShuffleCurrentIndex = mShuffledMediaListIndices.size() - 1;
			}
			currentItemIndex = mShuffledMediaListIndices.get(mShuffleCurrentIndex);
		}
		Log.v(TAG, "decreaseCurrentItemIndex() currentItemIndex = " + currentItemIndex);
		return currentItemIndex;
	}

	/**
	 * Flush playlist.
	 */
	protected void flushPlayList() {
		// The index is reset only when something was removed. The insertion point is kept, and the
		// next playlistSetInfo on the empty list sets it back to 0.
		if (mMediaListInfo != null) {
			if (!mMediaListInfo.isEmpty()){
				mMediaListInfo.clear();
				Log.v(TAG, "In flush playlist");
				resetCurrentItemIndex();
			}
		}
		if (mShuffledMediaListIndices != null) {
			mShuffledMediaListIndices.clear();
		}		
		mPreferredSubtitle = "";
		mPreferredSoundTrack = "";
	}
	
	/**
	 * Checks if is valid index.
	 *
	 * @param index            the index
	 * @return true, if is valid index
	 */
	protected boolean isValidIndex(int index) {
		return ((index > -1) && (index < mMediaListInfo.size())) ? true : false;
	}
	
	/**
	 * Reset current item index.
	 */
	protected void resetCurrentItemIndex() {
		// reset/update index related values here
		Log.v(TAG, "Reseting the item index");
		// Keeps the old index as previous so it survives the reset.
		mPreviousItemIndex = mCurrentItemIndex;
		mCurrentItemIndex = NONE_PLAYING;
	}

	public void setPreferredSubtitle(String subtitle) {
		// Accepts either a key of the last known map or a label; only the "(xxx_...)" part is
		// stored.
		mPreferredSubtitle = mSubtitles.containsKey(subtitle) ? getIsoName(mSubtitles.get(subtitle)) : getIsoName(subtitle);
	}

	/**
	 * A non-null map replaces the cached one by copy, while null keeps the previous map. Returns
	 * the matching key, or the stored preference itself.
	 */
	public String getPreferredSubtitleCode(Map<String, String> subtitlesList) {
		if (null != subtitlesList) {
			mSubtitles.clear();
			for (Map.Entry<String, String> entry : subtitlesList.entrySet()) {
				mSubtitles.put(entry.getKey(), entry.getValue());
			}
		}
		return getKey(mPreferredSubtitle, mSubtitles);
	}

	public void setPreferredSoundTrack(String sountTrack) {
		mPreferredSoundTrack = mSoundTracks.containsKey(sountTrack) ? getIsoName(mSoundTracks.get(sountTrack))	: getIsoName(sountTrack);
	}

	public String getPreferredSoundTrackCode(Map<String, String> sountTrackList) {
		if (null != sountTrackList) {
			mSoundTracks.clear();
			for (Map.Entry<String, String> entry : sountTrackList.entrySet()) {
				mSoundTracks.put(entry.getKey(), entry.getValue());
			}
		}
		return getKey(mPreferredSoundTrack, mSoundTracks);
	}

	protected void updateSoundTrack(String soundTrack) {
		setPreferredSoundTrack(soundTrack);
		// The preference is stored first, so it holds even when the item is not changed. The
		// current item is changed only when the track resolves to a known key.
		if (mSoundTracks.containsKey(getKey(soundTrack, mSoundTracks)) && mMediaListInfo.size() > 0) {
			playlistGetInfo(mCurrentItemIndex).setSoundTrack(soundTrack);
		}
	}

	protected void updateSubtitle(String subtitle) {
		setPreferredSubtitle(subtitle);
		if (mSubtitles.containsKey(getKey(subtitle, mSubtitles)) && mMediaListInfo.size() > 0) {
			playlistGetInfo(mCurrentItemIndex).setSubtitle(subtitle);
		}
	}
	
	/**
	 * Shuffle playlist.
	 */
	private void shufflePlaylist() {
		// The current item goes first so shuffle position 0 is what is already playing. With no
		// current item, every slot is random.
		mShuffledMediaListIndices.clear();
		if (mCurrentItemIndex >= 0) {
			mShuffledMediaListIndices.add(mCurrentItemIndex);
		}
		//first element of shuffle list is current video index
		mShuffleCurrentIndex = 0;
		Random mRandom = new Random();
		// With a valid current index, rejection sampling yields a permutation of 0..size-1. Draws
		// grow near the end, about n·ln n in total.
		while (mShuffledMediaListIndices.size() < mMediaListInfo.size()) {
			int ret;
			do {
				ret = mRandom.nextInt(mMediaListInfo.size());
			} while (mMediaListInfo.size() > 1 && mShuffledMediaListIndices.contains(ret));
			mShuffledMediaListIndices.add(ret);
		}
		Log.i(TAG,"length of mediaList: " + mMediaListInfo.size() + " length of Shuffled list: " + mShuffledMediaListIndices);
	}
	/**
	 * playlistItemReorderByIndex.
	 *
	 * @param startIndex the start index
	 * @param length the length
	 * @param insertBefore the insert before
	 * @return true, if the items were moved
	 */
	public boolean playlistItemReorderByIndex(int startIndex, int length, int insertBefore) {
		boolean status = true;
		Log.v(TAG, "playlistItemReorderByIndex() startIndex = " + startIndex + ", length = "  + length + ", insertBefore " + insertBefore);
		Log.v(TAG, "playlistItemReorderByIndex() mMediaListInfo.size() = " + mMediaListInfo.size());
		final int sz = mMediaListInfo.size();
		// The moved block must lie inside the list, and insertBefore must not fall inside the block.
		if (startIndex < 0 || length < 1 || (startIndex + length) > sz || insertBefore < 0
				|| (insertBefore > startIndex && insertBefore < startIndex + length)) {    // insertBefore is the index of the item the block goes before
			Log.v(TAG, "playlistItemReorderByIndex() invalid params");
			status = false;
		} else {
			// Needs a valid current index. The item is tracked as an object and found again after
			// the move.
			MediaItem currentMediaItem = mMediaListInfo.get(mCurrentItemIndex);
			// move mMediaListInfo[startIndex .. (startIndex + length - 1)] before the item at insertBefore
			List<MediaItem> reorderMediaItems = new ArrayList<>(mMediaListInfo.subList(startIndex, startIndex + length));	//subList [incl] - exclusive
			mMediaListInfo.removeAll(reorderMediaItems);
			// For example, [A,B,C,D,E] with start 1, length 2 and insertBefore 4: removing B and C
			// leaves [A,D,E], and adding at 2 gives [A,D,B,C,E]. Moving towards the front, the
			// removal does not shift insertBefore.
			mMediaListInfo.addAll(insertBefore > startIndex ? insertBefore - length : insertBefore, reorderMediaItems);
			//update mCurrentItemIndex depending on new position of currently playing item
			mPreviousItemIndex = mCurrentItemIndex;
			mCurrentItemIndex = mMediaListInfo.indexOf(currentMediaItem);
		
			// invoke playlist change listener
			if (mPlayListEventListeners != null) {
				// Only the index-change event is sent, and the shuffle order is not rebuilt.
				for (IPlayListEventListener listener : mPlayListEventListeners) {
					if (listener != null) {
						listener.onPlayListIndexChange();
					}
				}
			}
		}
		return status;
	}
	
	protected boolean playlistHasNext() {
		boolean hasNext = true;
		// Only repeat-off can report no next item, at the last shuffle slot or the last list item.
		if (mRepeatMode == 0) {
			if (mShuffleMode) {
				// shuffle ON
				if (mShuffleCurrentIndex == mShuffledMediaListIndices.size() - 1) {
					hasNext = false;
				}
			} else {
				// shuffle OFF
				if (mCurrentItemIndex == mMediaListInfo.size() - 1) {
					hasNext = false;
				}
			}
		}
		return hasNext;
	}
	
	protected boolean playlistHasPrevious() {
		boolean hasPrev = true;
		// Same rule at the start: shuffle slot 0 or list item 0.
		if (mRepeatMode == 0) {
			if (mShuffleMode) {
				// shuffle ON
				if (mShuffleCurrentIndex == 0) {
					hasPrev = false;
				}
			} else {
				// shuffle OFF
				if (mCurrentItemIndex == 0) {
					hasPrev = false;
				}
			}
		}
		return hasPrev;
	}
	
	/**
	 * Check if MediaItemToSearch is in Playlist.
	 *
	 * @param mediaItemToSearch the MediaItem to search.
	 */
	protected boolean contains(MediaItem mediaItemToSearch) {
		// Compares only with the current item (the first item when the index is invalid), not the
		// whole list.
		final MediaItem mediaItem = playlistGetCurrentItem();
		Log.v(TAG, "Current Media item: " + mediaItem);
		boolean result;
		if (mediaItem != null && mediaItem.equals(mediaItemToSearch)) {
			result = true;
			Log.v(TAG, "MediaItem is in playlist at index: " + mediaItemToSearch);
		} else {
			result = false;
			Log.v(TAG, "MediaItem is not in playlist at index: " + mediaItemToSearch);
		}
		return result;
	}

	/**
	 * Update MediaItem to Playlist.
	 *
	 * @param mediaItemToUpdate the MediaItem to update.
	 */
	synchronized protected void playlistUpdateCurrentMediaItem(MediaItem mediaItemToUpdate) {
		Log.v(TAG, "MediaItem updated in playlist at index: " + mCurrentItemIndex);
		ReentrantLock lock = new ReentrantLock();
		try {
			lock.lock();
			// Replaces the item at the current index without moving the index. If the index is
			// invalid, remove throws, the error is logged and the list is unchanged.
			mMediaListInfo.remove(mCurrentItemIndex);
			mMediaListInfo.add(mCurrentItemIndex, mediaItemToUpdate);
		} catch (Exception ex) {
			Log.exception(ex);
		} finally {
			lock.unlock();
		}
	}
}
