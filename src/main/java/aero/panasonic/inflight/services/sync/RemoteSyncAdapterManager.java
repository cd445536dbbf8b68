/*
 * Process-wide registry that keeps, for each group key, a map from adapter type to adapter, plus
 * at most one register listener per group. registerAdapter and unregisterAdapter update the inner
 * map for the adapter's own group key, then notify that group's listener if one is set. getAdapter
 * reads the inner map for a group, and getInstance creates the single shared instance on first
 * use.
 */
package aero.panasonic.inflight.services.sync;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the registered remote sync adapters per group and notifies a
 * per-group listener when an adapter is registered or unregistered.
 */
public class RemoteSyncAdapterManager {

    public enum GroupName{
        /**
         * preferences group
         */
        PREFERENCES("preferences"),
        /**
         * bookmark group
         */
        BOOKMARKS("bookmark"),
        /**
         * playList group
         */
        PLAYLIST("playlist"),

        /**
         * profile group
         */
        PROFILE("profile");

        /**
         * Lowercase label returned by toString; BOOKMARKS uses "bookmark", without the trailing s.
         */
        String gName;
        GroupName(String groupName){
            gName = groupName;
        }

        @Override
        public final String toString(){
            return gName;
        }
    }

    public enum Type {
        SEAT,GROUND
    }

    private static RemoteSyncAdapterManager instance = null;

    /**
     * structure it like this:
     *  {group name:
     *     {adapter type : adapterObj
     *     }
     *   }
     */
    private HashMap adaptersByGroup;

    /**
     * IRemoteSyncAdapterRegisterListener listeners by group name
     */
    private HashMap listenersByGroup;


    private RemoteSyncAdapterManager(){
        adaptersByGroup = new HashMap();
        listenersByGroup = new HashMap();
    }

    /**
     * Synchronized so that two threads calling this first cannot create two instances.
     */
    public synchronized static RemoteSyncAdapterManager getInstance(){
        if (instance == null){
            instance = new RemoteSyncAdapterManager();
        }

        return instance;
    }


    public boolean registerAdapter(Type type, IRemoteSyncAdapter adapter){
        // The inner map is created on the group's first registration; the put below stores it back
        // into the outer map.
        Map adaptersWithSameName = (Map)adaptersByGroup.get(adapter.getGroupName());
        if (adaptersWithSameName == null){
            adaptersWithSameName = new HashMap();
        }

        // Registering a second adapter of the same type replaces the first; the listener is still
        // called, and the method returns true in every case.
        adaptersWithSameName.put(type,adapter);

        adaptersByGroup.put(adapter.getGroupName(),adaptersWithSameName);

        IRemoteSyncAdapterRegisterListener listener = (IRemoteSyncAdapterRegisterListener)listenersByGroup.get(adapter.getGroupName());

        if (listener != null){
            listener.onAdapterRegistered(type,adapter.getRefId(),adapter);
        }

        return true;
    }

    public boolean unregisterAdapter(Type type,IRemoteSyncAdapter adapter){
        boolean result = false;
        Map adaptersWithSameName = (Map)adaptersByGroup.get(adapter.getGroupName());
        // Returns false only when the group has no map or its map is empty; otherwise it returns
        // true and notifies the listener even if that type was never present.
        if (adaptersWithSameName != null && !adaptersWithSameName.isEmpty()) {
            adaptersWithSameName.remove(type);

            IRemoteSyncAdapterRegisterListener listener = (IRemoteSyncAdapterRegisterListener)listenersByGroup.get(adapter.getGroupName());

            if (listener != null){
                listener.onAdapterUnregistered(type,adapter.getRefId(),adapter);
            }

            result = true;
        }

        return result;
    }

    /**
     * @return the adapters registered for the given group, keyed by adapter type,
     *          or null if none was registered.
     */
    public Map<Type,IRemoteSyncAdapter> getAdapter(GroupName groupName){
        // Returns the stored map itself, null before any registration for the group, and possibly
        // empty after unregistering.
        return (Map)adaptersByGroup.get(groupName);
    }

    public void setRemoteAdapterRegisteredListener(GroupName groupName, IRemoteSyncAdapterRegisterListener listener){
         // Replaces any earlier listener; the new one is told only about later register and
         // unregister calls.
         listenersByGroup.put(groupName,listener);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        adaptersByGroup.clear();
        adaptersByGroup = null;

        // Resetting the static field makes the next getInstance build a fresh registry.
        instance = null;
    }
}
