/*
 * Stand-in for the Marlin DRM SDK (com.intertrust.wasabi, not obtainable): only the members the
 * SDK calls. It keeps the runtime state but holds no keys, so whatever needs a real licence
 * (personalization, protected playback) is refused with an ErrorCodeException.
 */
package com.intertrust.wasabi;

public class ErrorCodeException extends Exception {
    private final int errorCode;

    public ErrorCodeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
