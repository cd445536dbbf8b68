/*
 * Exposes the survey event AIDL interface to client apps as a single shared binder object. Each
 * call first resolves the calling package from the binder uid and checks it with PrivilegeChecker;
 * a refused call is only logged and returns normally. Registration stores the client's callback by
 * ref id both here and in IfeService's survey callback list. Subscribe and unsubscribe look that
 * stored callback up and hand it to the ServiceHandler as message 18001 or 18002, to be processed
 * on the handler's thread. A client therefore has to register before subscribing for its message
 * to carry a callback.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveyEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveysEventService;
import aero.panasonic.inflight.services.security.PrivilegeChecker;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Message;
import android.os.RemoteException;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * Implementation of survey events service.
 */
public class SurveysEventService extends ISurveysEventService.Stub {
    private static final String TAG = SurveysEventService.class.getSimpleName();
    /**
     * Created on the first getInstance call. Later calls return it with their handler and ignore
     * their context.
     */
    private static SurveysEventService INSTANCE = null;

    /**
     * Replaced by every getInstance call, so messages go to the handler passed most recently; when
     * it is null, subscribe and unsubscribe requests are dropped.
     */
    private ServiceHandler mHandler;
    /**
     * Static but assigned only in the constructor, so it keeps the first caller's context.
     */
    private static Context mContext = null;
    private volatile int reqeustId = 0;
    private RequestQueue requestQueue;

    private PrivilegeChecker mPrivilegeChecker;
    private PackageManager mPackageManager;

    /**
     * Maps ref id to the callback given at registration; it is concurrent because binder calls can
     * arrive on several binder threads at once. ConcurrentHashMap rejects null values, and
     * registration skips a null callback, so put never receives one.
     */
    private Map<Integer, ISurveyEventCallback> callbackMap = new ConcurrentHashMap<>();

    private SurveysEventService(Context context, ServiceHandler h) {
        requestQueue = RequestQueue.getInstance(context, InFlightServices.SURVEYS_SERVICE);
        mContext = context;
        mHandler = h;
        mPrivilegeChecker = new PrivilegeChecker(mContext);
        mPackageManager = mContext.getPackageManager();
    }

    /**
     * Gets singleton instance.
     * @param context application context
     * @param h Message handler for posting new messages
     * @return singleton instance
     */
    public static SurveysEventService getInstance(Context context, ServiceHandler h) {
        Log.v(TAG, "System event service getInstance");
        if (INSTANCE == null) {
            INSTANCE = new SurveysEventService(context, h);
        }
        // Runs on every call, including the first, so the latest handler always wins.
        INSTANCE.mHandler = h;
        Log.v(TAG, "Returning Instance: " + INSTANCE);
        return INSTANCE;
    }

    /**
     * Invoked when an application without permission calls an IfeService AIDL API.
     * Logs the error message.
     * @param clientName Application package name
     */
    private void onIfeServiceAccessRejected(String clientName){
        Log.e(TAG, "aidl call refused for " + clientName);
    }

    @Override
    public void registerSurveyEventController(int refId, ISurveyEventCallback suveyEventCallback)
            throws RemoteException{
        // Binder.getCallingUid gives the remote caller's uid only while a binder call is being
        // handled, so this lookup has to happen on the calling binder thread before any handoff.
        String clientName = mPackageManager.getNameForUid(Binder.getCallingUid());
        if (!mPrivilegeChecker.checkIfeServiceAccessibility(clientName)) {
            onIfeServiceAccessRejected(clientName);
        } else {
            if (suveyEventCallback != null) {
                // Registering the same ref id again replaces the earlier callback in both places.
                callbackMap.put(refId, suveyEventCallback);
                IfeService.getSurveyEventCallbackList().setCallback(refId, suveyEventCallback);
            }
        }
    }

    @Override
    public void subscribeSurveyEvent(int refId, ISurveyEventCallback suveyEventCallback)
            throws RemoteException {

        String clientName = mPackageManager.getNameForUid(Binder.getCallingUid());
        if (!mPrivilegeChecker.checkIfeServiceAccessibility(clientName)) {
            onIfeServiceAccessRejected(clientName);
        } else {
            Log.d(TAG, "Received subscribe call for Survey Event Suscription");
            Log.v(TAG,"Thread count: "+Thread.activeCount());
            Message msg = new Message();
            msg.what = 18001;
            msg.arg1 = refId;
            // The stored callback is sent, not the suveyEventCallback argument; for a ref id that
            // was never registered, this is null.
            msg.obj = (ISurveyEventCallback)callbackMap.get(refId);
            if(mHandler != null){
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void unsubscribeSurveyEvent(int refId, ISurveyEventCallback suveyEventCallback)
            throws RemoteException {

        String clientName = mPackageManager.getNameForUid(Binder.getCallingUid());
        if (!mPrivilegeChecker.checkIfeServiceAccessibility(clientName)) {
            onIfeServiceAccessRejected(clientName);
        } else {
            Log.d(TAG, "Received subscribe call for Survey Event Suscription");
            Log.v(TAG,"Thread count: "+Thread.activeCount());
            Message msg = new Message();
            // Same message shape as subscribe, so the handler tells the two apart only by this
            // code.
            msg.what = 18002;
            msg.arg1 = refId;
            msg.obj = (ISurveyEventCallback)callbackMap.get(refId);
            if(mHandler != null){
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void unregisterSurveyEventController(int refId) throws RemoteException{
        String clientName = mPackageManager.getNameForUid(Binder.getCallingUid());
        if (!mPrivilegeChecker.checkIfeServiceAccessibility(clientName)) {
            onIfeServiceAccessRejected(clientName);
        } else {
            if (callbackMap != null) {
                callbackMap.remove(refId);
                // Passes null for this ref id to IfeService's list, mirroring the setCallback done
                // at registration.
                IfeService.getSurveyEventCallbackList().setCallback(refId, null);
            }
        }
    }
}
