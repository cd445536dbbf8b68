/*
 * Binds the IFE data service, registers a callback under this object's hash code and asks the
 * service for two lists, each through its own request object. Requests made before the binding
 * completes wait in a pending list and are sent once the callback is registered. Sent requests are
 * kept by the id the service returns, so responses and errors arriving on the callback can be
 * routed back to them. Parsed lists come back through updateServicesList, which keeps a per-code
 * state map and posts state and list changes to the listeners on the client handler. onStop
 * unregisters and unbinds.
 */
package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISystemServiceInfoCallback;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client side of the system services lists. It binds the data service, asks it for the available
 * (PED) and the seat services lists, keeps the last of each and reports changes to the app's
 * listeners on the thread that created it.
 */
class SystemServicesInfoController {

    private static final String TAG = SystemServicesInfoController.class.getSimpleName();

    /** Notified by the requests; it hands the ready calls on to the listener given at start. */
    interface ServicesRequestListener extends SystemServiceV1.AvailableServicesListReadyListener {
    }

    /** Runs the listener calls on the thread that created the controller. */
    static final class ClientHandler extends Handler {
        ClientHandler(Looper looper) {
            super(looper);
        }
    }

    private Context mContext;
    /**
     * Identifies this client to the data service when registering, requesting and unregistering.
     */
    private final int mRefId = hashCode();
    private final ClientHandler mClientHandler;
    private final SystemServiceV1.AvailableServicesListReadyListener mReadyListener;
    private final AvailableServicesRequest mAvailableServicesRequest;
    private final SeatServicesRequest mSeatServicesRequest;
    /**
     * Requests made while no data service is bound; onServiceConnected sends them in the order
     * they were added.
     */
    private final List<SystemServicesRequestBase> mPendingRequests = new ArrayList<>();
    /**
     * Sent requests keyed by the id the data service returned. An entry leaves the map when its
     * response or error arrives or the request is cancelled, and the map has its own lock because
     * the callback runs on binder threads.
     */
    private final Map<String, SystemServicesRequestBase> mActiveRequests = new HashMap<>();
    /**
     * Last known state per service code across both lists, so every code in either stored list has
     * an entry.
     */
    private final Map<String, SystemServiceV1.ServiceState> mServiceStates = new HashMap<>();
    /**
     * Replaced as a whole rather than modified, so a reader on another thread sees either the old
     * or the new list; the getters hand out copies.
     */
    private volatile List<SystemServiceV1.SystemServiceInfo> mAvailableServices = new ArrayList<>();
    private volatile List<SystemServiceV1.SystemServiceInfo> mSeatServices = new ArrayList<>();
    private SystemServiceV1.AvailableServicesListChangedListener mListChangedListener;
    private SystemServiceV1.ServiceStateChangedListener mStateChangedListener;
    private volatile IDataApi mDataApi;

    /**
     * Given to both requests; it forwards each ready or error call to the listener passed to the
     * constructor.
     */
    private final ServicesRequestListener mRequestListener = new ServicesRequestListener() {
        @Override
        public void onAvailableServicesListReady() {
            mReadyListener.onAvailableServicesListReady();
        }

        @Override
        public void onSeatServicesListReady() {
            mReadyListener.onSeatServicesListReady();
        }

        @Override
        public void onAvailableServicesListError() {
            mReadyListener.onAvailableServicesListError();
        }
    };

    private final ISystemServiceInfoCallback mCallback = new ISystemServiceInfoCallback.Stub() {
        @Override
        public void onSystemServicesListSuccess(Bundle bundle) {
            // Removing the request here means a repeated response for the same id finds nothing
            // and is only logged.
            SystemServicesRequestBase request = takeRequest(bundle.getString("request_id"));
            if (request == null) {
                Log.w(TAG, "response for an unknown request: " + bundle.getString("request_id"));
            } else if (request.getRequestType() == RequestType.REQUEST_AVAILABLE_SYSTEM_SERVICES) {
                // The type the request was created with decides which parser gets the response
                // string.
                request.onAvailableServicesListReceived(bundle.getString("data_response"));
            } else {
                request.onSeatServicesListReceived(bundle.getString("data_response"));
            }
        }

        @Override
        public void onSystemServicesInfoRequestError(int errorCode, String requestId) {
            // An error for an id that is no longer active, such as one for a cancelled request, is
            // dropped without notifying anyone.
            SystemServicesRequestBase request = takeRequest(requestId);
            if (request != null) {
                onError(request, toSystemServiceInfoError(errorCode));
            }
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.v(TAG, "onServiceConnected(" + name + ")");
            IDataApi dataApi = IDataApi.Stub.asInterface(binder);
            if (dataApi == null) {
                return;
            }
            // mDataApi is set only after registration succeeds, so no request is sent before the
            // service holds the callback.
            try {
                dataApi.registerSystemServiceInfo(mCallback, mRefId);
                mDataApi = dataApi;
            } catch (RemoteException e) {
                Log.exception(e);
                return;
            }
            // Iterates a copy and clears the original first, so a request that executeRequest
            // queues again lands in the emptied list instead of the one being walked.
            List<SystemServicesRequestBase> pending = new ArrayList<>(mPendingRequests);
            mPendingRequests.clear();
            for (SystemServicesRequestBase request : pending) {
                executeRequest(request);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected(" + name + ")");
            // Requests made from now on are queued until the next connection.
            mDataApi = null;
        }
    };

    SystemServicesInfoController(Context context, SystemServiceV1.AvailableServicesListReadyListener readyListener) {
        mContext = context;
        mReadyListener = readyListener;
        // Falls back to the main looper when the creating thread has none, such as a plain worker
        // thread.
        mClientHandler = new ClientHandler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        mAvailableServicesRequest = new AvailableServicesRequest(this, mRequestListener);
        mSeatServicesRequest = new SeatServicesRequest(this, mRequestListener);
        new ServiceUtil(mContext).bindToIfeDataService("catalog", mConnection);
        // Both wait in mPendingRequests until the data service is bound.
        mAvailableServicesRequest.executeAsync();
        mSeatServicesRequest.executeAsync();
    }

    List<SystemServiceV1.SystemServiceInfo> getAvailableServicesList() {
        return new ArrayList<>(mAvailableServices);
    }

    List<SystemServiceV1.SystemServiceInfo> getSeatServicesList() {
        return new ArrayList<>(mSeatServices);
    }

    void setAvailableServicesListChangedListener(SystemServiceV1.AvailableServicesListChangedListener listener) {
        mListChangedListener = listener;
    }

    void setServiceStateChangedListener(SystemServiceV1.ServiceStateChangedListener listener) {
        mStateChangedListener = listener;
    }

    SystemServiceV1.ServiceState getServiceState(String serviceCode) throws SystemServiceInvalidServiceCodeException {
        synchronized (mServiceStates) {
            // A null code, or one that neither list holds, is reported as invalid; before the
            // first list arrives every code is.
            if (serviceCode == null || !mServiceStates.containsKey(serviceCode)) {
                throw new SystemServiceInvalidServiceCodeException(serviceCode);
            }
            return mServiceStates.get(serviceCode);
        }
    }

    ClientHandler getClientHandler() {
        return mClientHandler;
    }

    ContentResolver getContentResolver() {
        return mContext != null ? mContext.getContentResolver() : null;
    }

    void executeRequest(SystemServicesRequestBase request) {
        // Reads the volatile field once, so a disconnect on another thread cannot null it between
        // the check and the call.
        IDataApi dataApi = mDataApi;
        if (dataApi == null) {
            mPendingRequests.add(request);
            return;
        }
        String requestId = null;
        try {
            // A RemoteException leaves requestId null, which is then handled like an empty id.
            requestId = request.getRequestType() == RequestType.REQUEST_AVAILABLE_SYSTEM_SERVICES
                    ? dataApi.getAvailableServiceList(mRefId) : dataApi.getSeatServiceList(mRefId);
        } catch (RemoteException e) {
            Log.exception(e);
        }
        // A missing or empty id means the service did not accept the request; the request and the
        // list-changed listener both get BAD_REQUEST.
        if (requestId == null || requestId.isEmpty()) {
            onError(request, SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_BAD_REQUEST);
        } else {
            request.setRequestId(requestId);
            synchronized (mActiveRequests) {
                mActiveRequests.put(requestId, request);
            }
        }
    }

    /**
     * Covers both stages: a request still waiting for the binding leaves the pending list, and a
     * sent one leaves the active map. A request without an id makes takeRequest return null.
     */
    void cancelRequest(SystemServicesRequestBase request) {
        mPendingRequests.remove(request);
        takeRequest(request.getRequestId());
    }

    /**
     * Takes in a list that one of the requests has just parsed (all PED or all seat entries),
     * and tells the listeners which states and which available services changed.
     */
    void updateServicesList(List list) {
        // Copied so that later changes to the request's own list do not alter what is stored or
        // posted.
        final List<SystemServiceV1.SystemServiceInfo> services = new ArrayList<>((List<SystemServiceV1.SystemServiceInfo>) list);
        // The list is recognised by identity: only the very object held by the available-services
        // request counts as the PED list, and anything else is taken as the seat list.
        final boolean available = list == mAvailableServicesRequest.getSystemServiceInfos();
        final List<SystemServiceV1.SystemServiceInfo> changedStates = new ArrayList<>();
        synchronized (mServiceStates) {
            for (SystemServiceV1.SystemServiceInfo service : services) {
                // A code seen for the first time gets no state-change call; only a change to an
                // already known state is reported.
                SystemServiceV1.ServiceState old = mServiceStates.put(service.getServiceCode(), service.getServiceState());
                if (old != null && old != service.getServiceState()) {
                    changedStates.add(service);
                }
            }
            // A code that dropped out of this list keeps its state while the other list still
            // holds it. Example: previous PED list [A, B], seat list [B, C], new PED list [A]: B
            // stays because the seat list has it. A new PED list [] would remove A but still keep
            // B.
            List<SystemServiceV1.SystemServiceInfo> others = available ? mSeatServices : mAvailableServices;
            for (SystemServiceV1.SystemServiceInfo previous : available ? mAvailableServices : mSeatServices) {
                if (!containsCode(services, previous.getServiceCode()) && !containsCode(others, previous.getServiceCode())) {
                    mServiceStates.remove(previous.getServiceCode());
                }
            }
        }
        // Only the PED list notifies the list-changed listener, and not when it replaces the
        // initial empty list. After that, either a list that differs by equals or any state change
        // within it counts.
        final boolean listChanged = available && !mAvailableServices.isEmpty()
                && (!services.equals(mAvailableServices) || !changedStates.isEmpty());
        if (available) {
            mAvailableServices = services;
        } else {
            mSeatServices = services;
        }
        // The listener fields are read when the runnable runs on the client thread, so a listener
        // set or cleared in between applies to this update.
        mClientHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStateChangedListener != null) {
                    for (SystemServiceV1.SystemServiceInfo service : changedStates) {
                        mStateChangedListener.onServiceStateChanged(service);
                    }
                }
                if (listChanged && mListChangedListener != null) {
                    // The listener gets its own copy, so it cannot alter the stored list.
                    mListChangedListener.onAvailableServicesListChanged(new ArrayList<>(services));
                }
            }
        });
    }

    /**
     * Unregisters before unbinding and clears the context, so a second call does nothing and
     * getContentResolver returns null afterwards.
     */
    void onStop() {
        if (mDataApi != null) {
            try {
                mDataApi.unregisterSystemServiceInfo(mRefId);
            } catch (RemoteException e) {
                Log.exception(e);
            }
            mDataApi = null;
        }
        if (mContext != null) {
            mContext.unbindService(mConnection);
            mContext = null;
        }
    }

    /**
     * Accepts a null id, so a request that was never sent can be passed in.
     */
    private SystemServicesRequestBase takeRequest(String requestId) {
        synchronized (mActiveRequests) {
            return requestId == null ? null : mActiveRequests.remove(requestId);
        }
    }

    private static boolean containsCode(List<SystemServiceV1.SystemServiceInfo> services, String code) {
        for (SystemServiceV1.SystemServiceInfo service : services) {
            // Matches with equals and treats two null codes as equal.
            if (code == null ? service.getServiceCode() == null : code.equals(service.getServiceCode())) {
                return true;
            }
        }
        return false;
    }

    private void onError(SystemServicesRequestBase request, final SystemServiceV1.SystemServiceInfoError error) {
        // The request hears of the error first; the listener call is posted to the client thread.
        request.onAvailableServicesListError(error);
        mClientHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListChangedListener != null) {
                    mListChangedListener.onSystemServiceInfoError(error);
                }
            }
        });
    }

    private static SystemServiceV1.SystemServiceInfoError toSystemServiceInfoError(int dataErrorId) {
        // Maps the data service's error ids onto the public error values. The three connection
        // failures share one value, and any id not listed becomes UNKNOWN.
        switch (DataError.getDataErrorById(dataErrorId)) {
            case DATA_ERROR_SERVICE_NOT_FOUND:
                return SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_SERVICE_NOT_FOUND;
            case DATA_ERROR_REQUIRED_FIELD_MISSING:
                return SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_BAD_REQUEST;
            case DATA_ERROR_NETWORK_ERROR:
            case DATA_ERROR_NO_CONNECTION_ERROR:
            case DATA_ERROR_TIMEOUT:
                return SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_CONNECTION_ERROR;
            case DATA_ERROR_SERVER_ERROR:
                return SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_BAD_RESPONSE;
            default:
                return SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_UNKNOWN;
        }
    }
}
