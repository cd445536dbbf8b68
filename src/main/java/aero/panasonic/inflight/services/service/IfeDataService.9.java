package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAirportInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAnalyticsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IParentalControlCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISeatCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IServiceDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISystemServiceInfoCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.app.Service;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteCallbackList;
import java.util.HashMap;

public class IfeDataService extends Service {
    private static final String TAG = IfeDataService.class.getSimpleName();

    // Global handler, accessible from the RemoteCallbackLists.
    // Each list reports a dead callback with its own message id and the callback's reference id in arg1.
    static MessageHandler handler;

    /**
     * Class used to keep track of callbacks passed by client
     * applications.
     *
     * @see RemoteCallbackList
     */
    static final class MetadataCallbackList extends RemoteCallbackList<IMetadataCallback> {
        // Callbacks keyed by reference id
        private final HashMap<Integer, IMetadataCallback> callbacks = new HashMap<Integer, IMetadataCallback>();

        /**
         * Private, so only IfeDataService creates these lists. The handler field must be set
         * before any registered callback can die.
         */
        private MetadataCallbackList() {}

        /**
         * Returns null when no callback is stored under refId, including after it was cleared or
         * its process died.
         */
        public final IMetadataCallback getCallback(int refId) {
            return callbacks.get(refId);
        }

        /**
         * Stores cb under refId, or removes the entry when cb is null. A callback that was
         * displaced or removed is unregistered, so the binder list and the map stay in step.
         * RemoteCallbackList keys registrations by the callback's binder, so one callback object
         * has one registration and one cookie.
         */
        public final void setCallback(int refId, IMetadataCallback cb) {
            synchronized (callbacks) {
                IMetadataCallback previous;
                if(cb != null) {
                    // The cookie is the boxed refId. onCallbackDied casts it back to Integer and
                    // uses it as the map key, so it must stay an Integer.
                    register(cb, Integer.valueOf(refId));
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                // Registering the same callback again under the same refId returns it as previous.
                // Unregistering it then would drop the registration that was just made, so
                // identical objects are skipped.
                if(previous != null && previous != cb) {
                    unregister(previous);
                }
            }
        }

        @Override
        public final void kill() {
            // Clearing and killing under the map lock keeps setCallback from adding an entry in
            // between.
            synchronized (callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        @Override
        public final void onCallbackDied(IMetadataCallback cb, Object cookie) {
            // Called on a binder thread when the client process dies. The map lock is released
            // before unregistering and posting.
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            // Each list posts deaths with its own id (1, 11, 21, 33, 41, 51, 61, 101, 111), so the
            // handler can tell which list the refId in arg1 came from. These ids must stay
            // distinct.
            removeMsg.what = 1;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            // This throws if handler is still null, so the handler has to be assigned before the
            // first registration.
            handler.sendMessage(removeMsg);
        }
    }

    /**
     * Same rules as MetadataCallbackList. Deaths are reported with message id 11.
     */
    static final class FlightDataCallbackList extends RemoteCallbackList<IFlightDataCallback> {
        private final HashMap<Integer, IFlightDataCallback> callbacks = new HashMap<Integer, IFlightDataCallback>();

        private FlightDataCallbackList() {}

        public final void setCallback(int refId, IFlightDataCallback cb) {
            synchronized (callbacks) {
                IFlightDataCallback previous;
                if(cb != null) {
                    register(cb, Integer.valueOf(refId));
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if(previous != null && previous != cb) {
                    unregister(previous);
                }
            }
        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        @Override
        public final void onCallbackDied(IFlightDataCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 11;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }

    /**
     * Same rules as MetadataCallbackList. Deaths are reported with message id 21.
     */
    static final class FlightMapImageCallbackList extends RemoteCallbackList<IFlightMapImageCallback> {
        /**
         * Not final, because kill drops the map.
         */
        private HashMap<Integer, IFlightMapImageCallback> callbacks = new HashMap<Integer, IFlightMapImageCallback>();

        private FlightMapImageCallbackList() {}

        public final void setCallback(int refId, IFlightMapImageCallback cb) {
            synchronized (callbacks) {
                IFlightMapImageCallback previous;
                if (cb != null) {
                    register(cb, Integer.valueOf(refId));
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if (previous != null && previous != cb) {
                    unregister(previous);
                }
            }

        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
                callbacks.clear();
                super.kill();
            }
            // After kill the map is null. setCallback and onCallbackDied lock on it, so neither
            // may run on this instance afterwards.
            callbacks = null;
        }

        @Override
        public final void onCallbackDied(IFlightMapImageCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 21;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }

    /**
     * Same rules as MetadataCallbackList. Deaths are reported with message id 33.
     */
    static final class SeatCallbackList extends RemoteCallbackList<ISeatCallback> {
        private final HashMap<Integer, ISeatCallback> callbacks = new HashMap<Integer, ISeatCallback>();

        private SeatCallbackList() {}

        public final void setCallback(int refId, ISeatCallback cb) {
            synchronized (callbacks) {
                ISeatCallback previous;
                if(cb != null) {
                    register(cb, Integer.valueOf(refId));
                    Log.v(TAG, "Adding Callback");
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if(previous != null && previous != cb) {
                    unregister(previous);
                }
            }
        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        @Override
        public final void onCallbackDied(ISeatCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 33;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }

    /**
     * Same rules as MetadataCallbackList. Deaths are reported with message id 41.
     */
    static final class AirportInfoCallbackList extends RemoteCallbackList<IAirportInfoCallback> {
        private final HashMap<Integer, IAirportInfoCallback> callbacks = new HashMap<Integer, IAirportInfoCallback>();

        private AirportInfoCallbackList() {}

        public final void setCallback(int refId, IAirportInfoCallback cb) {
            synchronized (callbacks) {
                IAirportInfoCallback previous;
                if(cb != null) {
                    // refId is autoboxed here, so the cookie is still an Integer, as the cast in
                    // onCallbackDied needs.
                    register(cb, refId);
                    Log.v(TAG, "Adding Callback");
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if(previous != null && previous != cb) {
                    unregister(previous);
                }
            }
        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
				// kill also empties the airport info cache, so cached entries do not outlive the
				// callbacks that asked for them.
				AirportInfoCache.getInstance();
				AirportInfoCache.clearCache();
                callbacks.clear();
                super.kill();
            }
        }

        @Override
        public final void onCallbackDied(IAirportInfoCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 41;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }

    /**
     * Same rules as MetadataCallbackList. Deaths are reported with message id 51.
     */
    static final class SystemServiceInfoCallbackList extends RemoteCallbackList<ISystemServiceInfoCallback> {
        private final HashMap<Integer, ISystemServiceInfoCallback> callbacks = new HashMap<Integer, ISystemServiceInfoCallback>();

        private SystemServiceInfoCallbackList() {}

        public final void setCallback(int refId, ISystemServiceInfoCallback cb) {
            synchronized (callbacks) {
                ISystemServiceInfoCallback previous;
                if(cb != null) {
                    register(cb, Integer.valueOf(refId));
                    Log.v(TAG, "Adding Callback");
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if(previous != null && previous != cb) {
                    unregister(previous);
                }
            }
        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        @Override
        public final void onCallbackDied(ISystemServiceInfoCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 51;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }

    /**
     * Same rules as MetadataCallbackList. Deaths are reported with message id 61.
     */
    static final class ParentalControlCallbackList extends RemoteCallbackList<IParentalControlCallback> {
        private final HashMap<Integer, IParentalControlCallback> callbacks = new HashMap<Integer, IParentalControlCallback>();

        private ParentalControlCallbackList() {}

        public final void setCallback(int refId, IParentalControlCallback cb) {
            synchronized (callbacks) {
                IParentalControlCallback previous;
                if(cb != null) {
                    register(cb, Integer.valueOf(refId));
                    Log.v(TAG, "Adding Callback");
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if(previous != null && previous != cb) {
                    unregister(previous);
                }
            }
        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        @Override
        public final void onCallbackDied(IParentalControlCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 61;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }

    /**
     * Same rules as MetadataCallbackList. Deaths are reported with message id 101.
     */
    static final class ServiceDiscoveryCallbackList extends RemoteCallbackList<IServiceDiscoveryCallback> {
        private final HashMap<Integer, IServiceDiscoveryCallback> callbacks = new HashMap<Integer, IServiceDiscoveryCallback>();

        private ServiceDiscoveryCallbackList() {}

        public final void setCallback(int refId, IServiceDiscoveryCallback cb) {
            Log.d(TAG, "ServiceDiscoveryCallbackList.setCallback()");
            synchronized (callbacks) {
                IServiceDiscoveryCallback previous;
                if(cb != null) {
                    register(cb, Integer.valueOf(refId));
                    Log.v(TAG, "Add ServiceDiscovery callback");
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if(previous != null && previous != cb) {
                    unregister(previous);
                }
            }
        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        @Override
        public final void onCallbackDied(IServiceDiscoveryCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 101;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }

    /**
     * Same rules as MetadataCallbackList. Deaths are reported with message id 111.
     */
    static final class AnalyticsCallbackList extends RemoteCallbackList<IAnalyticsCallback> {
        private final HashMap<Integer, IAnalyticsCallback> callbacks = new HashMap<Integer, IAnalyticsCallback>();

        private AnalyticsCallbackList() {}

        public final void setCallback(int refId, IAnalyticsCallback cb) {
            Log.d(TAG, "AnalyticsCallbackList.setCallback()");
            synchronized (callbacks) {
                IAnalyticsCallback previous;
                if(cb != null) {
                    register(cb, Integer.valueOf(refId));
                    Log.v(TAG, "Register analyticsCallback");
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if(previous != null && previous != cb) {
                    unregister(previous);
                }
            }
        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        @Override
        public final void onCallbackDied(IAnalyticsCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 111;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }

    /**
     * Inner (non-static) class, so an instance needs an enclosing IfeDataService.
     */
    final class ResponseControllerThread extends HandlerThread {
        public ResponseControllerThread() {
            // Priority 0 is the default thread priority of android.os.Process.
            super("ResponseController", 0);
        }

        @Override
        public final void run() {
            // Runs the Looper of this thread until it is quit. Handlers built on its Looper only
            // process messages while this is running.
            super.run();

        }
    }
}
