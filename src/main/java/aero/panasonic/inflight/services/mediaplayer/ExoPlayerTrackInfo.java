/*
 * Records the track choices for one media item: subtitle and soundtrack maps, current and previous
 * indices for subtitle, soundtrack and video, and the chosen subtitle and soundtrack codes. An
 * index of -1 is both the start value and the value clearState restores. All fields are
 * package-visible, so they can be changed directly as well as through the accessors.
 */
package aero.panasonic.inflight.services.mediaplayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ExoPlayerTrackInfo {

    /**
     * Both maps start as ConcurrentHashMap, which rejects null keys and values. The setters can
     * swap in any map or null, and clearState checks for null before clearing.
     */
    @SuppressWarnings("CanBeFinal")
    Map<String, String> subtitleMap = new ConcurrentHashMap<>();
    @SuppressWarnings("CanBeFinal")
    Map<String, String> soundtrackMap = new ConcurrentHashMap<>();
    @SuppressWarnings("CanBeFinal")
    int currentSubtitleIndex = -1;
    int currentSoundTrackIndex = -1;
    /**
     * Previous indices hold only what was last stored in them; nothing here copies a current index
     * into its previous one on change.
     */
    int prevSubtitleIndex = -1;
    int prevSoundTrackIndex = -1;
    int currentVideoIndex = -1;
    int prevVideoIndex = -1;
    String subtitleCode;
    String soundtrackCode;
    /**
     * Empties the maps in place, so a caller holding a map from a getter sees it emptied too. All
     * six indices are reset to -1, while subtitleCode and soundtrackCode are kept.
     */
    @SuppressWarnings("WeakerAccess")
    void clearState() {
        if (subtitleMap != null)
            subtitleMap.clear();
        if (soundtrackMap != null)
            soundtrackMap.clear();
        currentSubtitleIndex = -1;
        currentSoundTrackIndex = -1;
        prevSubtitleIndex = -1;
        prevSoundTrackIndex = -1;
        currentVideoIndex = -1;
        prevVideoIndex = -1;
    }
    Map<String, String> getSubtitleMap() {
        return subtitleMap;
    }

    void setSubtitleMap(final Map<String, String> subtitleMap) {
        this.subtitleMap = subtitleMap;
    }

    Map<String, String> getSoundtrackMap() {
        return soundtrackMap;
    }

    void setSoundtrackMap(final Map<String, String> soundTrackMap) {
        this.soundtrackMap = soundTrackMap;
    }

    int getCurrentSubtitleIndex() {
        return currentSubtitleIndex;
    }

    void setCurrentSubtitleIndex(final int currentSubtitleIndex) {
        this.currentSubtitleIndex = currentSubtitleIndex;
    }

    int getCurrentSoundTrackIndex() {
        return currentSoundTrackIndex;
    }

    void setCurrentSoundTrackIndex(final int currentSoundTrackIndex) {
        this.currentSoundTrackIndex = currentSoundTrackIndex;
    }

    int getPrevSubtitleIndex() {
        return prevSubtitleIndex;
    }

    void setPrevSubtitleIndex(final int prevSubtitleIndex) {
        this.prevSubtitleIndex = prevSubtitleIndex;
    }

    int getPrevSoundTrackIndex() {
        return prevSoundTrackIndex;
    }

    void setPrevSoundTrackIndex(final int prevSoundTrackIndex) {
        this.prevSoundTrackIndex = prevSoundTrackIndex;
    }

    int getCurrentVideoIndex() {
        return currentVideoIndex;
    }

    void setCurrentVideoIndex(final int currentVideoIndex) {
        this.currentVideoIndex = currentVideoIndex;
    }

    int getPrevVideoIndex() {
        return prevVideoIndex;
    }

    void setPrevVideoIndex(final int prevVideoIndex) {
        this.prevVideoIndex = prevVideoIndex;
    }

    String getSubtitleCode() {
        return subtitleCode;
    }

    void setSubtitleCode(final String subtitleCode) {
        this.subtitleCode = subtitleCode;
    }

    String getSoundtrackCode() {
        return soundtrackCode;
    }

    void setSoundtrackCode(final String soundtrackCode) {
        this.soundtrackCode = soundtrackCode;
    }
}
