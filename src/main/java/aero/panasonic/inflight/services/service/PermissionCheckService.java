package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.ifedataservice.aidl.IPermissionCheck;
import aero.panasonic.inflight.services.security.PrivilegeChecker;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

/**
 * A bound {@link Service} that answers permission checks through {@link IPermissionCheck},
 * delegating them to a {@link PrivilegeChecker}.
 */

public class PermissionCheckService extends Service {

    /**
     * Answers true off a seatback; on a seatback it asks the native permission check.
     */
    private PrivilegeChecker mPrivilegeChecker;

    private IPermissionCheck.Stub binder = new IPermissionCheck.Stub() {
        @Override
        public boolean checkPermission(String airlineId, String service) throws RemoteException {
            // Runs on a binder thread and passes the caller's arguments straight to the checker.
            return mPrivilegeChecker.checkPermission(airlineId, service);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        mPrivilegeChecker = new PrivilegeChecker(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
