/*
 * An Android Service that keeps in-process state for media playback clients. That state is media
 * controller objects keyed by fragment id, foreground status, payment and ppv tokens, and a
 * purchasable JSON bundle. Clients in the same process reach it through LocalBinder.getService.
 * onCreate starts a thread that loads the saved ppv token from a private file. onBind binds to the
 * IFE remote service, which then delivers internal event updates through internalEventCallback to
 * PacInternalEventHelper. Foreground mode ends when the last controller unregisters. onDestroy
 * clears controllers, leaves foreground, unregisters the callbacks and unbinds.
 */
package aero.panasonic.inflight.services.ifeaodservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IfeAodService extends Service {
    static final String          TAG               = IfeAodService.class.getSimpleName();
    public static final String   MEDIAPLAYER_ID    = "MediaPlayerFragmentId";
    public static String         AOD_SERVICE_ACTION= "aero.panasonic.inflight.aod.service";
    public static final int      MSG_REGISTER_MEDIAPLAYER_CLIENT   = 1;
    public static final int      MSG_UNREGISTER_MEDIAPLAYER_CLIENT = 2;
    public static final int      MSG_GET_MEDIAPLAYER_CLIENT        = 3;
    public static final int      MSG_SET_MEDIAPLAYER_CLIENT        = 4;
    protected static final String PAYMENT_STATUS = "payment_status";

    private final LocalBinder         binder         = new LocalBinder();
    private IfeServiceConnection      ifeServiceConnection;

    /**
     * Registered with the remote IFE service under this service's hashCode once the connection is
     * up. Each logging update string is passed to PacInternalEventHelper.handleLoggingSet.
     */
    private final IPacInternalEventCallback.Stub internalEventCallback =
            new IPacInternalEventCallback.Stub() {
                @Override
                public void onPacInternalEventUpdate(final String loggingUpdate) throws RemoteException {
                    Log.v(TAG, "onPacInternalEventUpdate() " + loggingUpdate);
                    PacInternalEventHelper.handleLoggingSet(loggingUpdate);
                }
                @Override
                public void onConnectionReset() throws RemoteException {

                }
            };


    /**
     * A raw map from fragment id to a controller object of any type. It is set to null in
     * onDestroy.
     */
    private HashMap mediaControllers   = new HashMap<>();
    private boolean isForeground       = false;
    private int     notificationId;
    private ArrayList<Messenger> clients = new ArrayList<Messenger>();

    private String  mPaymentToken      = "";
    /**
     * Package-private so that PpvTokenReader and PpvTokenWriter can read and set it from their
     * threads.
     */
    String mPpvToken          = "";
    /**
     * Replaced as a whole by setPurchasableBundle; updatePaymentStatus writes into whichever
     * object it holds at that moment.
     */
    private JSONObject purchasableBundle = new JSONObject();



    public void registerMediaController(String fragmentId, Object mediaController) {
        Log.v(TAG, "Received register MediaController client : fragmentId " + fragmentId + ": mediaController obj " + mediaController);
        // The first registration for a fragment id wins; a later call with the same id leaves the
        // stored controller unchanged.
        if (!mediaControllers.containsKey(fragmentId)) {
            mediaControllers.put(fragmentId, mediaController);
        }
    }

    public void unregisterMediaController(String fragmentId) {
        Log.v(TAG, "Received unregister MediaController client");
        mediaControllers.remove(fragmentId);
        // Dropping the last controller while in foreground also removes the notification. Removing
        // an unknown id still runs this check.
        if (mediaControllers.isEmpty() && isForeground) {
            stopServiceFromForeground(true);
        }
    }

    public Object getMediaController(String fragmentId) {
        Log.v(TAG, "Received get MediaController client" + mediaControllers.get(fragmentId));
        return mediaControllers.get(fragmentId);
    }

    /**
     * Uses the notificationId computed in onCreate, so the same id is returned to every caller and
     * reused on each call.
     */
    public int startServiceInForeground(Notification notification) {
        Log.v(TAG, "Received startForeground: " + notificationId);
        isForeground = true;
        startForeground(notificationId, notification);
        return notificationId;
    }

    public void stopServiceFromForeground(boolean removeNotification) {
        Log.v(TAG, "Received stopForeground: " + removeNotification);
        isForeground = false;
        stopForeground(removeNotification);
    }

    public void updatePaymentToken(String paymentToken) {
        Log.v(TAG, "Received updatePaymentToken: ");
        mPaymentToken = paymentToken;
    }

    public void updatePpvToken(String token) {
        Log.v(TAG, "Received updatePpvToken: ");
        mPpvToken = token;
        (new Thread(new PpvTokenWriter(this))).start();
    }

    public String getPaymentToken() {
        return mPaymentToken;
    }

    public String getPpvToken() {
        return mPpvToken;
    }

    public void setPurchasableBundle(JSONObject purchasableBundle) {
        Log.v(TAG, "Received purchasableBundle: " + purchasableBundle);
        this.purchasableBundle = purchasableBundle;
    }

    public JSONObject getPurchasableBundle() {
        Log.v(TAG, "Fetch purchasableBundle: ");
        return purchasableBundle;
    }

    public void updatePaymentStatus(int paymentStatus) {
        Log.v(TAG, "Received updatePaymentStatus: " + paymentStatus);
        try {
            // The null check covers a null passed to setPurchasableBundle. The status is stored
            // under "payment_status" in the object the caller supplied.
            if (purchasableBundle != null) {
                purchasableBundle.put(PAYMENT_STATUS, paymentStatus);
            }
        } catch (JSONException e) {
            Log.exception(e);
        }
    }


    @Override
    public void onCreate() {
        Log.v(TAG, "onCreate: package: " + getApplicationContext().getPackageName().hashCode());
        ifeServiceConnection = new IfeServiceConnection();
        // Combines the instance hash and the package-name hash; the int sum wraps on overflow and
        // is used as is.
        notificationId = hashCode() + getApplicationContext().getPackageName().hashCode();
        (new Thread(new PpvTokenReader(this))).start();
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy");
        if (mediaControllers != null) {
            mediaControllers.clear();
            mediaControllers = null;
        }
        if (isForeground) {
            stopServiceFromForeground(true);
        }
        // Unregisters the callbacks before unbinding so that the remote service stops calling
        // back. unbindService throws IllegalArgumentException when the connection is not bound,
        // and that is only logged.
        if (ifeServiceConnection != null) {
            ifeServiceConnection.unregister();
            try {
                getApplicationContext().unbindService(ifeServiceConnection);
            } catch (IllegalArgumentException e) {
                Log.exception(e);
            }
        }
        ifeServiceConnection = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        (new ServiceUtil(this.getApplicationContext())).bindToIfeService(ifeServiceConnection, 73);
        return binder;
    }

    /**
     * Receives the IIfeServiceApi binder and keeps it until disconnect or unregister. On connect
     * it registers internalEventCallback and subscribes to logging updates, both keyed by the
     * outer service's hashCode.
     */
    final class IfeServiceConnection implements ServiceConnection {
        private IIfeServiceApi ifeService = null;

        @Override
        public final void onServiceConnected(ComponentName className, IBinder service) {
            Log.v(TAG, "IfeDataService.onRemoteServiceConnected(" + className +")");
            ifeService = IIfeServiceApi.Stub.asInterface(service);
            if (ifeService != null) {
                Log.v(TAG, "bind to IfeRemoteService succeed");
                try {
                    ifeService.registerPacInternalEvent(IfeAodService.this.hashCode(), internalEventCallback);
                    ifeService.subscribeLoggingUpdateEvent(IfeAodService.this.hashCode());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName className) {
            Log.v(TAG, "FlightDataEventController.onServiceDisconnected(" + className + ")");
            this.ifeService = null;
        }

        /**
         * Reverses the two registrations made on connect. It does nothing if the service never
         * connected or has already disconnected.
         */
        public final void unregister() {
            if (this.ifeService != null) {
                try {
                    ifeService.unsubscribeLoggingUpdateEvent(IfeAodService.this.hashCode());
                    ifeService.unregisterPacInternalEvent(IfeAodService.this.hashCode());
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, "FlightDataServiceConnection.onServiceConnected() error!");
                }
                this.ifeService = null;
            }
        }
    }

    /**
     * Returns the service object itself, so only clients in the same process can use it.
     */
    public class LocalBinder extends Binder {
        public IfeAodService getService(){
            return IfeAodService.this;
        }
    }
}
