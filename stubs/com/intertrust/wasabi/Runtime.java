/*
 * Stand-in for the Marlin DRM SDK (com.intertrust.wasabi, not obtainable): only the members the
 * SDK calls. It keeps the runtime state but holds no keys, so whatever needs a real licence
 * (personalization, protected playback) is refused with an ErrorCodeException.
 */
package com.intertrust.wasabi;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public final class Runtime {
    public enum Property {
        TLS_VERSION_MINOR_LOW,
        TLS_VERSION_MINOR_HIGH
    }

    private static String sDataDir;
    private static final Map<Property, Object> sProperties = new EnumMap<>(Property.class);

    private Runtime() {
    }

    public static synchronized void initialize(String dataDir) throws ErrorCodeException {
        if (dataDir == null || !new File(dataDir).isDirectory()) {
            throw new ErrorCodeException(-1, "no data directory: " + dataDir);
        }
        sDataDir = dataDir;
    }

    public static synchronized void setProperty(Property property, Object value) throws ErrorCodeException {
        checkInitialized();
        sProperties.put(property, value);
    }

    public static synchronized void shutdown() throws ErrorCodeException {
        checkInitialized();
        sDataDir = null;
        sProperties.clear();
    }

    private static void checkInitialized() throws ErrorCodeException {
        if (sDataDir == null) {
            throw new ErrorCodeException(-2, "runtime not initialized");
        }
    }
}
