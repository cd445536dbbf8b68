package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.services.analytics.AnalyticsTimeInterval;
import aero.panasonic.inflight.services.data.datasourcemanager.IfeFlightdataDataSourceManager;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.security.PrivilegeChecker;
import aero.panasonic.inflight.services.utils.Log;

import android.app.Service;
import android.content.Context;
import android.os.HandlerThread;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Android service whose callback lists, response thread and handler are static, so they are shared
 * by every instance in the process and outlive any single instance.
 */
public class IfeDataService extends Service {
    private static final String TAG = IfeDataService.class.getSimpleName();
    public static final String CONTENTDISCOVERY = "contentdiscovery";
    public static final String FLIGHTDATA = "flightdata";
    public static final String METADATA = "metadata";
    public static final String CATALOG = "catalog";
    public static final String BROADCASTMAP = "broadcastmap";
    public static final String ANALYTICS = "analytics";
    public static final String ADVERTISING = "advertising";
    public static final String AIRPORTINFO = "airportinfo";
    public static final String PARENTALCONTROL = "parentalcontrol";
    public static final String SYSTEMSERVICE = "systemservice";
    public static final String SEATPAIRING = "seatpairing";
    public static final String SERVICEDISCOVERY = "servicediscovery";
    public static final String PASSENGER_DATA = "passenger-data";

    public static final String BUNDLE_EXTRAS_DATA = "data";

    public static final String KEY_REQUEST_ID = "request_id";
    public static final String KEY_REQUEST_TYPE = "request_type";
    public static final String KEY_DATA_RESPONSE = "data_response";
    public static final String KEY_DATABUNDLE_RESPONSE = "databundle_response";
    public static final String KEY_INVALID_ICAO = "invalid_icao";
    public static final String KEY_FMI_IMAGE_FILTER = "fmi_image_filter";
    private static ResponseControllerThread responseThread;
    static MessageHandler handler;

    private static MetadataCallbackList metadataCallbacks;
    private static FlightDataCallbackList flightDataCallbacks;
    private static CompletionCallbackList sCompletionCallbacks;
    private static ParentalControlCallbackList parentalControlCallbacks;
    private static AirportInfoCallbackList airportInfoCallbacks;
    private static FlightMapImageCallbackList flightMapImageCallbacks;
    private static CrewSessionCallbackList crewSessionCallbacks;
    private static CatalogCallbackList callbackRegistry;
    private static SystemServiceInfoCallbackList systemServiceInfoCallbacks;
    private static ComponentCallbackList componentCallbacks;
    private static ServiceDiscoveryCallbackList serviceDiscoveryCallbacks;
    private static ExtraResponseRegistry extraResponseRegistry;
    static private AdvertisingCallbackList advertisingCallbacks;
    private static ExtvMetadataCallbackList extvMetadataCallbacks;

    private  static Job analyticsCallbacks;
    private static LiveTextNewsCallbackList imageResponseRegistry;
    private static CrewOrderCallbackList crewOrderCallbacks;
    private static ConnectingGateCallbackList connectingGateCallbacks;
    private static CatalogManagementCallbackList catalogManagementCallbacks;
    private static RoutesInfoCallbackList airportResponseRegistry;
    private static EpgCallbackList epgCallbacks;
    private static PassengerDataCallbackList passengerDataCallbacks;
    private static ExConnectCallbackList exConnectCallbacks;

    /**
     * A static final boolean is a compile-time constant that Java inlines into callers, so code
     * that reads it must be recompiled when the value changes.
     */
    public static final boolean PACDEBUG = true;

    /**
     * Atomic so request ids stay distinct when requests arrive on several binder threads at once;
     * the first incrementAndGet returns 1.
     */
    private static AtomicInteger requestCounter = new AtomicInteger();

    private HashMap airlineIdByRefId = new HashMap();
    private AnalyticsTimeInterval analyticsTimeInterval;
    private PrivilegeChecker mPrivilegeChecker;
    //! manager of flight data acquisition from IFE service
    private IfeFlightdataDataSourceManager flightDataSourceManager;
    //! connection to IfService
    private IfeServiceConnection connection;
    //! pendinglist for IFEServiceConnected
    private ArrayList mPendingList;

    /**
     * Binder stub called by the IFE service on a binder thread, not the main thread.
     */
    private final IFlightDataEventCallback.Stub mFlightDataEventCallback = new IFlightDataEventCallback.Stub() {
        /**
         * flight-data event update from IFE service
         *
         * @param eventId event-id from IFE SDK
         * @param data event data
         */
        @Override
        public void onFlightDataEventUpdate(int eventId, String data) throws RemoteException {
            // The event is only logged here; nothing else reacts to it.
            Log.i(TAG, "onFlightDataEventUpdate(" + eventId + ", " + data + ")");
        }

        /**
         * advise that the unsubscribe method call is done
         */
        @Override
        public void onUnsuscribeDone() throws RemoteException {
            Log.v(TAG, "IFlightDataEventCallback.onUnsuscribeDone()");
        }

        /**
         * notifies of ife-service disconnection
         */
        @Override
        public void onConnectionReset() throws RemoteException {
        }
    };

    /**
     * Binder stub whose event payload carries logging settings.
     */
    private final IPacInternalEventCallback.Stub mPacInternalEventCallback = new IPacInternalEventCallback.Stub() {
        @Override
        public void onPacInternalEventUpdate(String data) throws RemoteException {
            Log.v(TAG, "onPacInternalEventUpdate() " + data);
            // The raw payload string is handed over unchanged.
            PacInternalEventHelper.handleLoggingSet(data);
        }

        @Override
        public void onConnectionReset() throws RemoteException {

        }
    };

    private HashMap serviceTypeByRefId = new HashMap();
    /**
     * No initializer, so this stays null until it is assigned.
     */
    private HashMap<String, String> icaoByRequestId;

    private RequestAdapter requestManager = null;

    private static Context appContext;
    private String seatClass;

    final class ResponseControllerThread extends HandlerThread {
        public ResponseControllerThread() {
            // Priority 0 is the default Android thread priority; the name identifies the thread in
            // thread dumps.
            super("ResponseController", 0);
        }

        @Override
        public final void run() {super.run();}
    }

}
