/*
 * Robolectric tests of SystemV1's PA events against an in-process IFE server held by
 * BoundIfeService. setUp records each local SYSTEM_EVENT broadcast as "eventName=state
 * serviceInstanceId" text and starts SystemV1 for instance "app-1". The tests then subscribe, have
 * the server publish, and poll until the expected text shows up in broadcasts.
 */
package aero.panasonic.inflight.services.systemevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.ifeservice.BoundIfeService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemV1Test {

    private static final String PA = "core.flightdata.td_id_x2_pa_state";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> broadcasts = new ArrayList<>();
    private BoundIfeService ife;
    private SystemV1 system;

    @Before
    public void setUp() throws Exception {
        ife = new BoundIfeService();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getInt falls back to -1 when the bundle has no "state" entry, so "PA=-1 app-1"
                // means either no state or a state of -1; a broadcast without a "data" bundle
                // would throw here.
                broadcasts.add(intent.getStringExtra("eventName") + "=" + intent.getBundleExtra("data").getInt("state", -1)
                        + " " + intent.getStringExtra("serviceInstanceId"));
            }
        }, new IntentFilter("aero.panasonic.inflight.services.systemV1.SYSTEM_EVENT"));
        // The tests call system straight away, so they need onInitServiceComplete to have run
        // before setUp returns; on failure system stays null.
        SystemV1.initService(context, "app-1", new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                system = (SystemV1) service;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
    }

    @After
    public void tearDown() throws Exception {
        // setUp builds a new server for each test, and this closes it.
        ife.close();
    }

    @Test
    public void subscribedPaEventIsBroadcastUntilUnsubscribed() throws Exception {
        system.subscribe(Collections.singletonList(SystemV1Events.PA));
        // The subscription reaches the server asynchronously, so publishing before this wait could
        // reach nobody and the 1 below would fail.
        ife.awaitSubscribed(PA);

        // The test expects publish to return how many subscribers it reached. It also expects
        // param1 6 to give state 1 in the broadcast, 6 from getPaStatus and PA_STATUS_ON.
        assertEquals(1, ife.server.publish(PA, new JSONObject().put("param1", 6)));
        BoundIfeService.await("PA broadcast", () -> broadcasts.contains("PA=1 app-1"));
        assertEquals(6, system.getPaStatus());
        assertEquals(SystemV1.PaStatus.PA_STATUS_ON, system.getPedPaStatus());

        system.unSubscribe(Collections.singletonList(SystemV1Events.PA));
        // Unsubscribing is asynchronous too, so the test polls the subscriber count before
        // expecting a publish to reach 0.
        BoundIfeService.await("PA unsubscribed", () -> ife.server.subscribers(PA) == 0);
        assertEquals(0, ife.server.publish(PA, new JSONObject().put("param1", 0)));
    }

    @Test
    public void paWithoutAnnouncementBitsIsOff() throws Exception {
        system.subscribe(Collections.singletonList(SystemV1Events.PA));
        ife.awaitSubscribed(PA);

        ife.server.publish(PA, new JSONObject().put("param1", 16));
        BoundIfeService.await("PA broadcast", () -> broadcasts.contains("PA=0 app-1"));
    }

    @Test
    public void stateBeforeAnyPaEventIsUnknown() throws Exception {
        // No subscription is made here: the test waits for any broadcast and then expects the PA
        // one to show -1 and the status to read UNKNOWN.
        BoundIfeService.await("connection", () -> !broadcasts.isEmpty());
        assertTrue(broadcasts.contains("PA=-1 app-1"));
        assertEquals(SystemV1.PaStatus.PA_STATUS_UNKNOWN, system.getPedPaStatus());
    }
}
