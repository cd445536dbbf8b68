/*
 * Keeps a list of media player entries matched by reference id and reports which media types are
 * currently using bandwidth. addPlayer inserts an entry, or marks an entry whose id is already
 * present with bandwidth status 1. removePlayer, updatePlayerState and updateBandwidthStatus find
 * entries by id, and getActiveMediaTypes reads the list to name the active types. Every method is
 * synchronized on the registry instance, so their calls do not interleave. A newly added entry
 * counts as active only once its bandwidth status becomes 1.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;

class MediaPlayerRegistry {
    private static final String LOGTAG = MediaPlayerRegistry.class.getName();
    /**
     * Insertion order is kept, and it is the order in which getActiveMediaTypes reports the types.
     */
    private ArrayList<MediaPlayerEntry> listenerDetails = new ArrayList<MediaPlayerEntry>();

    protected MediaPlayerRegistry() {

    }



    /**
     * Stops at the first entry with refId and keeps it rather than replacing it, so the callback
     * and media type from the first registration stay and only the bandwidth status is set to 1.
     * With no match, a new entry with state 0 and bandwidth 0 is appended. Example: addPlayer(5,
     * 2, cb) on an empty list appends {5, type 2, bw 0}. A second addPlayer(5, ...) then finds
     * that entry and sets its bw to 1.
     */
    protected final synchronized void
    addPlayer(final int refId, final int mediaType,
            final IMediaPlayerCallback callback) {

        boolean exists = false;
        if (listenerDetails != null) {
            Log.v(LOGTAG, "Listener details size: " + listenerDetails.size());
            for (final MediaPlayerEntry mediaplayer : listenerDetails) {
                if (mediaplayer == null) {
                    Log.v(LOGTAG, "Create new entry");
                    final MediaPlayerEntry mediaPlayerEntry = new MediaPlayerEntry(
                            refId, callback, mediaType);
                    if (listenerDetails != null) {
                        listenerDetails.add(mediaPlayerEntry);
                    }
                    // An entry has been added, so no further one is created below
                    exists = true;
                    continue;
                }
                if (mediaplayer.getRefId() == refId) {
                    Log.v(LOGTAG, "MediaPlayer Already exists");
                    exists = true;
                    mediaplayer
                            .setBandwidthStatus(1);
                    break;
                }
            }

            // Reached when the loop found no entry with this refId, which includes an empty list.
            if (exists == false) {
                Log.v(LOGTAG, "Create new entry 1");
                final MediaPlayerEntry mediaPlayerEntry = new MediaPlayerEntry(
                        refId, callback, mediaType);
                if (listenerDetails != null) {
                    listenerDetails.add(mediaPlayerEntry);

                }
            }

            Log.v(LOGTAG, "Listener details size: " + listenerDetails.size());
        }

    }

    /**
     * Counts positions up to the first entry with refId and removes that one index, so later
     * entries with the same id stay. When nothing matches, index would equal the list size after
     * the full loop, so it is forced to -1 and nothing is removed.
     */
    protected final synchronized void removePlayer(final int refId) {
        int index = 0;
        boolean found = false;
        if (listenerDetails != null) {
            for (final MediaPlayerEntry mediaplayer : listenerDetails) {
                if (mediaplayer.getRefId() == refId) {
                    Log.v(LOGTAG, "Remove mediaPlayer details");
                    found = true;
                    break;
                }
                ++index;
            }

            if (!found) {
                index = -1;
            }

            if (index >= 0) {
                listenerDetails.remove(index);
            }
        }

    }
    
    /**
     * Sets the new state on every entry with refId, not only the first one, and changes nothing
     * when no entry matches.
     */
    protected final synchronized void
    updatePlayerState(final int refId, final int playerState) {
        if (listenerDetails != null) {
            for (final MediaPlayerEntry mediaplayer : listenerDetails) {
                if (mediaplayer.getRefId() == refId) {
                    Log.v(LOGTAG,
                            "Updating player state from: "
                                    + mediaplayer.getPlayerState() + "to: " + playerState);
                    mediaplayer.setPlayerState(playerState);
                }
            }
        }
    }

    /**
     * Uses the same lookup as updatePlayerState. The value written here decides whether
     * getActiveMediaTypes counts the entry, because only status 1 does.
     */
    protected final synchronized void
    updateBandwidthStatus(final int refId, final int bandwidthStatus) {
        if (listenerDetails != null) {
            for (final MediaPlayerEntry mediaplayer : listenerDetails) {
                if (mediaplayer.getRefId() == refId) {
                    Log.v(LOGTAG,
                            "Updating bandwidth state from: "
                                    + mediaplayer.getBandwidthStatus() + "to: "
                                    + bandwidthStatus);
                    mediaplayer.setBandwidthStatus(bandwidthStatus);
                }
            }
        }
    }

    /**
     * Returns the registry's own list object rather than a new one, so changes the caller makes to
     * it are seen by the registry.
     */
    protected final synchronized ArrayList<MediaPlayerEntry>
    getListenerDetails() {
        return listenerDetails;
    }

    /**
     * Builds type names, in list order, for the entries whose bandwidth status is exactly 1. Type
     * 1 maps to aod, 2 to vod, 3 to tv and 4 to radio, and any other type adds nothing. Two active
     * players of the same type give that name twice. The entry with refId is included only when
     * the flag is true. Example: with {5, type 2, bw 1}, {7, type 1, bw 1} and {9, type 3, bw 0},
     * getActiveMediaTypes(5, false) returns [aod], and with true it returns [vod, aod].
     */
    protected final synchronized ArrayList<String>
    getActiveMediaTypes(int refId, boolean shouldIncludePlayerWithGivenId) {
        ArrayList<String> activeTypes = new ArrayList<String>();

        if (listenerDetails != null) {
            for (MediaPlayerEntry mediaPlayer : listenerDetails) {

                // Null entries in the list are skipped here.
                if (mediaPlayer != null) {
                    Log.v(LOGTAG,
                            "mediaplayer.getRefId(): " + mediaPlayer.getRefId());
                    Log.v(LOGTAG, "refId: " + refId);
                    Log.v(LOGTAG, "WGC: mediaplayer.getBandwidthStatus() "
                            + mediaPlayer.getBandwidthStatus());
                    if (mediaPlayer.getRefId() != refId) {

                        if (mediaPlayer.getBandwidthStatus() == 1) {
                            Log.v(LOGTAG,
                                    "Added: " + mediaPlayer.getMediaType());
                            if (mediaPlayer.getMediaType() == 1) {

                                activeTypes.add("aod");

                            } else if (mediaPlayer.getMediaType() == 2) {

                                activeTypes.add("vod");

                            } else if (mediaPlayer.getMediaType() == 3) {

                                activeTypes.add("tv");


                            } else if (mediaPlayer.getMediaType() == 4) {
                                activeTypes.add("radio");

                            }
                        }

                    } else if (mediaPlayer.getRefId() == refId) {

                        if (shouldIncludePlayerWithGivenId
                                && mediaPlayer.getBandwidthStatus() == 1) {
                            Log.v(LOGTAG,
                                    "Added: " + mediaPlayer.getMediaType());
                            if (mediaPlayer.getMediaType() == 1) {

                                activeTypes.add("aod");
                            } else if (mediaPlayer.getMediaType() == 2) {
                                activeTypes.add("vod");
                            } else if (mediaPlayer.getMediaType() == 3) {
                                activeTypes.add("tv");


                            }

                            else if (mediaPlayer.getMediaType() == 4) {
                                activeTypes.add("radio");
                            }
                        }
                    }
                }
            }

        }

        return activeTypes;
    }
}
