package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceType;

import java.util.HashMap;

/**
 * A <code>ComponentRegistry</code> class to create a singleton class instance and to register and/or
 * unregister the attached components in a HashMap<ComponentType,Component>. The component could be
 * a simple Java Object or RequestQueueManager object.
 *
 */
class ComponentRegistry
{
   /**
    * A field to hold Object Instance.
    */
    private static ComponentRegistry instance;

    /**
     * A String to hold the Tag.
     */
    private static String TAG = ComponentRegistry.class.getSimpleName();

    /**
     * A object field to hold the Lock.
     */
    private static volatile Object lock = new Object();

    /**
     * A Hashmap field to hold the Components against ServiceType.
     */
    private HashMap components = new HashMap();

    /**
     * A default constructor of <code>ComponentRegistry</code>.
     */
    protected ComponentRegistry()
    {
    }

    /**
     * This method is used to get the Object Instance.
     *
     * @return Object Instance of <code>ComponentRegistry</code>.
     */
    public static ComponentRegistry getInstance()
    {
        // The lock guards only creation, so at most one registry is ever built.
        synchronized (lock)
        {
            if (null == instance)
            {
                instance = new ComponentRegistry();
            }
        }
        return instance;
    }

    /**
     * This method retrieves the component from HashMap against ServiceType.
     *
     * @param service An enum with the data service types eg:Catalog.
     * @return Object The component object that was stored in HashMap.
     */
    public final Object getComponent(final ServiceType service)
    {
        // Returns null for a service that was never registered or has been unregistered. The
        // HashMap itself is not synchronized.
        return components.get(service);
    }

    /**
     * A convenience method for registering a components in a HashMap against
     * a ServiceType.
     *
     * @param service   An enum with the data service types eg:Catalog.
     * @param component An Object Instance of Components to be stored in HashMap.
     */
    public final void registerComponent(final ServiceType service, final RequestQueueManager component)
    {
        Log.v(TAG, "registerComponent() " + service.name());
        // A second registration for the same service replaces the earlier manager without calling
        // deleteInstance on it.
        components.put(service, component);
   }

    /**
     * A simple method to unregister an existing component using the ServiceType from
     * components HashMap and delete it from HashMap.
     *
     * @param service An enum with the data service types eg: Catalog.
     */
    public final void unregisterComponent(final ServiceType service)
    {
        // Removing and tearing down happen together. An unknown service is ignored.
        final RequestQueueManager m = (RequestQueueManager) components.remove(service);
        if (null != m)
        {
            m.deleteInstance();
        }
    }
}
