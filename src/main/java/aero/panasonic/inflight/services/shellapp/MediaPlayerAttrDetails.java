/*
 * Holds the settings for one media player as a mutable value object, built mostly from constructor
 * arguments. The constructor also turns bookmarkJson into a MediaPlayerV1.Bookmark; if parsing
 * fails, the error is logged and bookmark stays null. The bookmark object and its JSON text are
 * separate fields with independent setters, so changing one does not update the other.
 * viewportPosition is stored as raw text and converted to Avod.ViewportPosition on every read.
 * customSkinState is not a constructor argument and starts as false.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MediaPlayerAttrDetails {
    private String playerId;
    private List<String> mediaURIs;
    private MediaPlayerV1.Bookmark bookmark;
    /**
     * Raw bookmark text as received; it is kept even when parsing it into bookmark fails.
     */
    private String bookmarkJson;
    private int[] viewport;
    private String mediaPlayerType;
    private boolean autoPlay;
    private String ppvToken;
    /**
     * JSON text passed as the constructor's JSON parameter, stored unparsed.
     */
    private String jsonString;
    private String soundtrack;
    private String subtitle;
    private List<String> categoryIds;
    private String viewportPosition;
    private boolean customSkinState;

    /**
     * stores the media player attributes, parsing the bookmark from bookmarkJson when one is given
     */
    public MediaPlayerAttrDetails(String playerId, List<String> mediaURIs, int[] viewport, String type, boolean autoPlay, String ppvToken, String JSON, String soundTrack, String subTitle, String bookmarkJson, List<String> categoryIds, String viewportPosition) {
        this.playerId = playerId;
        this.mediaURIs = mediaURIs;
        this.viewport = viewport;
        this.mediaPlayerType = type;
        this.autoPlay = autoPlay;
        this.ppvToken = ppvToken;
        this.jsonString = JSON;
        this.soundtrack = soundTrack;
        this.subtitle = subTitle;
        this.bookmarkJson = bookmarkJson;
        this.categoryIds = categoryIds;
        this.viewportPosition = viewportPosition;

        // A null or empty string means no bookmark. A JSONException skips the assignment, so
        // bookmark keeps its default null and construction still succeeds.
        try {
            if(bookmarkJson != null && !bookmarkJson.isEmpty()) {
                this.bookmark = new MediaPlayerV1.Bookmark(new JSONObject(bookmarkJson));
            } else {
                this.bookmark = null;
            }
        } catch (JSONException e) {
            Log.exception(e);
        }
    }

    protected String getPlayerId() {
        return playerId;
    }

    protected void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    /**
     * Returns the stored list itself through a raw cast, so the list given to the constructor or
     * setMediaURIs must be an ArrayList, or this getter throws ClassCastException.
     */
    protected ArrayList<String> getMediaURIs() {
        return (ArrayList) this.mediaURIs;
    }

    protected void setMediaURIs(List<String> mediaURIs) {
        this.mediaURIs = mediaURIs;
    }

    protected int[] getViewport() {
        return viewport;
    }

    protected void setViewport(int[] viewport) {
        this.viewport = viewport;
    }

    protected String getMediaPlayerType() {
        return mediaPlayerType;
    }

    protected void setMediaPlayerType(String mediaPlayerType) {
        this.mediaPlayerType = mediaPlayerType;
    }

    protected boolean isAutoPlay() {
        return autoPlay;
    }

    protected void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    protected String getPpvToken() {
        return ppvToken;
    }

    protected void setPpvToken(String ppvToken) {
        this.ppvToken = ppvToken;
    }

    protected String getJsonString() {
        return jsonString;
    }

    protected void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    protected String getSoundtrack() {
        return soundtrack;
    }

    protected void setSoundtrack(String soundtrack) {
        this.soundtrack = soundtrack;
    }

    protected String getSubtitle() {
        return subtitle;
    }

    protected void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    protected MediaPlayerV1.Bookmark getBookmark() {
        return bookmark;
    }

    /**
     * Updates only the parsed bookmark; bookmarkJson keeps its old text.
     */
    public void setBookmark(MediaPlayerV1.Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    protected String getBookmarkJson() { return bookmarkJson; }

    /**
     * Stores the text only; it is not parsed again, so getBookmark still returns the earlier
     * object.
     */
    public void setBookmarkJson(String json) {
        bookmarkJson = json;
    }

    /**
     * False unless setCustomSkinState has been called, since the constructor never sets it.
     */
    public boolean getCustomSkinState() { return customSkinState; }

    public void setCustomSkinState(boolean value) {
        customSkinState = value;
    }

    public void setCategoryIds(List<String> ids) {
        categoryIds = ids;
    }

    public List<String> getCategoryIds() { return categoryIds; }

    /**
     * Converts the stored string on each call, so a later setViewportPosition is seen on the next
     * read.
     */
    public Avod.ViewportPosition getViewportPosition() { return Avod.ViewportPosition.getViewportPosition(viewportPosition); }

    public void setViewportPosition(String value) {
        viewportPosition = value;
    }
}
