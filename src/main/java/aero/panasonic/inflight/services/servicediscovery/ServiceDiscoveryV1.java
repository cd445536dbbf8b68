package aero.panasonic.inflight.services.servicediscovery;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client component of the Inflight Server that provides a status of
 * the available inflight services.
 */

public class ServiceDiscoveryV1
{
    // **** Private Constants **************
    private static final String TAG = ServiceDiscoveryV1.class.getSimpleName();


    // **** Constants **************
    /* ServiceDiscoveryV1 SDK version ID string. */
    public static final String SDK_VERSION = "03.67.00.1";


    // **** Private Members **************
    private static ServiceDiscoveryV1 instance;
    private ServiceDiscoveryClient discoveryClient;

    /**
     * Service State
     */
    public enum ServiceState
    {
        /**
         * The service state is not known.
         */
        UNKNOWN,

        /**
         * The service is enabled.
         */
        ENABLED,

        /**
         * The service is disabled by the in-flight system.
         */
        DISABLED,

        /**
         * There is no service installed on the in-flight system.
         */
        NOT_AVAILABLE
    }

    /**
     * Service Capabilities
     */
    public enum ServiceCapability
    {
        /**
         * The capability is not known.
         */
        UNKNOWN,

        /**
         * The service may be used in a wifi pairing session initiated from the PED.
         */
        WIFI_PAIRING_PED_INITIATED, //fromped

        /**
         * The service may be used in a wifi pairing session initiated from the seat.
         */
        WIFI_PAIRING_SEAT_INITIATED //fromseat
    }

    /**
     * ServiceDiscoveryV1 class that provides service state
     */
    public static class ServiceInfo
    {
        private String serviceName;
        private ServiceState serviceState;
        private ArrayList capabilities = new ArrayList();

        /**
         * Constructor
         */
        public ServiceInfo()
        {

        }

        /**
         * Constructor
         */
        public ServiceInfo(JSONObject json)
        {
            try
            {
                final String kService = "name";
                final String kState = "state";
                final String kCapability = "capability";
                final String kUnavailable = "data_error";

                if ( json.has(kService) && (!json.isNull(kService)) && (!json.getString(kService).equals("")) )
                    serviceName = json.getString(kService);
                else
                    serviceName = kUnavailable;

                if ( json.has(kState) && (!json.isNull(kState)) && (!json.getString(kState).equals("")) )
                {
                    final String input = json.getString(kState);

                    if ( input.equalsIgnoreCase("UNKNOWN") )
                        serviceState = ServiceState.UNKNOWN;
                    else if ( input.equalsIgnoreCase("ENABLED") )
                        serviceState = ServiceState.ENABLED;
                    else if ( input.equalsIgnoreCase("DISABLED") )
                        serviceState = ServiceState.DISABLED;
                    else if ( input.equalsIgnoreCase("NOT_AVAILABLE") )
                        serviceState = ServiceState.NOT_AVAILABLE;
                    else
                        serviceState = null;
                }

                if ( json.has(kCapability) && (!json.isNull(kCapability)) && (!(json.getJSONArray(kCapability).length()<=0)) )
                {
                    final JSONArray inputArray = json.getJSONArray(kCapability);

                    for ( int i=0; i<inputArray.length(); ++i )
                    {
                        final String input = inputArray.getString(i);

                        if ( input.equalsIgnoreCase("fromped") )
                            capabilities.add(ServiceCapability.WIFI_PAIRING_PED_INITIATED);
                        else if ( input.equalsIgnoreCase("fromseat") )
                            capabilities.add(ServiceCapability.WIFI_PAIRING_SEAT_INITIATED);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Log.e(TAG, "ServiceInfo() error: " + e.toString());
            }
        }

        @Override
        public String toString()
        {
            return "ServiceInfo{" +
                    "serviceName=" + serviceName +
                    " , serviceState=" + serviceState +
                    "}";
        }

        @Override
        public boolean equals(Object o)
        {
            return (o instanceof ServiceInfo) ? (this.serviceName.equals(((ServiceInfo)o).serviceName)) : (false);
        }

        @Override
        public int hashCode()
        {
            return this.serviceName.hashCode();
        }

        /**
         * Get the service short name.
         * @return a String representing the name
         */
        public String getServiceName()
        { return serviceName; }

        /**
         * Set the service short name.
         * @param serviceName a String representing the name
         */
        protected void setServiceName(String serviceName)
        { this.serviceName = serviceName; }

        /**
         * Get the State of this service.
         * @return A service State ServiceState
         */
        public ServiceState getServiceState()
        { return serviceState; }

        /**
         * Get an array of zero or more ServiceCapability values that describe the capabilities of this service.
         * @return A list of ServiceCapability
         */
        public List<ServiceCapability> getServiceCapability()
        { return (List)capabilities; }


        /**
         * Set the service state.
         * @param serviceState ServiceState
         */
        protected void setServiceState(ServiceState serviceState)
        { this.serviceState = serviceState; }

    }

    /**
     * Callback for the server status request.
     */
    public interface ServerStatusCallback
    {
        /**
         * This method is called with the status of the backend Inflight server.
         * @param result true if the server is available, false otherwise.
         */
        public void isServerAvailable(boolean result);
    }

    /**
     * Listener that will be triggered when the server changes the status of any service.
     */
    public interface ServiceStateChangedListener
    {
        /**
         * Triggered when the server changes the status of any service.
         * @param serviceInfo ServiceInfo object
         */
        public void onServiceStateChanged(ServiceInfo serviceInfo);
    }

    /**
     * Listener that will be triggered when the Server status has changed
     */
    public interface ServerStatusChangedListener
    {
        /**
         * Triggered when the server changes its status.
         * @param serverState true when the In-flight Server is running, false otherwise.
         */
        public void onServerStatusChangedListener(boolean serverState);
    }

    /**
     * Listener that will be triggered when the list of available services changes.
     */
    public interface ServiceDiscoveryListChangedListener
    {
        /**
         * Called when the list of available services has changed.
         * @param services A list of ServiceInfo(s)
         */
        public void onServiceDiscoveryListChanged(List<ServiceInfo> services);
    }

    /**
     * Listener that will be triggered when the service discovery returns
     */
    public interface ServiceDiscoveryListReadyListener
    {
        /**
         * Triggered when service list request is successful.
         */
        public void onServiceDiscovered();

        /**
         * Triggered when service list request failed.
         */
        public void onServiceDiscoveryError();
    }


    // **** Constructor **************
    /**
     * Constructor
     * @param contextToUse Application context
     * @param discoveryListener Listener notified when the discovery returns
     */
    private ServiceDiscoveryV1(Context contextToUse,
                               ServiceDiscoveryListReadyListener discoveryListener)
    {
        Log.v(TAG, "create ServiceDiscoveryV1");
        discoveryClient = new ServiceDiscoveryClient(contextToUse, discoveryListener);
    }


    /**
     * Instantiate the service.
     * @param contextToUse Application context
     * @param callbackToUse The callback which will be triggered once the service is instantiated or when errors occur.
     * @param testFramework The test framework to use
     */
    public static void initService(final Context contextToUse,
                                   final IInFlightCallback callbackToUse,
                                   final InFlight testFramework)
    {
        /* Get the name of the service. */
        final String serviceName = InFlightServices.SERVICE_DISCOVERY_V1_SERVICE.getServiceName();
        /* If testFramework is null, create a new object */
        final InFlight f = ((testFramework!=null) ? (testFramework) : (new InFlight()));
        /* Check the compatibility of the service. */
        if (f.checkCompatibility(contextToUse, serviceName, SDK_VERSION, callbackToUse))
        {
            /* Instantiate an object. */
            instance = new ServiceDiscoveryV1(contextToUse.getApplicationContext(),
                    new ServiceDiscoveryListReadyListener() {
                        @Override
                        public void onServiceDiscovered() {
                            if (callbackToUse != null) {
                                /* Invoke callback onInitServiceComplete() */
                                callbackToUse.onInitServiceComplete(
                                                                instance,   /* The service instance */
                                                                serviceName /* String Service name */
                                                                   );
                            }
                            /* Clear static member.*/
                            instance = null;
                        }

                        @Override
                        public void onServiceDiscoveryError() {
                            if (callbackToUse != null) {
                                /* Invoke callback onInitServiceFailed() */
                                callbackToUse.onInitServiceFailed(
                                                        serviceName,                            /* String Service name */
                                                        InFlight.Error.ERROR_SERVICE_UNAVAILABLE    /* Enum Error */
                                                                 );
                            }
                            /* Clear static member.*/
                            instance = null;
                        }
                    });
        }
    }

    /**
     * Requests the status of the server.
     * @param callbackToUse Callback receiving the server status
     */
    public static void getServerStatus(final ServerStatusCallback callbackToUse)
    {ServiceDiscoveryClient.getServerStatus(callbackToUse);}

    /**
     * Returns the list of available services.
     *
     * @return A list of ServiceInfo objects.
     */
    public List<ServiceInfo> getAvailableServices()
    { return discoveryClient.getServices(); }

    /**
     * Method to retrieve the current state of a given service.
     * @param serviceName serviceName is the name of the service to query for state
     * @return ServiceState The state of the service (either UNKNOWN, ENABLED, DISABLED, or NOT_AVAILABLE)
     * @throws ServiceDiscoveryInvalidServiceNameException If the service name is invalid.
     */
    public ServiceState getServiceState(String serviceName) throws ServiceDiscoveryInvalidServiceNameException
    { return discoveryClient.getServiceState(serviceName); }

    /**
     * Method to check the availability of the server.
     * @return Returns true if In-flight Server is available and false if Inflight Server is not available.
     */
    public boolean isServerAvailable()
    { return discoveryClient.isServerAvailable(); }

    /**
     * Set the ServiceStateChangedListener to be notified about changes in service state.
     * @param serviceStateChangedListener ServiceStateChangedListener callback.
     */
    public void setServiceStateChangedListener(ServiceStateChangedListener serviceStateChangedListener)
    { discoveryClient.setServiceStateChangedListener(serviceStateChangedListener); }

    /**
     * Method to register for a callback to be called when the Server status changes.
     * @param serverStatusChangedListener serverStatusChangedListener callback
     */
    public void setServerStatusChangedListener(ServerStatusChangedListener serverStatusChangedListener)
    { discoveryClient.setServerStatusChangedListener(serverStatusChangedListener); }

    /**
     * Set the ServiceDiscoveryListChangedListener to notify about updated list of available Services
     * @param serviceDiscoveryListChangedListener ServiceDiscoveryListChangedListener
     */
    public void setServiceDiscoveryListChangedListener(ServiceDiscoveryListChangedListener serviceDiscoveryListChangedListener)
    { discoveryClient.setServiceDiscoveryListChangedListener(serviceDiscoveryListChangedListener); }


    /**
     * Releases the discovery client when this object is finalized.
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        /* Always call the super method first. */
        super.finalize();
        Log.v(TAG, "finalize()");

        /* cleanup here*/
        if(discoveryClient!=null){
            discoveryClient.release();
        }
    }
}
