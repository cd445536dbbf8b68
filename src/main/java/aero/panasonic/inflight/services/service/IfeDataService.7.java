package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogManagementCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IComponentCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICrewSessionCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ILiveTextNewsCallback;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceType;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import java.util.HashMap;

/**
 * Bound Android service that keeps one RemoteCallbackList per client callback type. Each list is
 * keyed by a reference id, and replies are routed to the callbacks registered under that id.
 */
public class IfeDataService extends Service {
    /**
     * Static, so it is shared by every callback list and every service instance. onCallbackDied
     * posts to it and needs it set by then.
     */
    static MessageHandler handler;
    private static final String TAG = IfeDataService.class.getSimpleName();
    private RequestManager requestManager = null;

    /**
     * Catalog management callbacks. Each reference id maps to one client callback, and its
     * requests are queued in RequestManager under SERVICE_CREW_CATALOG_MANAGEMENT.
     */
    final class CatalogManagementCallbackList extends RemoteCallbackList {
        private final HashMap<Integer, ICatalogManagementCallback>  catalogManagementCallbacks;
        private CatalogManagementCallbackList() {
            catalogManagementCallbacks = new HashMap<>();
        }

        @Override
        public final void onCallbackDied(IInterface iInterface, Object obj) {
            ICatalogManagementCallback callback = (ICatalogManagementCallback)iInterface;
            int refId = (Integer)obj;
            synchronized (catalogManagementCallbacks) {
                catalogManagementCallbacks.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 151;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        /**
         * A non-null callback is registered with the reference id as its cookie and replaces the
         * map entry for that id. A null callback only removes the entry. Either way, the entry
         * that was there before is unregistered.
         */
        final void setCallback25(int refId, ICatalogManagementCallback clb) {
            synchronized (catalogManagementCallbacks) {
                ICatalogManagementCallback removed = null;
                if (clb != null) {
                    register(clb, refId);
                    removed = catalogManagementCallbacks.put(refId, clb);
                } else {
                    removed = catalogManagementCallbacks.remove(refId);
                }
                if (removed != null) {
                    this.unregister(removed);
                }
            }
        }

        /**
         * Drops the queued requests of every known reference id, then empties the map. The binder
         * registrations in the list itself stay in place, so broadcasts still reach them. Iterates
         * the map without its lock.
         */
        final void clear() {
            for(Integer n : catalogManagementCallbacks.keySet()) {
                requestManager.setQueueLimit(n.intValue(), ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT);
            }
            catalogManagementCallbacks.clear();
        }

        @Override
        public final void kill() {
            synchronized (catalogManagementCallbacks) {
            catalogManagementCallbacks.clear();
            }
            super.kill();
        }

        /**
         * Delivers only to callbacks registered under refId. Every register call here passes the
         * reference id as the cookie, which is why the Integer cast and equals hold. A
         * RemoteException from one client is logged, and the loop goes on to the rest.
         */
        final void sendResponse(int refId, String id, Bundle data) {
            int index = beginBroadcast();
                for (int i = 0; i < index; i++) {
                    Integer cookie = (Integer) getBroadcastCookie(i);
                    if (cookie.equals(refId)) {
                        try {
                            ((ICatalogManagementCallback)getBroadcastItem(i)).onCatalogManagementRequestSuccess(id, data);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            Log.e(TAG,"remote call error");
                        }
                    }
                }
                finishBroadcast();
        }

        final void sendError6(int refId, String id, Bundle data) {

            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((ICatalogManagementCallback)getBroadcastItem(i)).onCatalogManagementRequestError(id, data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG,"remote call error");
                    }
                }
            }
            finishBroadcast();
        }
    }

    /**
     * Live text news callbacks, keyed by reference id. Their requests live under
     * SERVICE_LIVE_TEXT_NEWS.
     */
    final class LiveTextNewsCallbackList extends RemoteCallbackList {
        private final HashMap<Integer, ILiveTextNewsCallback>  liveTextNewsCallbacks;
        private LiveTextNewsCallbackList() {
            liveTextNewsCallbacks = new HashMap<>();
        }

        @Override
        public final void onCallbackDied(IInterface iInterface, Object obj) {
            ILiveTextNewsCallback callback = (ILiveTextNewsCallback)iInterface;
            // The cookie is the reference id passed to register in setCallback24.
            int refId = ((Integer)obj).intValue();
            synchronized (liveTextNewsCallbacks) {
                liveTextNewsCallbacks.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 121;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        final void setCallback24(int refId, ILiveTextNewsCallback clb) {
            synchronized (liveTextNewsCallbacks) {
                ILiveTextNewsCallback removed = null;
                if (clb != null) {
                    register(clb, refId);
                    removed = liveTextNewsCallbacks.put(refId, clb);
                } else {
                    removed = liveTextNewsCallbacks.remove(refId);
                }
                if (removed != null) {
                    this.unregister(removed);
                }
            }
        }

        /**
         * Drops the queued requests of every known reference id, then empties the map. Binder
         * registrations in the list are left as they are.
         */
        final void clear() {
            for(Integer n : liveTextNewsCallbacks.keySet()) {
                requestManager.setQueueLimit(n.intValue(), ServiceType.SERVICE_LIVE_TEXT_NEWS);
            }
            liveTextNewsCallbacks.clear();
        }

        @Override
        public final void kill() {
            synchronized (liveTextNewsCallbacks) {
            liveTextNewsCallbacks.clear();
            }
            super.kill();
        }

        final void sendResponse(int refId, String id, Bundle data) {
            int index = beginBroadcast();
                for (int i = 0; i < index; i++) {
                    Integer cookie = (Integer) getBroadcastCookie(i);
                    if (cookie.equals(refId)) {
                        try {
                            ((ILiveTextNewsCallback)getBroadcastItem(i)).onLiveTextNewsRequestSuccess(id, data);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            Log.e(TAG,"remote call error");
                        }
                    }
                }
                finishBroadcast();
        }

        final void sendError5(int refId, String id, Bundle data) {

            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((ILiveTextNewsCallback)getBroadcastItem(i)).onLiveTextNewsRequestError(id, data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG,"remote call error");
                    }
                }
            }
            finishBroadcast();
        }

        // Without a request id, all requests of the reference id are dropped.
        final void cancelRequest2(String id, int refId) {
            synchronized (liveTextNewsCallbacks) {
                if (requestManager != null) {
                    if (id == null || id.isEmpty()) {
                        requestManager.setQueueLimit(refId, ServiceType.SERVICE_LIVE_TEXT_NEWS);
                    } else {
                        requestManager.cancelRequests(ServiceType.SERVICE_LIVE_TEXT_NEWS, id);
                    }
                }
            }
        }
    }

    /**
     * Component upload callbacks, keyed by reference id. Besides success and error, this list also
     * sends progress updates.
     */
    private final class ComponentCallbackList extends RemoteCallbackList {
        private final String TAG = ComponentCallbackList.class.getSimpleName();

        private final HashMap<Integer, IComponentCallback> componentCallbacks;

        private ComponentCallbackList() {
            componentCallbacks = new HashMap<>();
        }

        /**
         * Component, crew session and catalog lists all post the same message code, so the handler
         * gets only the reference id in arg1 and cannot tell which list the dead callback came
         * from.
         */
        @Override
        public final void onCallbackDied(IInterface iInterface, Object obj) {
            IComponentCallback callback = (IComponentCallback)iInterface;
            int refId = ((Integer)obj).intValue();
            Log.v(TAG, "onCallbackDied() callback hashcode=" + callback.hashCode() + ", refId=" + refId);
            synchronized (componentCallbacks) {
                componentCallbacks.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 71;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        /**
         * Always registers, so clb must not be null. A replaced entry is unregistered only when it
         * is a different object. Re-setting the same callback therefore keeps its registration.
         */
        public final void setCallback30(int refId, IComponentCallback clb) {
            Log.v(TAG, "setCallback(): refId=" + refId + ", callback hashcode=" + clb);
            synchronized (componentCallbacks) {
                IComponentCallback removed = null;
                register(clb, refId);
                Log.v(TAG,"Add Component callback");
                removed = componentCallbacks.put(refId, clb);
                if (removed != null && removed != clb) {
                    this.unregister(removed);
                }
            }
        }

        @Override
        public final void kill() {
            Log.v(TAG, "kill()");
            synchronized (componentCallbacks) {
                componentCallbacks.clear();
            }
            super.kill();
        }

        /**
         * Runs setQueueLimit once for each registration whose cookie matches. Nothing happens when
         * no live callback carries this reference id.
         */
        public final void clearCallbackByReferenceId(int refId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId="+refId);
            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    requestManager.setQueueLimit(refId, ServiceType.SERVICE_COMPONENT);
                }
            }
            finishBroadcast();
        }

        /**
         * Success goes only to callbacks whose cookie equals refId. beginBroadcast and
         * finishBroadcast must stay paired, and another broadcast on this list must not start in
         * between.
         */
        public final void sendResponse(int refId, String id, Bundle data) {
            Log.v(TAG, "sendResponse() refId=" + refId + ", requestId=" + id);
            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((IComponentCallback)getBroadcastItem(i)).onComponentUploadRequestSuccess(id, data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * Progress goes only to callbacks registered under refId. A client that has died is
         * skipped after its RemoteException is printed.
         */
        public final void sendProgressUpdate2(int refId, String id, Bundle data) {
            Log.v(TAG, "sendProgressUpdate() refId=" + refId + ", requestId=" + id);
            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((IComponentCallback)getBroadcastItem(i)).onComponentUploadRequestProgressChanged(id, data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * Bundle.getInt returns 0 when "error" is absent. The whole bundle is also passed on to
         * the client.
         */
        public final void sendError9(int refId, String id, Bundle data) {
            Log.v(TAG, "sendError() refId=" + refId + ", requestId=" + id);
            int index = beginBroadcast();

            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((IComponentCallback)getBroadcastItem(i)).onComponentUploadRequestError(id, data.getInt("error"), data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * Takes this list's monitor first and then the service's, so code that locks both should
         * use the same order. A null or empty request id drops every queued component request of
         * the reference id; otherwise only requests with that id are cancelled.
         */
        public final synchronized void cancelRequest(int refId, String id) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + refId + ", requestId=" + id);
                if (requestManager != null) {
                    if (id == null || id.isEmpty()) {
                        requestManager.setQueueLimit(refId, ServiceType.SERVICE_COMPONENT);
                    }
                    else
                        requestManager.cancelRequests(ServiceType.SERVICE_COMPONENT, id);
                }
            }
        }
    }

    /**
     * Crew session callbacks, keyed by reference id. Their requests are queued under
     * SERVICE_SESSION.
     */
    private final class CrewSessionCallbackList extends RemoteCallbackList {
        private final String TAG = CrewSessionCallbackList.class.getSimpleName();
        private final HashMap<Integer, ICrewSessionCallback> crewSessionCallbacks;

        private CrewSessionCallbackList() {
            crewSessionCallbacks = new HashMap<>();
        }

        @Override
        public final void onCallbackDied(IInterface iInterface, Object obj) {
            ICrewSessionCallback callback = (ICrewSessionCallback)iInterface;
            int refId = ((Integer)obj).intValue();
            Log.v(TAG, "onCallbackDied() callback hashcode=" + callback.hashCode() + ", refId=" + refId);
            synchronized (crewSessionCallbacks) {
                crewSessionCallbacks.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 71;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        /**
         * Null removes the entry for the reference id. The old entry is unregistered only when it
         * differs from clb, so setting the same callback twice leaves it registered.
         */
        public final void setCallback21(int refId, ICrewSessionCallback clb) {
            Log.v(TAG, "setCallback(): refId=" + refId + ", callback hashcode=" + clb);
            synchronized (crewSessionCallbacks) {
                ICrewSessionCallback removed = null;
                if (clb != null) {
                    register(clb, refId);
                    Log.v(TAG,"Add Catalog callback");
                    removed = crewSessionCallbacks.put(refId, clb);
                } else {
                    removed = crewSessionCallbacks.remove(refId);
                }

                if (removed != null && removed != clb) {
                    this.unregister(removed);
                }
            }
        }

        @Override
        public final void kill() {
            Log.v(TAG, "kill()");
            synchronized (crewSessionCallbacks) {
                crewSessionCallbacks.clear();
            }
            super.kill();
        }

        /**
         * Acts only for live registrations whose cookie equals refId. Several binders under one id
         * trigger several calls.
         */
        public final void clearCallbackByReferenceId(int refId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId="+refId);
            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                        requestManager.setQueueLimit(refId, ServiceType.SERVICE_SESSION);
                }
            }
            finishBroadcast();
        }

        public final void sendResponse(int refId, String id, Bundle data) {
            Log.v(TAG, "sendResponse() refId=" + refId + ", requestId=" + id);
            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((ICrewSessionCallback)getBroadcastItem(i)).onSessionRequestSuccess(id, data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * Only the error code from the bundle reaches the client. The message argument is always
         * an empty string.
         */
        public final void sendError3(int refId, String id, Bundle data) {
            Log.v(TAG, "sendError() refId=" + refId + ", requestId=" + id);
            int index = beginBroadcast();

            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((ICrewSessionCallback)getBroadcastItem(i)).onSessionRequestError(id, data.getInt("error"), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * Same lock order as the other cancelRequest methods: this list, then the service. A null
         * or empty id drops every session request of the reference id.
         */
        public final synchronized void cancelRequest(int refId, String id) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + refId + ", requestId=" + id);
                if (requestManager != null) {
                    if (id == null || id.isEmpty()) {
                        requestManager.setQueueLimit(refId, ServiceType.SERVICE_SESSION);
                    }
                    else
                        requestManager.cancelRequests(ServiceType.SERVICE_SESSION, id);
                }
            }
        }
    }

    /**
     * Catalog callbacks, keyed by reference id. Their requests are queued under SERVICE_CATALOG.
     */
    private final class CatalogCallbackList extends RemoteCallbackList {
        private final String TAG = CatalogCallbackList.class.getSimpleName();

        private final HashMap<Integer, ICatalogCallback>    catalogCallbacks;
        private CatalogCallbackList() {
            catalogCallbacks = new HashMap<>();
        }

        @Override
        public final void onCallbackDied(IInterface iInterface, Object obj) {
            ICatalogCallback callback = (ICatalogCallback)iInterface;
            int refId = (Integer)obj;
            Log.v(TAG, "onCallbackDied() callback hashcode=" + callback.hashCode() + ", refId=" + refId);
            synchronized (catalogCallbacks) {
                catalogCallbacks.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 71;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        /**
         * Null removes the entry for the reference id. The old entry is unregistered only when it
         * differs from clb, so setting the same callback twice leaves it registered.
         */
        public final void setCallback27(int refId, ICatalogCallback clb) {
            Log.v(TAG, "setCallback(): refId=" + refId + ", callback hashcode=" + clb);
            synchronized (catalogCallbacks) {
                ICatalogCallback removed = null;
                if (clb != null) {
                    register(clb, refId);
                    Log.v(TAG,"Add Catalog callback");
                    removed = catalogCallbacks.put(refId, clb);
                } else {
                    removed = catalogCallbacks.remove(refId);
                }
                if (removed != null && removed != clb) {
                    this.unregister(removed);
                }
            }
        }

        /**
         * Runs one broadcast per key. Because beginBroadcast cannot nest, this must not be called
         * from inside a broadcast on this list.
         */
        public final void clear() {
            for( Integer n : catalogCallbacks.keySet()) {
                clearCallbackByReferenceId(n.intValue());
            }
            catalogCallbacks.clear();
        }

        @Override
        public final void kill() {
            Log.v(TAG, "kill()");
            synchronized (catalogCallbacks) {
                catalogCallbacks.clear();
            }
            super.kill();
        }

        public final void clearCallbackByReferenceId(int refId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId="+refId);
            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    requestManager.setQueueLimit(refId, ServiceType.SERVICE_CATALOG);
                }
            }
            finishBroadcast();
        }

        public final void sendResponse(int refId, String id, Bundle data) {
            Log.v(TAG, "sendResponse() refId=" + refId + ", requestId=" + id);
            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((ICatalogCallback)getBroadcastItem(i)).onCatalogRequestSuccess(id, data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * Only the error code from the bundle reaches the client. The message argument is always
         * an empty string.
         */
        public final void sendError7(int refId, String id, Bundle data) {
            Log.v(TAG, "sendError() refId=" + refId + ", requestId=" + id);
            int index = beginBroadcast();

            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((ICatalogCallback)getBroadcastItem(i)).onCatalogRequestError(id, data.getInt("error"), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * Same lock order as the other cancelRequest methods: this list, then the service. A null
         * or empty id drops every catalog request of the reference id.
         */
        public final synchronized void cancelRequest(int refId, String id) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + refId + ", requestId=" + id);
                if (requestManager != null) {
                    if (id == null || id.isEmpty()) {
                        requestManager.setQueueLimit(refId, ServiceType.SERVICE_CATALOG);
                    }
                    else
                        requestManager.cancelRequests(ServiceType.SERVICE_CATALOG, id);
                }
            }
        }
    }

    /**
     * Runs posted messages on the thread of the looper it is given, not on the binder thread that
     * sent them.
     */
    final class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }
    }
}
