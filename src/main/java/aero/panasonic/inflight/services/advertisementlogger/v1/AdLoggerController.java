/*
 * Client side of impression logging: binds to the data service, gets the ad-logger binder through
 * IDataApi and feeds it requests from a background handler thread. A request enters through
 * enqueueRequest. If the service is connected it becomes a MsgSendRequest message; otherwise it
 * waits in pendingRequests until onServiceConnected replays it. On the handler thread,
 * sendImpressionRequest forwards the parcelable over binder and records the returned id. Messages
 * sent before the thread's looper is ready are parked and flushed once it is, and onStop ends both
 * the thread and the binding.
 */
package aero.panasonic.inflight.services.advertisementlogger.v1;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerService;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class AdLoggerController {

    private static final String TAG = AdLoggerController.class.getSimpleName();
    /**
     * Version sent to isCompatible together with clientId.
     */
    private int VERSION = 0;

    private Context mContext;
    /**
     * Identity hash of this controller, sent as refId on every binder call.
     */
    private int clientId;
    private AdLogServiceConnection serviceConnection;
    private RequestThread requestThread;
    /**
     * Requests that arrived while the service was unavailable; enqueueRequest,
     * sendImpressionRequest and the connect callback all add to or drain it.
     */
    private ArrayList pendingRequests;
    /**
     * Maps the tag issued by the service to its request; filled in sendImpressionRequest.
     */
    private HashMap requestsById;

    public AdLoggerController(Context context) {
        Log.v(TAG, "AdLoggerController()");

        // Keeps the application context rather than the caller's, since it is held for as long as
        // the binding lasts.
        mContext = context.getApplicationContext();
        clientId = hashCode();
        pendingRequests = new ArrayList<>();
        requestsById = new HashMap<>();
        serviceConnection = new AdLogServiceConnection();
        // Binding starts before the thread runs; anything enqueued before onServiceConnected goes
        // to pendingRequests.
        new ServiceUtil(mContext).bindToIfeDataService("catalog", serviceConnection);
        requestThread = new RequestThread(serviceConnection);
        requestThread.start();
    }

    // User API

    public final void logImpression(AdvertisementItem advertisementItem) {

        Log.v(TAG, "logImpression(): " + advertisementItem);

        // The task is built before the checks and is simply dropped when they fail.
        ImpressionLogTask task = new ImpressionLogTask(this, advertisementItem);
        if(advertisementItem != null){
            // Both the ad id and the zone path must be non-null and non-empty; an item from the
            // no-argument constructor has empty strings for both and is rejected here.
            if(advertisementItem.getAdvertisementId() != null && !advertisementItem.getAdvertisementId().isEmpty() && advertisementItem.getZonePath() != null && !advertisementItem.getZonePath().isEmpty()){
                task.execute();
            } else {
                Log.d(TAG, "Could not log impression as required params were missing");
            }
        } else {
            Log.d(TAG, "Could not log impression as required params were missing");
        }
    }

    // Package API
    protected final void enqueueRequest(RequestBase request) {
        // After onStop the thread is null, so a request is only logged as an error and not kept.
        if (requestThread == null) {
            Log.e(TAG, "Request Handler Thread is not created.");
        } else {
            // Checked on every call; if the service drops before the handler runs,
            // sendImpressionRequest catches it and puts the request back in pendingRequests.
            if (serviceConnection.isConnected())
                requestThread.sendRequestToHandler(request);
            else
                pendingRequests.add(request);
        }
    }

    public final void onStop() {
        Log.v(TAG, "onStop()");
        if (requestThread != null) {
            requestThread.quit();
            requestThread.clearMessages();
            requestThread = null;
        }
        // The null checks make a second onStop, such as the one from finalize, do nothing.
        if (serviceConnection != null) {
            Log.v(TAG, "unregister()");
            mContext.unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        onStop();
    }

    static final class RequestThread extends HandlerThread {

        /**
         * Holds messages sent before onLooperPrepared has created the handler.
         */
        private ArrayList<Message> pendingMessages;
        private AdLogServiceConnection serviceConnection;
        private RequestHandler handler = null;

        public RequestThread(AdLogServiceConnection serviceConnection) {
            super(TAG + ".HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
            this.serviceConnection = serviceConnection;
            pendingMessages = new ArrayList<Message>();
        }

        @Override
        protected final void onLooperPrepared() {
            super.onLooperPrepared();
            // The handler is built on this thread's looper, so every message it handles runs here,
            // off the caller's thread.
            handler = new RequestHandler(getLooper(),serviceConnection);
            if (pendingMessages != null && !pendingMessages.isEmpty()) {
                // Flushed in arrival order by repeatedly removing index 0 until the list is empty.
                while (!pendingMessages.isEmpty()) {
                    handler.sendMessage(pendingMessages.remove(0));
                }
            }
        }

        protected final void clearMessages() {
            if (handler != null) {
                handler.removeMessages(RequestHandler.MessageId.MsgNotifyResponse.ordinal());
                handler.removeMessages(RequestHandler.MessageId.MsgCancelRequest.ordinal());
                handler.removeMessages(RequestHandler.MessageId.MsgSendRequest.ordinal());
                handler.removeMessages(RequestHandler.MessageId.MsgNotifyError.ordinal());
                handler = null;
            }
        }

        protected final void sendRequestToHandler(RequestBase request) {
            Log.v(TAG, "sendLogImpressionRequestToHandler() " + request.toString());
            Message msgSendRequest = new Message();
            // The request travels as msg.obj, which the handler reads, and also as a parcelable in
            // the bundle.
            msgSendRequest.obj = request;
            Bundle bundle = new Bundle();
            bundle.putParcelable("RequestParcelable", request.getRequestParcelable());
            msgSendRequest.setData(bundle);
            msgSendRequest.what = RequestHandler.MessageId.MsgSendRequest.ordinal();
            if (handler != null) {
                handler.sendMessage(msgSendRequest);
            } else {
                pendingMessages.add(msgSendRequest);
            }
        }
    }

    static final class RequestHandler extends Handler {

        private AdLogServiceConnection serviceConnection;

        public static enum MessageId {
            MsgSendRequest,
            MsgNotifyResponse,
            MsgNotifyError,
            MsgCancelRequest,
        }

        public RequestHandler(Looper looper, AdLogServiceConnection serviceConnection) {
            super(looper);
            this.serviceConnection = serviceConnection;
        }

        @Override
        public final void handleMessage(Message msg) {
            Log.v(TAG, "handleMessage() " + msg.toString());
            // msg.what must be a MessageId ordinal; any other value fails here with an
            // out-of-range index.
            MessageId messageId = MessageId.values()[msg.what];
            Bundle bundle = msg.getData();
            Object messageData = msg.obj;
            switch (messageId) {
                case MsgCancelRequest:
                    cancelRequest(msg.obj);
                    break;
                case MsgSendRequest:
                    serviceConnection.sendImpressionRequest((RequestBase) msg.obj);
                    break;
                case MsgNotifyResponse:
                    RequestBase requestBase = (RequestBase) msg.obj;
                    // A response message carries its result bundle under the key RESPONSE, which
                    // goes to the request's own handleResponse.
                    Bundle responseBundle = (Bundle) bundle.getParcelable("RESPONSE");
                    if (requestBase != null) {
                        requestBase.handleResponse(responseBundle);
                    }
                    break;
                case MsgNotifyError:
                    requestBase = (RequestBase) msg.obj;
                    if (requestBase != null) {
                        bundle.getInt("ERROR_ID");
                    }
                    break;
            }
        }

        private void cancelRequest(Object request) {
            Log.v(TAG, "cancelRequest()");
        }
    }

    final class AdLogServiceConnection implements ServiceConnection {

        /**
         * Non-null only after a binder was obtained and passed isCompatible; isConnected reads it.
         */
        private IAdLoggerService service;

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected(" + name + ")");
            service = null;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder idataBinder) {
            // A null binder leaves service unchanged.
            if (idataBinder != null) {
                Log.v(TAG, "onServiceConnected(" + name + ", " + idataBinder.toString() + ")");
                IDataApi dataApi = IDataApi.Stub.asInterface(idataBinder);
                if (dataApi != null) {
                    try {
                        // The data service binder serves only as a gateway: it is asked for the
                        // INTERNAL service by this package name, and the binder it returns is the
                        // ad logger.
                        IBinder binder = dataApi.requestService(mContext.getPackageName(), InFlightServices.INTERNAL.name());
                        service = IAdLoggerService.Stub.asInterface(binder);
                        if (service != null) {
                            // A service that refuses this client version is treated as not
                            // connected, so pending requests stay queued.
                            if (service.isCompatible(clientId, VERSION)) {
                                // Each replayed request re-enters enqueueRequest, which now sees
                                // isConnected() as true and hands it to the handler thread. The
                                // list is then emptied, so a later reconnect replays none of them.
                                if (pendingRequests != null && pendingRequests.size() > 0) {
                                    Log.v(TAG, "Executing pending requests");
                                    Iterator it = pendingRequests.iterator();
                                    while (it.hasNext()) {
                                        ((RequestBase) it.next()).executeAsync();
                                    }
                                    pendingRequests.clear();
                                }
                            } else {
                                service = null;
                            }
                        } else {
                            service = null;
                        }
                    } catch (RemoteException e) {
                        Log.exception(e);
                        service = null;
                    }
                } else {
                    service = null;
                }
            }
        }

        protected final void sendImpressionRequest(RequestBase request) {
            if (request != null) {
                if (service != null) {
                    Log.v(TAG, "Send impression log request");
                    try {
                        // The service answers at once with a tag, which the request keeps and
                        // which indexes it in requestsById.
                        String requestId = service.sendAdLoggerRequest(clientId, request.getRequestParcelable());
                        request.setRequestId(requestId);
                        requestsById.put(requestId, request);
                    } catch (RemoteException e) {
                        // On a binder failure the request is only logged and is not retried.
                        Log.exception(e);
                    }
                } else {
                    // Put back so it is replayed on the next successful connect.
                    pendingRequests.add(request);
                }
            }
        }

        protected final boolean isConnected() {
            return (service != null);
        }
    }
}
