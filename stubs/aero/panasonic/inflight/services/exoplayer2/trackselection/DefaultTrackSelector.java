/*
 * Stand-in for the repackaged ExoPlayer 2.7 library the SDK was built with (not obtainable):
 * only the members the SDK calls, keeping player state and position; it decodes nothing.
 */
package aero.panasonic.inflight.services.exoplayer2.trackselection;

import aero.panasonic.inflight.services.exoplayer2.C;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;

/** Picks the audio and text group in the preferred language; video takes its first group. */
public class DefaultTrackSelector extends MappingTrackSelector {
    private Parameters parameters = new Parameters();

    public static final class Parameters {
        public final String preferredAudioLanguage;
        public final String preferredTextLanguage;

        public Parameters() {
            this(null, null);
        }

        private Parameters(String preferredAudioLanguage, String preferredTextLanguage) {
            this.preferredAudioLanguage = preferredAudioLanguage;
            this.preferredTextLanguage = preferredTextLanguage;
        }

        public Parameters withPreferredAudioLanguage(String language) {
            return new Parameters(language, preferredTextLanguage);
        }

        public Parameters withPreferredTextLanguage(String language) {
            return new Parameters(preferredAudioLanguage, language);
        }
    }

    public DefaultTrackSelector() {
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
        invalidate();
    }

    @Override
    protected int selectTrack(int trackType, TrackGroupArray groups) {
        if (trackType == C.TRACK_TYPE_VIDEO) {
            return groups.length > 0 ? 0 : -1;
        }
        String language = trackType == C.TRACK_TYPE_AUDIO ? parameters.preferredAudioLanguage : parameters.preferredTextLanguage;
        for (int g = 0; g < groups.length; g++) {
            if (language != null && language.equals(groups.get(g).getFormat(0).language)) {
                return g;
            }
        }
        return trackType == C.TRACK_TYPE_AUDIO && groups.length > 0 ? 0 : -1;
    }
}
