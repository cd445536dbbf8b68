/*
 * Stand-in for the Marlin DRM SDK (com.intertrust.wasabi, not obtainable): only the members the
 * SDK calls. It keeps the runtime state but holds no keys, so whatever needs a real licence
 * (personalization, protected playback) is refused with an ErrorCodeException.
 */
package com.intertrust.wasabi.media;

import com.intertrust.wasabi.ErrorCodeException;

public final class PlaylistProxy {
    public enum MediaSourceType {
        HLS
    }

    public static final class MediaSourceParams {
        public long durationSeconds;
        public int bitrateBitsPerSecond;
        public String language;

        public MediaSourceParams() {
        }
    }

    private boolean started;

    public PlaylistProxy() throws ErrorCodeException {
    }

    public void start() throws ErrorCodeException {
        started = true;
    }

    public void stop() throws ErrorCodeException {
        started = false;
    }

    /** Protected media needs a licence, which no device here holds. */
    public String makeUrl(String url, MediaSourceType type, MediaSourceParams params) throws ErrorCodeException {
        if (!started) {
            throw new ErrorCodeException(-4, "proxy not started");
        }
        throw new ErrorCodeException(-5, "no licence for " + url);
    }
}
