/*
 * Extends the default track selector to read and change the preferred audio and subtitle
 * languages, and to fetch the track groups mapped to the audio, video or text renderer. Language
 * updates copy the current Parameters with one field changed and set the copy back. The
 * track-group getters ask the renderers factory for a renderer index, then use it on the current
 * mapped track info.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;
import aero.panasonic.inflight.services.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Each update starts from the current Parameters, so setting one language preference keeps the other.
 */
class ExoTrackSelector extends DefaultTrackSelector {

    void updateAudioCode(String audioCode){
        // Starts from getParameters(), so a preferred subtitle language set earlier
        // is kept.
        Parameters trackSelectionParameters = getParameters();
        trackSelectionParameters = trackSelectionParameters.withPreferredAudioLanguage(audioCode);

        setParameters(trackSelectionParameters);
    }

    /**
     * An empty string comes back only when there are no parameters; otherwise the stored
     * preference is returned as is, which may be null when none was set.
     */
    String getAudioCode(){
        Parameters trackSelectionParameters = getParameters();

        return  trackSelectionParameters != null ? trackSelectionParameters.preferredAudioLanguage : "";
    }

    /**
     * Like updateAudioCode, this starts from the current parameters, so the preferred audio
     * language survives a subtitle change.
     */
    void updateSubtitleCode(String subtitleCode){
        Parameters trackSelectionParameters = getParameters();
        trackSelectionParameters = trackSelectionParameters.withPreferredTextLanguage(subtitleCode);
        setParameters(trackSelectionParameters);
    }

    String getSubtitleCode(){
        Parameters trackSelectionParameters = getParameters();

        return  trackSelectionParameters != null ? trackSelectionParameters.preferredTextLanguage : "";
    }

    /**
     * Returns null when no factory is given or no tracks have been mapped yet; otherwise the audio
     * renderer's position, found by scanning the factory's renderers, selects which track groups
     * come back.
     */
    public TrackGroupArray getCurrentAudioMappedTrackInfo(ExoRenderersFactory renderersFactory) {
        if(renderersFactory != null) {
            MappedTrackInfo mappedTrackInfo = getCurrentMappedTrackInfo();
            if(mappedTrackInfo != null)
                return mappedTrackInfo.getTrackGroups(renderersFactory.getAudioRendererIndex());
        }
        return null;
    }

    /**
     * Same as the audio getter, using the video renderer's position.
     */
    public TrackGroupArray getCurrentVideoMappedTrackInfo(ExoRenderersFactory renderersFactory) {
        if(renderersFactory != null) {
            MappedTrackInfo mappedTrackInfo = getCurrentMappedTrackInfo();
            if(mappedTrackInfo != null)
                return mappedTrackInfo.getTrackGroups(renderersFactory.getVideoRendererIndex());
        }
        return null;
    }

    /**
     * Same as the audio getter, using the text renderer's position.
     */
    public TrackGroupArray getCurrentTextMappedTrackInfo(ExoRenderersFactory renderersFactory) {
        if(renderersFactory != null) {
            MappedTrackInfo mappedTrackInfo = getCurrentMappedTrackInfo();
            if(mappedTrackInfo != null)
                return mappedTrackInfo.getTrackGroups(renderersFactory.getTextRendererIndex());
        }
        return null;
    }
}
