package aero.panasonic.inflight.services.data.fs.volley;

import static org.junit.Assert.assertEquals;

import aero.panasonic.inflight.services.InFlightServices;

import airserver.AirServer;
import airserver.SharedAirServer;

import android.os.Bundle;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A service's JSON request goes through its RequestQueue to the air server stand-in, which the
 * test JVM's settings (the pom's surefire argLine) put on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonRequestTest {


    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    /** Started from a test so that the server's TLS comes from the sandbox's providers, as the client's does. */
    @Before
    public void startAirServer() throws Exception {
        SharedAirServer.startOnce();
    }

    @AfterClass
    public static void stopAirServer() {
        SharedAirServer.stop();
    }

    private void send(final String path) {
        JsonRequest request = new JsonRequest() {
            @Override
            protected String getRequestPath() {
                return path;
            }
        };
        request.setListener(new JsonRequestListener() {
            @Override
            public void onDataReceived(Bundle options, JSONObject response) {
                results.add(response);
            }

            @Override
            public void onError(int errorCode) {
                results.add(errorCode);
            }
        });
        RequestQueue.getInstance(RuntimeEnvironment.getApplication(), InFlightServices.CONTENT_DISCOVERY)
                .submitRequest(request.getRequest());
    }

    @Test
    public void theJsonOfTheAirServerReachesTheListener() throws Exception {
        send(AirServer.FLIGHT_DATA_PATH);
        assertEquals("DA123", ((JSONObject) results.poll(30, TimeUnit.SECONDS)).getString("flight_number"));
    }

    @Test
    public void aFailedRequestGivesItsHttpStatus() throws Exception {
        send("/inflight/services/none");
        assertEquals(404, results.poll(30, TimeUnit.SECONDS));
    }
}
