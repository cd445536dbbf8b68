/*
 * Runs IfeAodService under Robolectric to check two things. A pay-per-view token written by one
 * instance must be read back by the next through the file inflight_ppv.txt. Destroying a bound
 * instance must leave no service connection bound.
 */
package aero.panasonic.inflight.services.ifeaodservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IfeAodServiceTest {

    /** The token is written and read back on worker threads: waits up to 5 s for it. */
    private static String awaitToken(IfeAodService service, String expected) throws InterruptedException {
        // Makes up to 100 tries of 50 ms each and stops early once the token matches.
        for (int i = 0; i < 100 && !expected.equals(service.getPpvToken()); i++) {
            Thread.sleep(50);
        }
        return service.getPpvToken();
    }

    @Test
    public void thePpvTokenOutlivesTheService() throws InterruptedException {
        IfeAodService service = Robolectric.setupService(IfeAodService.class);
        // a token comes after the service has read the stored one (which would overwrite it)
        Thread.sleep(500);
        service.updatePpvToken("ppv-42");
        // Waits until the file holds at least six bytes, the length of ppv-42, before destroying
        // the service.
        for (int i = 0; i < 100 && service.getFileStreamPath("inflight_ppv.txt").length() < 6; i++) {
            Thread.sleep(50);
        }
        service.onDestroy();

        IfeAodService next = Robolectric.setupService(IfeAodService.class);
        assertEquals("ppv-42", awaitToken(next, "ppv-42"));
    }

    @Test
    public void destroyingTheBoundServiceUnbindsTheIfeService() {
        Robolectric.buildService(IfeAodService.class).create().bind().destroy();
        // An empty list means every connection the service had bound has been released.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
