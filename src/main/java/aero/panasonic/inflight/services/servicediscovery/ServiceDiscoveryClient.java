/*
 * Binds the IFE data service, registers a discovery callback under this object's hash code and
 * requests the service list once registration succeeds. Each successful response is read through
 * IfeFileProvider, parsed as a JSON array of service entries and stored. The first list completes
 * start-up through the ready listener; later lists are compared with the previous one to post
 * state and list changes. The data service's disconnect and reconnect calls drive the
 * server-available flag, and a reconnect also asks for a fresh list. All listener calls are posted
 * to the handler of the creating thread.
 */
package aero.panasonic.inflight.services.servicediscovery;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IServiceDiscoveryCallback;
import aero.panasonic.inflight.services.service.IfeFileProvider;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Client side of service discovery. It binds the data service, asks it for the list of IFE
 * services and keeps the last list; the data service also reports when the server is lost and
 * found again. Listener calls run on the thread that created the client.
 */
class ServiceDiscoveryClient {

    private static final String TAG = ServiceDiscoveryClient.class.getSimpleName();

    private Context mContext;
    /**
     * Identifies this client to the data service in register, request and unregister calls.
     */
    private final int mRefId = hashCode();
    private final Handler mClientHandler;
    /**
     * Cleared by its first call, so it fires at most once, for either the first list or the first
     * error.
     */
    private ServiceDiscoveryV1.ServiceDiscoveryListReadyListener mReadyListener;
    private ServiceDiscoveryV1.ServiceStateChangedListener mStateChangedListener;
    private ServiceDiscoveryV1.ServerStatusChangedListener mServerStatusChangedListener;
    private ServiceDiscoveryV1.ServiceDiscoveryListChangedListener mListChangedListener;
    /**
     * Replaced as a whole on each response; readers copy or scan it without locking.
     */
    private volatile List<ServiceDiscoveryV1.ServiceInfo> mServices = new ArrayList<>();
    private volatile boolean mServerAvailable;
    private volatile IDataApi mDataApi;

    private final IServiceDiscoveryCallback mCallback = new IServiceDiscoveryCallback.Stub() {
        @Override
        public void onServiceDiscoverySuccess(Bundle bundle) {
            // IfeFileProvider turns the bundle's data_response value into the response text, given
            // the content resolver, or null once the client is released.
            String response = IfeFileProvider.getResponseString(
                    mContext != null ? mContext.getContentResolver() : null, bundle.getString("data_response"));
            final List<ServiceDiscoveryV1.ServiceInfo> services = new ArrayList<>();
            try {
                // String.valueOf turns a null response into the text "null", which is not an array
                // and so takes the error path.
                JSONArray array = new JSONArray(String.valueOf(response));
                for (int i = 0; i < array.length(); i++) {
                    services.add(new ServiceDiscoveryV1.ServiceInfo(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                Log.e(TAG, "bad service discovery response: " + response);
                // A malformed response is reported like an error from the service, with code 0.
                onServiceDiscoveryError(0, "");
                return;
            }
            // The previous list is captured before the swap so that the posted runnable compares
            // against it.
            final List<ServiceDiscoveryV1.ServiceInfo> old = mServices;
            mServices = services;
            // Sets the flag directly, so no server-status change is posted for it.
            mServerAvailable = true;
            mClientHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mReadyListener != null) {
                        // The first list completes the start; later lists are changes.
                        ServiceDiscoveryV1.ServiceDiscoveryListReadyListener ready = mReadyListener;
                        mReadyListener = null;
                        ready.onServiceDiscovered();
                        return;
                    }
                    if (mStateChangedListener != null) {
                        for (ServiceDiscoveryV1.ServiceInfo service : services) {
                            // Entries are matched with equals; a service that the old list lacks
                            // gets no state call, only a list change.
                            int index = old.indexOf(service);
                            if (index >= 0 && old.get(index).getServiceState() != service.getServiceState()) {
                                mStateChangedListener.onServiceStateChanged(service);
                            }
                        }
                    }
                    // The listener gets its own copy of the new list.
                    if (mListChangedListener != null && !services.equals(old)) {
                        mListChangedListener.onServiceDiscoveryListChanged(new ArrayList<>(services));
                    }
                }
            });
        }

        @Override
        public void onServiceDiscoveryError(int errorCode, String errorMsg) {
            Log.e(TAG, "onServiceDiscoveryError(" + errorCode + ")");
            mClientHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Once the ready listener has fired, errors are only logged.
                    if (mReadyListener != null) {
                        ServiceDiscoveryV1.ServiceDiscoveryListReadyListener ready = mReadyListener;
                        mReadyListener = null;
                        ready.onServiceDiscoveryError();
                    }
                }
            });
        }

        @Override
        public void onReconnect() {
            // Marks the server as back and asks for a fresh list, whose arrival then posts changes
            // as usual.
            setServerAvailable(true);
            requestServices();
        }

        @Override
        public void onDisconnect() {
            setServerAvailable(false);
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
            try {
                dataApi.registerServiceDiscovery(mCallback, mRefId);
                mDataApi = dataApi;
            } catch (RemoteException e) {
                Log.exception(e);
                return;
            }
            // Asked only after registration, so the response has a callback to reach.
            requestServices();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected(" + name + ")");
            mDataApi = null;
        }
    };

    ServiceDiscoveryClient(Context context, ServiceDiscoveryV1.ServiceDiscoveryListReadyListener readyListener) {
        mContext = context;
        mReadyListener = readyListener;
        // Falls back to the main looper when the creating thread has none.
        mClientHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        new ServiceUtil(mContext).bindToIfeDataService("catalog", mConnection);
    }

    /**
     * Checks the server on a new thread; the answer reaches the callback on the caller's thread.
     */
    static void getServerStatus(ServiceDiscoveryV1.ServerStatusCallback callback) {
        // Built on the caller's thread so that the result is delivered there, not on the worker
        // thread.
        Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        new Thread(new ServerStatusCheckTask(handler, callback), TAG + ".ServerStatus").start();
    }

    /**
     * True when the host answers an HTTPS HEAD request for the path with any HTTP status.
     */
    static boolean checkHost(String host, String path) {
        HttpURLConnection connection = null;
        try {
            // Connecting and reading are each limited to 3 seconds. A DNS, TLS or timeout failure
            // is an IOException and gives false, while any real status, such as 404, gives true;
            // getResponseCode returns -1 only when the reply is not valid HTTP.
            connection = (HttpURLConnection) new URL("https://" + host + path).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("HEAD");
            return connection.getResponseCode() != -1;
        } catch (IOException e) {
            Log.w(TAG, "checkHost(" + host + "): " + e);
            return false;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return.
                connection.disconnect();
            }
        }
    }

    List<ServiceDiscoveryV1.ServiceInfo> getServices() {
        return new ArrayList<>(mServices);
    }

    ServiceDiscoveryV1.ServiceState getServiceState(String serviceName) throws ServiceDiscoveryInvalidServiceNameException {
        // Scans the list that is current when the loop starts; a null name matches nothing and is
        // reported as invalid.
        for (ServiceDiscoveryV1.ServiceInfo service : mServices) {
            if (service.getServiceName().equals(serviceName)) {
                return service.getServiceState();
            }
        }
        throw new ServiceDiscoveryInvalidServiceNameException(serviceName);
    }

    boolean isServerAvailable() {
        return mServerAvailable;
    }

    void setServiceStateChangedListener(ServiceDiscoveryV1.ServiceStateChangedListener listener) {
        mStateChangedListener = listener;
    }

    void setServerStatusChangedListener(ServiceDiscoveryV1.ServerStatusChangedListener listener) {
        mServerStatusChangedListener = listener;
    }

    void setServiceDiscoveryListChangedListener(ServiceDiscoveryV1.ServiceDiscoveryListChangedListener listener) {
        mListChangedListener = listener;
    }

    /**
     * Unregisters before unbinding and clears the context, so a second call does nothing.
     */
    void release() {
        if (mDataApi != null) {
            try {
                mDataApi.unregisterServiceDiscovery(mRefId);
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

    private void requestServices() {
        // Does nothing while unbound; the list arrives later through the callback, not as a return
        // value.
        IDataApi dataApi = mDataApi;
        if (dataApi != null) {
            try {
                dataApi.getAvailableServices(mRefId);
            } catch (RemoteException e) {
                Log.exception(e);
            }
        }
    }

    private void setServerAvailable(final boolean available) {
        // Only a real change is posted, so the status listener sees transitions and never repeats.
        if (mServerAvailable == available) {
            return;
        }
        mServerAvailable = available;
        mClientHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mServerStatusChangedListener != null) {
                    mServerStatusChangedListener.onServerStatusChangedListener(available);
                }
            }
        });
    }
}
