/*
 * Stand-in for the repackaged ExoPlayer 2.7 library the SDK was built with (not obtainable):
 * only the members the SDK calls, keeping player state and position; it decodes nothing.
 */
package aero.panasonic.inflight.services.exoplayer2.trackselection;

import aero.panasonic.inflight.services.exoplayer2.Format;
import aero.panasonic.inflight.services.exoplayer2.Renderer;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroup;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.List;

/** Maps each track group to the renderer of its type (by the mime type of its first format). */
public abstract class MappingTrackSelector extends TrackSelector {
    private MappedTrackInfo currentMappedTrackInfo;

    public static final class MappedTrackInfo {
        private final TrackGroupArray[] trackGroups;

        MappedTrackInfo(TrackGroupArray[] trackGroups) {
            this.trackGroups = trackGroups;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return trackGroups[rendererIndex];
        }
    }

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    @Override
    public final TrackSelectionArray selectTracks(Renderer[] renderers, TrackGroupArray groups) {
        TrackGroupArray[] mapped = new TrackGroupArray[renderers.length];
        int[] selected = new int[renderers.length];
        for (int r = 0; r < renderers.length; r++) {
            List<TrackGroup> own = new ArrayList<>();
            for (int g = 0; g < groups.length; g++) {
                if (groups.get(g).length > 0 && trackType(groups.get(g).getFormat(0)) == renderers[r].getTrackType()) {
                    own.add(groups.get(g));
                }
            }
            mapped[r] = new TrackGroupArray(own.toArray(new TrackGroup[0]));
            selected[r] = selectTrack(renderers[r].getTrackType(), mapped[r]);
        }
        currentMappedTrackInfo = new MappedTrackInfo(mapped);
        return new TrackSelectionArray(selected);
    }

    /** The index of the group to play for a renderer of this type, or -1. */
    protected abstract int selectTrack(int trackType, TrackGroupArray groups);

    static int trackType(Format format) {
        String mime = format.sampleMimeType == null ? "" : format.sampleMimeType;
        if (mime.startsWith("audio/")) {
            return aero.panasonic.inflight.services.exoplayer2.C.TRACK_TYPE_AUDIO;
        }
        if (mime.startsWith("video/")) {
            return aero.panasonic.inflight.services.exoplayer2.C.TRACK_TYPE_VIDEO;
        }
        return aero.panasonic.inflight.services.exoplayer2.C.TRACK_TYPE_TEXT;
    }
}
