/*
 * Carries the fields of one media manager request from the controller to the client. It holds the
 * item list (MediaItemBase or full MediaItem entries), a comma-separated type list, a request-type
 * string such as "load", "lookup", "realloc" or "adLoadLookup", a PPV token and a soundtrack code.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.media.MediaItemBase;

import java.util.ArrayList;
import java.util.List;

// Holds all media manager request attributes
class MediaManagerRequestAttributes {
    private static final String TAG = MediaManagerRequestAttributes.class.getSimpleName();
    private String mediaManagerRequestType;
    private String mSoundtrackCode;
    private List<MediaItemBase> mMediaItemBaseList;
    private List<MediaItem> mediaItem;
    private String mTypeList;
    private String ppvToken;

    /**
     * Every field except the request type starts non-null, as an empty list or empty string; the
     * request type stays null until it is set.
     */
    MediaManagerRequestAttributes () {
        mMediaItemBaseList = new ArrayList<MediaItemBase>();
        mediaItem = new ArrayList<MediaItem>();
        mTypeList = "";
        ppvToken = "";
        mSoundtrackCode = "";
    }

    public List<MediaItemBase> getMediaItemBaseList () {
        return mMediaItemBaseList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through here.
     */
    public void setMediaItemBaseList (List<MediaItemBase> mMediaItemBaseList){
        this.mMediaItemBaseList = mMediaItemBaseList;
    }

    public void setMediaItem (List<MediaItem> mediaItem) {
        this.mediaItem = mediaItem;
    }

    public List<MediaItem> getMediaItem (){
        return mediaItem;
    }

    public String getTypeList (){
        return mTypeList;
    }

    public void setTypeList (String mTypeList) {
        this.mTypeList = mTypeList;
    }

    public String getMediaManagerRequestType () {
        return mediaManagerRequestType;
    }

    public void setMediaManagerRequestType (String mediaManagerRequestType) {
        this.mediaManagerRequestType = mediaManagerRequestType;
    }

    public String getPpvToken () {
        return ppvToken;
    }

    public void setPpvToken (String ppvToken) {
        this.ppvToken = ppvToken;
    }

    void setSoundtrackCode (String soundTrackCode) {
        this.mSoundtrackCode = soundTrackCode;
    }

    String getSoundtrackCode () {
        return mSoundtrackCode;
    }

    @Override
    public String toString() {
        // Concatenates every field; any null list or string prints as "null".
        return TAG + " : MediaItemBaseList: " + mMediaItemBaseList + ", MediaItem: " + mediaItem +
                ", Type List: "+ mTypeList + ", MediaManagerRequestType: " + mediaManagerRequestType +
                ", ppvToken: " + ppvToken + ", soundtrack Code: " + mSoundtrackCode;
    }
}
