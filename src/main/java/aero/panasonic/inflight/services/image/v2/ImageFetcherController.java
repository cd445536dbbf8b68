/*
 * All requests pass through executeRequest. While no IDataApi is bound, requests are queued in
 * mPendingRequests; once one is bound, they are sent and kept in mActiveRequests under the id the
 * service returns. Answers arrive on mCallback, which removes the request by id and hands it the
 * data or a mapped error. cancelRequest removes a request from either collection and tells the
 * service. The constructor starts binding; onServiceConnected registers the callback, publishes
 * mDataApi under the queue's lock and flushes the queue, while onServiceDisconnected fails every
 * request already sent.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the image requests of one ImageFetcher to the data service, which fetches them over
 * HTTP, and hands each answer back to its request. Requests made before the data service is bound
 * wait until it is.
 */
public class ImageFetcherController {

    private static final String TAG = ImageFetcherController.class.getSimpleName();

    private final Context mContext;
    /**
     * The identity hash of this controller goes with callback registration, every request and
     * every cancellation as the same reference id.
     */
    private final int mRefId = hashCode();
    private final List<Request> mPendingRequests = new ArrayList<>();
    private final Map<String, Request> mActiveRequests = new HashMap<>();
    /**
     * This field is volatile because cancelRequest reads it without a lock and
     * onServiceDisconnected clears it without one.
     */
    private volatile IDataApi mDataApi;

    private final IMetadataCallback mCallback = new IMetadataCallback.Stub() {
        @Override
        public void onMetadataSuccess(String requestId, Bundle data) {
            // takeRequest removes the entry, so a second answer for the same id, or an answer for
            // a cancelled request, finds null and is dropped.
            Request request = takeRequest(requestId);
            if (request != null) {
                request.onMetadataSuccess(data);
            }
        }

        @Override
        public void onMetadataError(String requestId, int errorCode, String errorMsg) {
            Log.e(TAG, "onMetadataError(" + requestId + ", " + errorCode + ", " + errorMsg + ")");
            Request request = takeRequest(requestId);
            if (request != null) {
                // Every data error other than service-not-found reaches the request as
                // ERROR_SERVER_ERROR.
                request.onMetadataError(toImageError(errorCode));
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
            try {
                // The callback is registered before mDataApi is published, so no request is sent
                // before its answer has somewhere to go; if registration fails, mDataApi stays
                // null and requests keep queuing.
                dataApi.registerMetadataImage(mCallback, mRefId);
            } catch (RemoteException e) {
                Log.exception(e);
                return;
            }
            List<Request> pending;
            synchronized (mPendingRequests) {
                mDataApi = dataApi;
                // The queue is copied and cleared under the lock and replayed outside it. Because
                // executeRequest takes the same lock and mDataApi is now set, replayed requests
                // are sent rather than queued again.
                pending = new ArrayList<>(mPendingRequests);
                mPendingRequests.clear();
            }
            for (Request request : pending) {
                executeRequest(request);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected(" + name + ")");
            // Queued requests are left in place for the next connection; only requests already
            // sent are failed below.
            mDataApi = null;
            List<Request> active;
            synchronized (mActiveRequests) {
                active = new ArrayList<>(mActiveRequests.values());
                mActiveRequests.clear();
            }
            for (Request request : active) {
                request.onMetadataError(ImageFetcher.Error.ERROR_SERVICE_NOT_FOUND);
            }
        }
    };

    public ImageFetcherController(Context context) {
        mContext = context;
        new ServiceUtil(mContext).bindToIfeDataService("catalog", mConnection);
    }

    void executeRequest(Request request) {
        IDataApi dataApi;
        synchronized (mPendingRequests) {
            // Reading mDataApi and queuing under one lock pairs with onServiceConnected, so a
            // request is either in the queue before the flush copies it or sees the new mDataApi.
            dataApi = mDataApi;
            if (dataApi == null) {
                mPendingRequests.add(request);
                return;
            }
        }
        try {
            // The answer can come before the id is stored, so the map is held across the call.
            synchronized (mActiveRequests) {
                String requestId = dataApi.sendMetadataRequest(request.toParcelable(), mRefId, false);
                request.setRequestId(requestId);
                // A null id from the service fails the request at once, and nothing is stored in
                // the map.
                if (requestId == null) {
                    request.onMetadataError(ImageFetcher.Error.ERROR_SERVICE_NOT_FOUND);
                } else {
                    mActiveRequests.put(requestId, request);
                }
            }
        } catch (RemoteException e) {
            Log.exception(e);
            // The send failed before put, so the request has no map entry and gets only this
            // error.
            request.onMetadataError(ImageFetcher.Error.ERROR_SERVICE_NOT_FOUND);
        }
    }

    void cancelRequest(Request request) {
        synchronized (mPendingRequests) {
            // This takes a still-queued request out of the queue; a queued request has no id yet,
            // so takeRequest below finds nothing for it.
            mPendingRequests.remove(request);
        }
        String requestId = request.getRequestId();
        // The service is told to cancel only if the request was still active; a request already
        // answered or never sent has no entry and is left alone.
        if (takeRequest(requestId) != null && mDataApi != null) {
            try {
                mDataApi.cancelRequest(mRefId, requestId);
            } catch (RemoteException e) {
                Log.exception(e);
            }
        }
    }

    ContentResolver getContentResolver() {
        return mContext.getContentResolver();
    }

    private Request takeRequest(String requestId) {
        synchronized (mActiveRequests) {
            // A null id, meaning a request not yet sent, gives null without touching the map.
            return requestId == null ? null : mActiveRequests.remove(requestId);
        }
    }

    private static ImageFetcher.Error toImageError(int dataErrorId) {
        // An id that maps to DATA_ERROR_SERVICE_NOT_FOUND gives ERROR_SERVICE_NOT_FOUND; any other
        // lookup result gives ERROR_SERVER_ERROR.
        return DataError.getDataErrorById(dataErrorId) == DataError.DATA_ERROR_SERVICE_NOT_FOUND
                ? ImageFetcher.Error.ERROR_SERVICE_NOT_FOUND : ImageFetcher.Error.ERROR_SERVER_ERROR;
    }
}
