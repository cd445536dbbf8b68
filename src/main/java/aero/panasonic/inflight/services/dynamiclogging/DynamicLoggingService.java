/*
 * Exposes the current log level over a Binder interface as one lazily created shared instance.
 * getLogLevel returns the enum ordinal, so clients must map ordinals using the same enum order.
 */
package aero.panasonic.inflight.services.dynamiclogging;

import aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;

import android.content.Context;
import android.os.RemoteException;

public class DynamicLoggingService extends IDynamicLoggingService.Stub {
    private static final String TAG = DynamicLoggingService.class.getSimpleName();
    private static Context mContext;
    private static DynamicLoggingService INSTANCE;

    private DynamicLoggingService(Context context) {
        mContext = context;
    }

    /**
     * Create Singleton Instance
     */
    public static DynamicLoggingService getInstance(Context context) {
        // Only the first call's context is stored, and later contexts are ignored.
        if (INSTANCE == null) {
            INSTANCE = new DynamicLoggingService(context);
        }
        return INSTANCE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLogLevel() throws RemoteException {
        return PacInternalEventHelper.getCurrentLogLevel().ordinal();
    }

}
