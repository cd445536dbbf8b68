/*
 * Runs IfeService against the event server on this machine through BoundIfeService, which each
 * test gets fresh in setUp and closes in tearDown. Tests register callbacks through the service's
 * binder API, subscribe to events and wait until the server counts a subscriber. They then
 * publish, unsubscribe or drop the connection and wait for the effect. Callbacks append plain
 * strings to one synchronized list, which the waits poll while idling the main looper, so
 * assertions compare those strings rather than the callback arguments.
 */
package aero.panasonic.inflight.services.ifeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.flightdata.FlightDataV1Info;
import aero.panasonic.inflight.services.ifeservice.aidl.ICatalogStatusUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ILiveTextNewsUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveyEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveysEventService;
import aero.panasonic.inflight.services.utils.Log;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IfeServiceTest {

    /**
     * Server event names the service is expected to use for these subscriptions; the tests count
     * subscribers and publish under these names.
     */
    private static final String TAIL_NUMBER = "core.flightdata.tail_number";
    private static final String ALTITUDE = "core.flightdata.altitude_feet";
    private static final String SEAT = "core.remote_comm.message";
    private static final String GROUND_SPEED = "core.flightdata.ground_speed_knots";

    /**
     * Synchronized because callbacks may run on the service's own threads while the test thread
     * polls the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private BoundIfeService ife;

    @Before
    public void setUp() throws Exception {
        ife = new BoundIfeService();
    }

    @After
    public void tearDown() throws Exception {
        ife.close();
    }

    /**
     * Matches the whole recorded string, so the expected text must give the prefix and the data
     * exactly.
     */
    private void awaitEvent(String event) throws Exception {
        BoundIfeService.await(event, () -> events.contains(event));
    }

    private IFlightDataEventCallback flightData() {
        return new IFlightDataEventCallback.Stub() {
            @Override
            public void onFlightDataEventUpdate(int id, String data) {
                // The id is the FlightDataV1Info ordinal, so the tail number event with data
                // N123PA is recorded as TAIL_NUMBER N123PA.
                events.add(FlightDataV1Info.values()[id] + " " + data);
            }

            @Override
            public void onConnectionReset() {
            }

            @Override
            public void onUnsuscribeDone() {
            }
        };
    }

    @Test
    public void flightDataSubscriptionDeliversItsEvents() throws Exception {
        IFlightDataEventCallback callback = flightData();
        // Client id 7 is registered before subscribing, and the same id and callback are passed to
        // the subscribe call.
        ife.api.registerFlightDataEventController(7, callback);
        ife.api.subscribeFlightDataEvent(new ArrayList<>(Arrays.asList(FlightDataV1Info.TAIL_NUMBER.ordinal(),
                FlightDataV1Info.ALTITUDE.ordinal())), 7, callback);
        // Waits for the server to count a subscriber, so the published tail number goes to a
        // subscribed connection.
        ife.awaitSubscribed(ALTITUDE);

        ife.server.publish(TAIL_NUMBER, "N123PA");
        awaitEvent("TAIL_NUMBER N123PA");
    }

    @Test
    public void flightDataSubscribeWithoutAnEventListLeavesTheServiceRunning() throws Exception {
        IFlightDataEventCallback callback = flightData();
        ife.api.registerFlightDataEventController(7, callback);
        // The service must handle a null event list without stopping, and the subscription that
        // follows must still reach the server.
        ife.api.subscribeFlightDataEvent(null, 7, callback);
        ife.api.subscribeFlightDataEvent(new ArrayList<>(Collections.singletonList(FlightDataV1Info.TAIL_NUMBER.ordinal())), 7, callback);
        ife.awaitSubscribed(TAIL_NUMBER);
    }

    @Test
    public void unsubscribingFlightDataDropsOnlyThatEventOnTheServer() throws Exception {
        IFlightDataEventCallback callback = flightData();
        ife.api.registerFlightDataEventController(7, callback);
        ife.api.subscribeFlightDataEvent(new ArrayList<>(Arrays.asList(FlightDataV1Info.TAIL_NUMBER.ordinal(),
                FlightDataV1Info.ALTITUDE.ordinal())), 7, callback);
        ife.awaitSubscribed(ALTITUDE);

        ife.api.unsubscribeFlightDataEvent(new ArrayList<>(Collections.singletonList(FlightDataV1Info.TAIL_NUMBER.ordinal())), 7, callback);
        // Only TAIL_NUMBER was unsubscribed, so ALTITUDE keeps exactly one subscriber.
        BoundIfeService.await("tail number unsubscribed", () -> ife.server.subscribers(TAIL_NUMBER) == 0);
        assertEquals(1, ife.server.subscribers(ALTITUDE));

        // After a reconnect the service subscribes again to what is left, and only to that.
        ife.server.disconnectClients();
        ife.awaitSubscribed(ALTITUDE);
        // Checked after ALTITUDE has been subscribed again, so the reconnect's resubscription has
        // already happened and the tail number is not among it.
        assertEquals(0, ife.server.subscribers(TAIL_NUMBER));
    }

    @Test
    public void unregisteringTheLastFlightDataClientUnsubscribesOnTheServer() throws Exception {
        IFlightDataEventCallback callback = flightData();
        ife.api.registerFlightDataEventController(7, callback);
        ife.api.subscribeFlightDataEvent(new ArrayList<>(Collections.singletonList(FlightDataV1Info.GROUND_SPEED.ordinal())), 7, callback);
        ife.awaitSubscribed(GROUND_SPEED);

        // Unregistering the only client with id 7, without an explicit unsubscribe, is expected to
        // remove its ground speed subscription on the server.
        ife.api.unregisterFlightDataEventController(7);
        BoundIfeService.await("ground speed unsubscribed", () -> ife.server.subscribers(GROUND_SPEED) == 0);
    }

    @Test
    public void newsCatalogAndExConnectAreSubscribedAgainAfterAReconnect() throws Exception {
        ife.api.subscribeLiveTextNewsUpdateEvent(2, new ILiveTextNewsUpdateCallback.Stub() {
            @Override
            public void onLiveTextNewsUpdated(String topic) {
            }
        });
        ife.api.subscribeCatalogStatusUpdateEvent(2, new ICatalogStatusUpdateCallback.Stub() {
            @Override
            public void onCatalogStatusUpdate(int type, String payLoad) {
            }

            @Override
            public void onConnectionReset() {
            }
        });
        ife.api.registerExConnectUpdateEvent(2, new IExConnectEventCallback.Stub() {
            @Override
            public void onExConnectEventUpdate(int eventId, String eventDetail) {
            }

            @Override
            public void onConnectionReset() {
            }
        });
        // These are the server events the three calls are expected to subscribe to. Each is
        // checked after the first connect and again after the server drops its clients.
        List<String> names = Arrays.asList("core.flightdata.td_id_ltn_last_update_time",
                "cmi.shopping.service.disabled", "core.exconnect.session_end");
        for (String name : names) {
            ife.awaitSubscribed(name);
        }

        ife.server.disconnectClients();
        for (String name : names) {
            ife.awaitSubscribed(name);
        }
    }

    @Test
    public void seatPairingSubscriptionDeliversItsEvents() throws Exception {
        ife.api.registerSeatPairingController(3, new ISeatEventCallback.Stub() {
            @Override
            public void onSeatEvent(int id, String data) {
                events.add("seat " + id + " " + data);
            }

            @Override
            public void onConnectionReset() {
            }

            @Override
            public void unSubscribeDone() {
            }
        });
        // Requests seat event id 0 for client 3, registered above; the callback records the id as
        // received, so the expected string starts with seat 0.
        ife.api.subscribeSeatPairingEvent(new ArrayList<>(Collections.singletonList(0)), 3);
        ife.awaitSubscribed(SEAT);

        ife.server.publish(SEAT, "{\"seat\":\"12A\"}");
        awaitEvent("seat 0 {\"seat\":\"12A\"}");

        ife.api.unsubscribeSeatPairingEvent(new ArrayList<>(Collections.singletonList(0)), 3);
        // After the unsubscribe, the server's count for the seat event has to fall to zero.
        BoundIfeService.await("seat unsubscribed", () -> ife.server.subscribers(SEAT) == 0);
    }

    @Test
    public void connectionStateCallbackSeesConnectAndDisconnect() throws Exception {
        ife.api.registerIfeSystemEvent(5, new IIfeServiceEventCallback.Stub() {
            @Override
            public void onIfeServiceEvent(int event, String msg) {
            }

            @Override
            public void onConnectionStateChange(int event, String msg) {
                events.add(IfeService.IfeServiceEvent.values()[event].name());
            }
        });
        // The logging-set subscription shows the service has connected. Clearing the list drops
        // anything recorded during that first connection, so only the events of the forced
        // disconnect are checked.
        ife.awaitSubscribed(EventRegistry.getLoggingSetEvent());
        events.clear();

        ife.server.disconnectClients();
        // The enum ordinal passed to onConnectionStateChange is recorded by its name, and each of
        // the two names is waited for separately.
        awaitEvent("DISCONNECTION");
        awaitEvent("RECONNECTION");
    }

    @Test
    public void logLevelFollowsLoggingSet() throws Exception {
        ife.api.registerPacInternalEvent(9, new IPacInternalEventCallback.Stub() {
            @Override
            public void onPacInternalEventUpdate(String data) {
                events.add(data);
            }

            @Override
            public void onConnectionReset() {
            }
        });
        ife.awaitSubscribed(EventRegistry.getLoggingSetEvent());

        // The published level warn must both change the global Log level to WARNING and reach the
        // PAC internal callback as raw JSON.
        ife.server.publish(EventRegistry.getLoggingSetEvent(), new JSONObject().put("level", "warn"));
        BoundIfeService.await("log level", () -> Log.getLogLevel() == Log.LOG_LEVEL.WARNING);
        BoundIfeService.await("logging event", () -> !events.isEmpty());
        assertTrue(events.get(0).contains("\"level\":\"warn\""));
        // The dynamic logging binder returned by requestService for INTERNAL reports the level as
        // the enum ordinal.
        assertEquals(Log.LOG_LEVEL.WARNING.ordinal(),
                IDynamicLoggingService.Stub.asInterface(ife.api.requestService("INTERNAL")).getLogLevel());
        // Log's level is static and outlives the test, so it is put back to the default.
        Log.setLogLevel(Log.getDefaultLogLevel());
    }

    @Test
    public void surveyShowReachesTheSubscribedSurveyCallback() throws Exception {
        // The surveys binder comes from requestService; the callback is registered under id 4 and
        // then subscribed with the same id and callback.
        ISurveysEventService surveys = ISurveysEventService.Stub.asInterface(ife.api.requestService("SURVEYS_SERVICE"));
        ISurveyEventCallback callback = new ISurveyEventCallback.Stub() {
            @Override
            public void onShowEvent(String json) {
                events.add(json);
            }
        };
        surveys.registerSurveyEventController(4, callback);
        surveys.subscribeSurveyEvent(4, callback);
        ife.awaitSubscribed("core.surveys.show");

        ife.server.publish("core.surveys.show", new JSONObject().put("survey_id", "s1"));
        BoundIfeService.await("survey", () -> !events.isEmpty());
        // The survey JSON reaches the callback as a string that contains the published survey_id.
        assertTrue(events.get(0).contains("\"survey_id\":\"s1\""));
    }

    @Test
    public void surveysAreSubscribedThroughTheServiceBoundAgain() throws Exception {
        // This first instance hands out the surveys binder and is then destroyed along with its
        // server, and a new pair replaces it; tearDown closes the new one.
        ife.api.requestService("SURVEYS_SERVICE");
        ife.close();
        ife = new BoundIfeService();

        ISurveysEventService surveys = ISurveysEventService.Stub.asInterface(ife.api.requestService("SURVEYS_SERVICE"));
        ISurveyEventCallback callback = new ISurveyEventCallback.Stub() {
            @Override
            public void onShowEvent(String json) {
            }
        };
        surveys.registerSurveyEventController(4, callback);
        surveys.subscribeSurveyEvent(4, callback);
        // Subscribing through the new instance must still reach the new server.
        ife.awaitSubscribed("core.surveys.show");
    }

    /** Records what the service tells each player. */
    private IMediaPlayerCallback player(final String name) {
        // Only the first three calls are recorded; unregisterPlayerDone is ignored.
        return new IMediaPlayerCallback.Stub() {
            @Override
            public void deactivatePlayer() {
                events.add(name + " deactivate");
            }

            @Override
            public void activatePlayer() {
                events.add(name + " activate");
            }

            @Override
            public void activatePlayerDone() {
                events.add(name + " active");
            }

            @Override
            public void unregisterPlayerDone() {
            }
        };
    }

    @Test
    public void mediaPlayerArbitrationKeepsOnePlayerActive() throws Exception {
        // Registers the players under ids 1 and 2, the ids that activatePlayer and
        // deactivatePlayerDone refer to.
        ife.api.register(player("aod"), 1, 1);
        ife.api.register(player("vod"), 2, 2);
        ife.api.activatePlayer(1);
        awaitEvent("aod active");

        // The second player waits until the first one has let go.
        ife.api.activatePlayer(2);
        awaitEvent("aod deactivate");
        // A snapshot taken right after the deactivate request shows vod has not been activated
        // yet.
        assertTrue(!events.contains("vod active"));
        ife.api.deactivatePlayerDone(1);
        awaitEvent("vod active");
        // With vod active, the expected list of player types for id 1 names vod alone.
        assertEquals(Collections.singletonList("vod"), ife.api.getPlayerTypes(1, 0, false));
    }
}
