/*
 * Binds the permission-check service under Robolectric. Run outside a seatback, it grants an
 * airline id the use of a named service.
 */
package aero.panasonic.inflight.services.service;

import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.ifedataservice.aidl.IPermissionCheck;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckServiceTest {

    /** Off a seatback there is no native permission table: every service is allowed. */
    @Test
    public void offASeatbackAnAirlineMayUseAService() throws Exception {
        // Because asInterface on the in-process binder returns the local stub, checkPermission
        // runs directly on the service.
        IPermissionCheck check = IPermissionCheck.Stub.asInterface(
                Robolectric.setupService(PermissionCheckService.class).onBind(new Intent()));
        assertTrue(check.checkPermission("airline-1", "avod.metadata"));
    }
}
