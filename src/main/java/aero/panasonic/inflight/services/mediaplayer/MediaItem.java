/*
 * Describes one playable item: either a single media URL or a list of sub-items walked with a
 * cursor index. getMediaUrl lazily gets a DRM provider from DRMFactory for the item's capability
 * and asks it for a playable location; removeMediaUrl and removeMediaItem release that location
 * and the provider. Items also carry sound track, subtitle, category, advertisement and license
 * data.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.advertisementlogger.v1.AdvertisementItem;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;

class MediaItem {

	private String TAG = MediaItem.class.getSimpleName();	
	private DRMProvider mDrmObj = null;
	
	private ArrayList<MediaItem> mSubItems;
	private int mCurrentSubItemIndex;
	private int mSeekDelay;
	
	private String mMediaURI, mMediaURL, mMediaParentURI;
	private String mCapability;
	private String mSoundTrack = null;
	private String mSubtitle = null;
	
	private boolean isAdvertisement = false;
	private String mCategoryId = "";
	private AdvertisementItem adverisementItem;
	private String mDrmLicenseUrl = "";

	protected MediaItem(String mid, String url, String parentMid, String capability, String soundTrack, String categoryId) {
		// Starts at -1, before the first sub-item, so the first getNextSubItem moves to index 0.
		mCurrentSubItemIndex = -1;
		mMediaURI = mid;
		mMediaURL = url;
		mMediaParentURI = parentMid;
		mCapability = capability;
		mSoundTrack = soundTrack;
		mCategoryId = categoryId;
	}
	
	protected int getCurrentSubItemIndex() {
		return mCurrentSubItemIndex;
	}
	
	void setCurrentSubItemIndex(int index) {
		mCurrentSubItemIndex = index;
	}

	/**
	 * Returns this item when there are no sub-items. Otherwise the index must already point into
	 * the list, because -1 or an out-of-range index makes get throw.
	 */
	protected MediaItem getCurrentSubItem() {
		MediaItem item = this;

		if (hasSubItems()) {
			item =  mSubItems.get(mCurrentSubItemIndex);
		}
		
		return(item);
	}
	
	boolean hasSubItems() {
		
		boolean result = false;
		if (mSubItems != null && mSubItems.size() > 0) {
			result = true;
		}
		
		return result;
	}
	
	protected boolean hasNextSubItem() {
		
		boolean result = false;
		// With 3 sub-items, index -1 gives -1 < 2, true, and index 2 gives false. An empty list
		// gives -1 < -1, false.
		if (mSubItems != null && mCurrentSubItemIndex < (mSubItems.size() - 1)) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Advances the cursor before returning, so the call changes the current sub-item. At the end
	 * it returns null without moving.
	 */
	protected MediaItem getNextSubItem() {
		
		MediaItem item = null;
		if (hasNextSubItem()) {
			mCurrentSubItemIndex ++;
			item =  mSubItems.get(mCurrentSubItemIndex);
		}
		
		return item;
	}
	
	protected MediaItem getPreviousSubItem() {
		
		MediaItem item = null;
		// Needs an index above 0, so at index 0 or -1 it returns null and the cursor stays put.
		if (mSubItems != null && mCurrentSubItemIndex > 0 && mCurrentSubItemIndex < mSubItems.size()) {
			mCurrentSubItemIndex --;
			item =  mSubItems.get(mCurrentSubItemIndex);
		}
		
		return item;
	}
	
	protected ArrayList<MediaItem> getSubItems() {
		return mSubItems;
	}

	protected void setSubItems(ArrayList<MediaItem> subItems) {
		mSubItems = subItems;
	}
	
	/**
	 * The provider is cached after the first call, but createMediLocation runs on every call, so
	 * each call asks for a new location. Returns "" when the factory gives no provider.
	 */
	protected String getMediaUrl() {
		
		String localUrl = "";
		
		if (mDrmObj == null) {
			mDrmObj = DRMFactory.getDRMProvider(mCapability);
		}
		
		if (mDrmObj == null) {
			Log.e(TAG, "Failed to get DRM provider object.");
			return "";
		}
		
		localUrl = mDrmObj.createMediLocation(mMediaURL);
		
		return localUrl;
	}
	
	boolean isAdvertisement() {
		return isAdvertisement;
	}
	
	void setIsAdvertisement(boolean advertisement) {
		this.isAdvertisement = advertisement;
	}
	
	/**
	 * Returns the index of the first sub-item that is not an advertisement; for example, ad, ad,
	 * feature gives 2. If every sub-item is an advertisement, it returns 0. mSubItems must be
	 * non-null.
	 */
	protected int getMainFeatureIndex(){
		int mMainFeatureIndex = 0;
		for(int index = 0; index < mSubItems.size(); index++){
			if(!mSubItems.get(index).isAdvertisement()){
				mMainFeatureIndex = index;				
				break;
			}
		}
		return mMainFeatureIndex;
		
	}
	
	protected int getSeekDelay() {
		return mSeekDelay;
	}
	
	protected void setSeekDelay(int delay) {
		mSeekDelay = delay;
	}
	
	protected String getSimpleMediaUrl(){
		return this.mMediaURL;
	}
	
	protected String getMediaUri() {
		return mMediaURI;
	}
	
	protected String getParentMediaUri(){
		return mMediaParentURI;
	}
	
	protected String getCapability() {
		return mCapability;
	}
	
	/**
	 * Does nothing if getMediaUrl never obtained a provider.
	 */
	protected void removeMediaUrl() {
		if (mDrmObj != null) {
			mDrmObj.destroyMediaLocation(mMediaURL);
		}
	}
	
	protected String getSoundTrack() {
		return mSoundTrack;
	}
	
	protected void setSoundTrack(String code) {
		mSoundTrack = code;
	}
	
	protected String getSubtitle() {
		return mSubtitle;
	}
	
	protected void setSubtitle(String subtitleCode) {
		mSubtitle = subtitleCode;
	}

	/**
	 * Clearing mDrmObj makes the next getMediaUrl fetch a fresh provider from DRMFactory.
	 */
	protected void removeMediaItem() {
		if (mDrmObj != null) {
			mDrmObj.close();
			mDrmObj = null;
		}
	}
	
	protected void setCategoryId(String categoryId) {
		this.mCategoryId = categoryId;
	}

	protected String getCategoryId() {
		return mCategoryId;
	}
	
	protected void setAdvertisementItem(AdvertisementItem advertisementItem) {
		this.adverisementItem = advertisementItem;
	}
	
	protected AdvertisementItem getAdvertisementItem() {
		// Never returns null; when no advertisement is set, each call builds a new empty
		// AdvertisementItem.
		return adverisementItem != null ? adverisementItem : new AdvertisementItem();
	}

	protected void setDrmLicenseUrl(String drmLicenseUrl) {
		mDrmLicenseUrl = drmLicenseUrl;
	}

	protected String getDrmLicenseUrl() {
		return mDrmLicenseUrl;
	}

	@Override
	public String toString() {
		return TAG + ": MediaItem: " + getMediaUri() + ", CategoryId: " + mCategoryId;
	}
	
	/**
	 * Matches on media URI and category id ignoring case, so the same media under two categories
	 * counts as two different items.
	 */
	@Override
	public boolean equals(Object object)
    {
		if(object instanceof MediaItem && ((MediaItem)object).getMediaUri().equalsIgnoreCase(mMediaURI) && ((MediaItem)object).getCategoryId().equalsIgnoreCase(mCategoryId)) {
			Log.v(TAG, "media item : " + ((MediaItem)object).getMediaUri() + " is equal to current media: " + mMediaURI);
			return true;
		}else {
        return false;
		}
    }
}
