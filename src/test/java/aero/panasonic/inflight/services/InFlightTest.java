/*
 * Checks InFlight.checkCompatibility for one service name and SDK version string. A matching
 * version returns true and calls no callback. A different version, a clock earlier than the SDK
 * build, or an Android release below Jelly Bean each return false with exactly one error that
 * names the service. A null callback returns false. The callback records every outcome as a string
 * in results so each test can compare the whole list.
 */
package aero.panasonic.inflight.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import aero.panasonic.inflight.services.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "aero.panasonic.inflight.services")
public class InFlightTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private final IInFlightCallback callback = new IInFlightCallback() {
        @Override
        public void onInitServiceComplete(Object service, String serviceName) {
            results.add("complete " + serviceName);
        }

        @Override
        public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            results.add(serviceName + " " + error);
        }
    };

    /** The package is instrumented, so its clock is Robolectric's, which starts before the SDK build. */
    private boolean check(String version) {
        // Setting the clock to exactly the build timestamp lets the date check pass, so only the
        // version decides the result.
        SystemClock.setCurrentTimeMillis(Utils.getSdkBuildTimestamp());
        return new InFlight().checkCompatibility(context, "ShellAppV1", version, callback);
    }

    @Test
    public void acceptsTheSdkVersionSilently() {
        // The surrounding spaces are accepted, so the version is compared after trimming.
        assertTrue(check(" 03.67.00.1 "));
        assertEquals(new ArrayList<String>(), results);
    }

    @Test
    public void refusesAnotherSdkVersion() {
        assertFalse(check("03.66.00.1"));
        assertEquals(List.of("ShellAppV1 ERROR_SDK_VERSION_INCOMPATIBLE"), results);
    }

    @Test
    public void refusesAClockBeforeTheSdkBuild() {
        // Without check() the clock stays at Robolectric's start, which is before the SDK build.
        assertFalse(new InFlight().checkCompatibility(context, "ShellAppV1", "03.67.00.1", callback));
        assertEquals(List.of("ShellAppV1 ERROR_SYSTEM_DATE_INVALID"), results);
    }

    @Test
    public void refusesAnAndroidOlderThanJellyBean() {
        // Sets SDK_INT to ICE_CREAM_SANDWICH_MR1, the release just below Jelly Bean.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1);
        assertFalse(check("03.67.00.1"));
        assertEquals(List.of("ShellAppV1 ERROR_SYSTEM_VERSION_NOT_SUPPORTED"), results);
    }

    @Test
    public void checksNothingWithoutACallback() {
        // With no callback the method returns false and records nothing.
        assertFalse(new InFlight().checkCompatibility(context, "ShellAppV1", "03.67.00.1", null));
    }
}
