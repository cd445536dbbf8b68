package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IConnectingGateCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IExtvMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPassengerDataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPayPerViewCallback;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceType;

import android.app.Service;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import java.util.HashMap;

/**
 * Service that keeps one callback list per client feature. Every list registers each callback with
 * its client reference id as the cookie, so broadcasts and death notices can be traced back to
 * that id.
 */
public class IfeDataService extends Service {

    private static final String TAG = IfeDataService.class.getSimpleName();
    /**
     * Starts null. cancelRequest checks it, but clearCallbackByReferenceId and clear call it
     * directly and need it to be set.
     */
    private RequestAdapter requestManager = null;
    /**
     * Shared by every list to report dead clients. It must be set before any client process can
     * die, because onCallbackDied dereferences it without a check.
     */
    static MessageHandler handler;

    /**
     * Callbacks for connecting-gate requests, one per reference id.
     */
    final class ConnectingGateCallbackList extends RemoteCallbackList<IConnectingGateCallback> {

        private final HashMap<Integer, IConnectingGateCallback> connectingGateCallbacks =
                new HashMap<Integer, IConnectingGateCallback>();

        private ConnectingGateCallbackList() {
        }

        /**
         * The byte argument is ignored; any value builds the same empty list.
         */
        ConnectingGateCallbackList(byte b) {
            this();
        }

        @Override
        public final void onCallbackDied(IConnectingGateCallback callback, Object referenceId) {
            // The cookie is the boxed id given to register. A callback registered without a cookie
            // would fail here when unboxing.
            int callbackId = ((Integer) referenceId).intValue();
            synchronized (connectingGateCallbacks) {
                connectingGateCallbacks.remove(callbackId);
            }

            // Unregistering a callback that the list no longer holds only returns false.
            unregister(callback);

            Message message = new Message();
            message.what = 111;
            message.arg1 = callbackId;
            // The pay-per-view and advertising lists send the same what code, 111, so the handler
            // can't tell these three apart by what. arg1 carries only the reference id.
            handler.sendMessage(message);
        }

        @Override
        public final void kill() {
            synchronized (connectingGateCallbacks) {
                connectingGateCallbacks.clear();
                // Clearing and killing under the map lock means a concurrent setCallback runs
                // either wholly before or wholly after both. After kill the list rejects
                // registrations and broadcasts reach nobody.
                super.kill();
            }
        }

        public final void setCallback(int referenceId, IConnectingGateCallback callback) {
            Log.d(TAG, "IPayPerViewCallback.setCallback()");
            IConnectingGateCallback removedCallback;

                synchronized (connectingGateCallbacks){
                    if(callback != null){
                        // Register first, then replace the map entry. Whoever held this id before
                        // is unregistered below, so broadcasts for the id reach only the newest
                        // callback.
                        register(callback, referenceId);
                        Log.v(TAG, "Register connectingGateCallback");
                        removedCallback = connectingGateCallbacks.put(referenceId, callback);

                    }else{
                        removedCallback = connectingGateCallbacks.remove(referenceId);
                    }

                    // The identity check keeps a callback set twice under one id from being
                    // unregistered right after its own re-registration. Passing a null callback
                    // clears the id.
                    if (removedCallback != null && removedCallback != callback) {
                        unregister(removedCallback);
                    }
                }

        }

        public final void sendResponse(int referenceId, String requestId,Bundle bundleResponse) {
            Log.v(TAG, "sendResponse() refId=" + referenceId + ", requestId=" + requestId);
            // A second beginBroadcast on this list before finishBroadcast throws
            // IllegalStateException, so sends on one list must not overlap. These methods are not
            // synchronized.
            int num = beginBroadcast();

            for (int i = 0; i < num; i++) {
                // The int id is boxed before equals, so this compares Integer values. Every cookie
                // is an Integer because setCallback always registers with the id, so only
                // callbacks registered under this id are called.
                if(getBroadcastCookie(i).equals(referenceId)){
                    // The catch is per item, so one dead client doesn't stop the loop. The failure
                    // is only printed.
                    try {
                        getBroadcastItem(i).onConnectingGateRequestSuccess(requestId, bundleResponse);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            finishBroadcast();
        }

        public final void sendError(int referenceId, String requestId,Bundle bundle) {
            Log.v(TAG, "sendError() refId=" + referenceId + ", requestId=" + requestId);
            int num = beginBroadcast();

            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        // bundle must be non-null. A missing "error" key is reported as 0, and the
                        // message passed on is always empty.
                        getBroadcastItem(i).onConnectingGateRequestError(requestId, bundle.getInt("error"), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            finishBroadcast();
        }

        /**
         * Nothing is unregistered here. setQueueLimit for connecting-gate requests is called once
         * per registered callback whose cookie matches, and not at all if none match.
         */
        public final void clearCallbackByReferenceId(int referenceId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + referenceId);
            int num = beginBroadcast();

            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    requestManager.setQueueLimit(referenceId, ServiceType.SERVICE_CONNECTING_GATE);
                }
            }

            finishBroadcast();
        }

        /**
         * Takes this list's lock, then the service's. Code holding both must take them in this
         * order.
         */
        public final synchronized void cancelRequest(int referenceId,String requestId) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + referenceId + ", requestId=" + requestId);

                if (requestManager != null) {
                    // A non-empty requestId cancels only that request. A null or empty one falls
                    // back to setQueueLimit for the whole reference id. If requestManager is null,
                    // nothing happens.
                    if (requestId != null && !requestId.isEmpty()) {
                        requestManager.cancelRequests(ServiceType.SERVICE_CONNECTING_GATE,requestId);
                    } else {
                        requestManager.setQueueLimit(referenceId,ServiceType.SERVICE_CONNECTING_GATE);
                    }
                }
            }
        }
    }

    /**
     * Same scheme as the connecting-gate list, for pay-per-view requests, with queue operations on
     * SERVICE_PAYMENT_CLIENT.
     */
    final class PayPerViewCallbackList extends RemoteCallbackList<IPayPerViewCallback> {

        private final HashMap<Integer, IPayPerViewCallback> payPerViewCallbacks =
                new HashMap<Integer, IPayPerViewCallback>();

        private PayPerViewCallbackList() {
        }

        PayPerViewCallbackList(byte b) {
            this();
        }

        @Override
        public final void onCallbackDied(IPayPerViewCallback callback, Object referenceId) {
            int callbackId = ((Integer) referenceId).intValue();
            synchronized (payPerViewCallbacks) {
                payPerViewCallbacks.remove(callbackId);
            }

            unregister(callback);

            Message message = new Message();
            message.what = 111;
            message.arg1 = callbackId;
            handler.sendMessage(message);
        }

        @Override
        public final void kill() {
            synchronized (payPerViewCallbacks) {
                payPerViewCallbacks.clear();
                super.kill();
            }
        }

        public final void setCallback(int referenceId, IPayPerViewCallback callback) {
            Log.d(TAG, "IPayPerViewCallback.setCallback()");
            IPayPerViewCallback removedCallback;

            synchronized (payPerViewCallbacks){
                if(callback != null){
                    register(callback, referenceId);
                    Log.v(TAG, "Register advertisingCallback");
                    removedCallback = payPerViewCallbacks.put(referenceId, callback);

                }else{
                    removedCallback = payPerViewCallbacks.remove(referenceId);
                }

                if (removedCallback != null && removedCallback != callback) {
                    unregister(removedCallback);
                }
            }

        }

        public final void sendResponse(int referenceId, String requestId,Bundle bundleResponse) {
            Log.v(TAG, "sendResponse() refId=" + referenceId + ", requestId=" + requestId);
            int num = beginBroadcast();

            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        getBroadcastItem(i).onPayPerViewRequestSuccess(requestId, bundleResponse);
                    } catch (RemoteException e) {
                        e.printStackTrace();

                    }
                }
            }

            finishBroadcast();
        }

        public final void sendError(int referenceId, String requestId,Bundle bundle) {
            Log.v(TAG, "sendError() refId=" + referenceId + ", requestId=" + requestId);
            int num = beginBroadcast();

            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        getBroadcastItem(i).onPayPerViewRequestError(requestId, bundle.getInt("error"), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            finishBroadcast();
        }

        public final void clearCallbackByReferenceId(int referenceId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + referenceId);
            int num = beginBroadcast();

            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    // Queue operations here use SERVICE_PAYMENT_CLIENT, not a pay-per-view type.
                    requestManager.setQueueLimit(referenceId, ServiceType.SERVICE_PAYMENT_CLIENT);
                }
            }

            finishBroadcast();
        }

        public final synchronized void cancelRequest(int referenceId,String requestId) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + referenceId + ", requestId=" + requestId);

                if (requestManager != null) {
                    if (requestId != null && !requestId.isEmpty()) {
                        requestManager.cancelRequests(ServiceType.SERVICE_PAYMENT_CLIENT,requestId);
                    } else {
                        requestManager.setQueueLimit(referenceId,ServiceType.SERVICE_PAYMENT_CLIENT);
                    }
                }
            }
        }
    }


    /**
     * Static, so it can't reach requestManager. It only tracks registrations and reports deaths,
     * and has no send or cancel methods.
     */
    static final class AdvertisingCallbackList extends RemoteCallbackList<IAdvertisingCallback> {

        private final HashMap<Integer, IAdvertisingCallback> advertisingCallbacks =
                new HashMap<Integer, IAdvertisingCallback>();

        private AdvertisingCallbackList() {
        }

        AdvertisingCallbackList(byte b) {
            this();
        }

        @Override
        public final void onCallbackDied(IAdvertisingCallback callback, Object referenceId) {
            int callbackId = ((Integer) referenceId).intValue();
            synchronized (advertisingCallbacks) {
                advertisingCallbacks.remove(callbackId);
            }

            unregister(callback);

            Message message = new Message();
            message.what = 111;
            message.arg1 = callbackId;
            handler.sendMessage(message);
        }

        @Override
        public final void kill() {
            synchronized (advertisingCallbacks) {
                advertisingCallbacks.clear();
                super.kill();
            }
        }

        public final void setCallback(int referenceId, IAdvertisingCallback callback) {
            Log.d(TAG, "IAdvertisingCallback.setCallback()");
            IAdvertisingCallback removedCallback = null;

                synchronized (advertisingCallbacks){
                    if(callback != null){
                        register(callback, referenceId);
                        Log.v(TAG, "Register advertisingCallback");
                        removedCallback = advertisingCallbacks.put(referenceId, callback);

                    }else{
                        removedCallback = advertisingCallbacks.remove(referenceId);
                    }

                    if (removedCallback != null && removedCallback != callback) {
                        unregister(removedCallback);
                    }
                }

        }
    }

    /**
     * Same scheme for EXTV metadata requests, but dead clients are reported with their own what
     * code.
     */
    final class ExtvMetadataCallbackList extends RemoteCallbackList<IExtvMetadataCallback> {

        private final HashMap<Integer, IExtvMetadataCallback> extvMetadataCallbacks =
                new HashMap<Integer, IExtvMetadataCallback>();

        private ExtvMetadataCallbackList() {
        }

        ExtvMetadataCallbackList(byte b) {
            this();
        }

        @Override
        public final void onCallbackDied(IExtvMetadataCallback callback, Object referenceId) {
            int callbackId = ((Integer) referenceId).intValue();
            synchronized (extvMetadataCallbacks) {
                extvMetadataCallbacks.remove(callbackId);
            }

            unregister(callback);

            Message message = new Message();
            // Its own code, 106, so the handler can tell these deaths apart from the 111 lists.
            message.what = 106;
            message.arg1 = callbackId;
            handler.sendMessage(message);
        }

        @Override
        public final void kill() {
            synchronized (extvMetadataCallbacks) {
                extvMetadataCallbacks.clear();
                super.kill();
            }
        }

        public final void setCallback(int referenceId, IExtvMetadataCallback callback) {
            Log.d(TAG, "AnalyticsCallbackList.setCallback()");
            synchronized (extvMetadataCallbacks) {
                IExtvMetadataCallback removedCallback;
                if (callback != null) {
                    register(callback,referenceId);
                    Log.v(TAG, "Register extvMetadataCallback");
                    removedCallback = extvMetadataCallbacks.put(referenceId, callback);
                } else {
                    removedCallback = extvMetadataCallbacks.remove(referenceId);
                }

                if (removedCallback != null && removedCallback != callback) {
                    unregister(removedCallback);

                }
            }
        }

        public final void sendResponse(int referenceId, String requestId,Bundle bundleResponse) {
            Log.v(TAG, "sendResponse() refId=" + referenceId + ", requestId=" + requestId);
            int num = beginBroadcast();

            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        getBroadcastItem(i).onExtvMetadataSuccess(requestId, bundleResponse);
                    } catch (RemoteException e) {
                        e.printStackTrace();

                    }
                }
            }

            finishBroadcast();
        }

        public final void sendError(int referenceId, String requestId,Bundle bundle) {
            Log.v(TAG, "sendError() refId=" + referenceId + ", requestId=" + requestId);
            int num = beginBroadcast();

            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        getBroadcastItem(i).onExtvMetadataError(requestId, bundle.getInt("error"), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            finishBroadcast();
        }

        public final void clearCallbackByReferenceId(int referenceId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + referenceId);
            int num = beginBroadcast();
            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    requestManager.setQueueLimit(referenceId, ServiceType.SERVICE_EXTV_METADATA);
                }
            }

            finishBroadcast();
        }

        public final synchronized void cancelRequest(int referenceId,String requestId) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + referenceId + ", requestId=" + requestId);

                if (requestManager != null) {
                    if (requestId != null && !requestId.isEmpty()) {
                        requestManager.cancelRequests(ServiceType.SERVICE_EXTV_METADATA,requestId);
                    } else {
                        requestManager.setQueueLimit(referenceId,ServiceType.SERVICE_EXTV_METADATA);
                    }
                }
            }
        }
    }




    /**
     * Passenger-data callbacks. Errors are passed on as whole bundles, and there is an extra clear
     * step.
     */
    final class PassengerDataCallbackList extends RemoteCallbackList<IPassengerDataCallback> {

        private final HashMap<Integer, IPassengerDataCallback> passengerDataCallbacks =
                new HashMap<Integer, IPassengerDataCallback>();



        private PassengerDataCallbackList() {

        }

        PassengerDataCallbackList(byte b) {
            this();
        }

        @Override
        public final void onCallbackDied(IPassengerDataCallback callback, Object cookie) {

            final int callbackId = (Integer) cookie;
            synchronized (passengerDataCallbacks) {
                passengerDataCallbacks.remove(callbackId);
            }

            unregister(callback);

            Message message = new Message();
            // Its own code, 211.
            message.what = 211;
            message.arg1 = callbackId;
            handler.sendMessage(message);
        }

        final void setCallback(int referenceId, IPassengerDataCallback callback) {
            synchronized (passengerDataCallbacks) {
                IPassengerDataCallback removedCallback;
                if (callback != null) {
                    register(callback, referenceId);
                    removedCallback = passengerDataCallbacks.put(referenceId, callback);
                } else {
                    removedCallback = passengerDataCallbacks.remove(referenceId);
                }
                if (removedCallback != null) {
                    unregister(removedCallback);

                }
            }
        }

        /**
         * Runs setQueueLimit for every tracked id, then empties only the map. The callbacks stay
         * registered in the list, so sends still reach them. The key set is walked without the map
         * lock, so this must not run alongside setCallback, and requestManager must be non-null.
         */
        final void clear(){
            for(Integer refId : passengerDataCallbacks.keySet()){
                requestManager.setQueueLimit(refId,ServiceType.SERVICE_PASSENGER_DATA);
            }
            passengerDataCallbacks.clear();
        }

        @Override
        public final void kill() {
            synchronized (passengerDataCallbacks) {
                passengerDataCallbacks.clear();
            }
            // Here super.kill runs after the map lock is released, unlike the first four lists.
            super.kill();
        }

        final void sendResponse(final int referenceId, final String requestId, final Bundle bundleResponse) {
            int num = beginBroadcast();
            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        getBroadcastItem(i).onPassengerDataSuccess(requestId, bundleResponse);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "remote call error");
                    }
                }
            }

            finishBroadcast();
        }

        final void sendError(final int referenceId, final String requestId, final Bundle errorBundle) {
            int num = beginBroadcast();
            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        // The error bundle is passed through unchanged rather than reduced to an
                        // int code, so it may be null here.
                        getBroadcastItem(i).onPassengerDataError(requestId, errorBundle);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "remote call error");
                    }
                }
            }
            finishBroadcast();
        }
    }

    /**
     * ExConnect callbacks. Same shape as the passenger-data list, with a cancelRequest of its own.
     */
    final class ExConnectCallbackList extends RemoteCallbackList<IExConnectCallback> {


        private final HashMap<Integer, IExConnectCallback> exConnectCallbacks =
                new HashMap<Integer, IExConnectCallback>();

        private ExConnectCallbackList() {
        }

        ExConnectCallbackList(byte b) {
            this();
        }

        @Override
        public final void onCallbackDied(IExConnectCallback callback, Object cookie) {

            final int callbackId = (Integer) cookie;
            synchronized (exConnectCallbacks) {
                exConnectCallbacks.remove(callbackId);
            }

            unregister(callback);

            Message message = new Message();
            // Its own code, 201.
            message.what = 201;
            message.arg1 = callbackId;
            handler.sendMessage(message);
        }

        final void setCallback(int referenceId, IExConnectCallback callback) {
            synchronized (exConnectCallbacks) {
                IExConnectCallback removedCallback;
                if (callback != null) {
                    register(callback, referenceId);
                    removedCallback = exConnectCallbacks.put(referenceId, callback);

                } else {
                    removedCallback = exConnectCallbacks.remove(referenceId);
                }
                if (removedCallback != null) {
                    unregister(removedCallback);
                }
            }
        }

        /**
         * Same as PassengerDataCallbackList.clear: queues are limited for every tracked id, and
         * the list keeps its registrations.
         */
        final void clear(){
            for(Integer refId : exConnectCallbacks.keySet()){
                requestManager.setQueueLimit(refId,ServiceType.SERVICE_EXCONNECT);
            }
            exConnectCallbacks.clear();
        }

        /**
         * The parameters are requestId then referenceId, the reverse of the other cancelRequest
         * methods. This one locks the map instead of the service and is not synchronized on the
         * list.
         */
        final void cancelRequest(String requestId, int referenceId){
            synchronized (exConnectCallbacks){
                if (requestManager != null) {
                    if (requestId != null && !requestId.isEmpty()) {
                        // As in the other lists, a non-empty id cancels one request, otherwise the
                        // whole reference id is limited.
                        requestManager.cancelRequests(ServiceType.SERVICE_EXCONNECT, requestId);
                    } else {
                        requestManager.setQueueLimit(referenceId,ServiceType.SERVICE_EXCONNECT);
                    }
                }
            }
        }

        @Override
        public final void kill() {
            synchronized (exConnectCallbacks) {
                exConnectCallbacks.clear();
            }
            super.kill();
        }

        final void sendResponse(final int referenceId, final String requestId, final Bundle bundleResponse) {
            int num = beginBroadcast();
            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        getBroadcastItem(i).onExConnectSuccess(requestId,bundleResponse);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "remote call error");
                    }
                }
            }

            finishBroadcast();
        }

        final void sendError(final int referenceId, final String requestId, final Bundle errorBundle) {
            int num = beginBroadcast();
            for (int i = 0; i < num; i++) {
                if (getBroadcastCookie(i).equals(referenceId)) {
                    try {
                        getBroadcastItem(i).onExConnectError(requestId, errorBundle);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "remote call error");
                    }
                }
            }
            finishBroadcast();

        }

    }

}
