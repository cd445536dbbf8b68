/*
 * Stand-in for the Marlin DRM SDK (com.intertrust.wasabi, not obtainable): only the members the
 * SDK calls. It keeps the runtime state but holds no keys, so whatever needs a real licence
 * (personalization, protected playback) is refused with an ErrorCodeException.
 */
package com.intertrust.wasabi.drm;

import com.intertrust.wasabi.ErrorCodeException;

public final class Engine {
    public Engine() throws ErrorCodeException {
    }

    /** No personalization can be made here, so the device never is. */
    public boolean isPersonalized() throws ErrorCodeException {
        return false;
    }

    public void personalize(String token) throws ErrorCodeException {
        throw new ErrorCodeException(-3, "personalization needs the Marlin service");
    }

    public void destroy() {
    }
}
