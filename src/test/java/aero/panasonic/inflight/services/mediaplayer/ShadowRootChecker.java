package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.security.RootChecker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test helper: what the device's native root check (libpacdeviceinfo, which the host has and
 * this machine hasn't) answers for a passenger's own device: not rooted.
 */
@Implements(RootChecker.class)
public class ShadowRootChecker {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static boolean isRooted() {
        return false;
    }
}
