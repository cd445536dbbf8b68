/*
 * Exercises IDataApi calls of the data service against a local air server on port 443. Each test
 * binds a fresh Robolectric service, registers a callback under its own client id, makes a
 * request, and reads what the callback put on the results queue. Callbacks add a Bundle on success
 * and a "code message" string on error. received() therefore both waits and asserts that a Bundle
 * arrived, and shows the error text otherwise. The server sits in a static field: the first test's
 * @Before starts it, and it is stopped after the class. The airport cache test calls the parser
 * directly on a literal response.
 */
package aero.panasonic.inflight.services.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.EPGFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.EPGRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryService;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartService;
import aero.panasonic.inflight.services.utils.RequestType;

import airserver.AirServer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.BindException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The IDataApi jobs whose requests the data service can form, against the air server stand-in on
 * this machine. The test JVM's settings (the pom's surefire argLine) point the code's host names
 * at this machine (jdk.net.hosts.file) and trust the stand-in's certificate (javax.net.ssl.trustStore).
 */
@RunWith(RobolectricTestRunner.class)
public class IfeDataServiceTest {

    /**
     * This is static so it outlives each test instance. It stays null until a start succeeds,
     * which is the condition the retry loop checks.
     */
    private static AirServer server;

    /**
     * JUnit makes a new instance for each test, so each test gets its own queue and results never
     * carry over.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    /**
     * Started from the first test rather than before the class, so that the server takes its TLS
     * from the same security providers as the client in the sandbox; builds running at the same
     * time take turns on the port.
     */
    @Before
    public void startAirServer() throws Exception {
        // Retries every 200 ms while the port is busy, for up to 120000 ms from the first try. A
        // BindException at 119 s is swallowed and retried, while one at 121 s is rethrown. Once
        // server is set, later tests skip the loop.
        for (long end = System.currentTimeMillis() + 120000; server == null; Thread.sleep(200)) {
            try {
                // This serves the files under stubs/airserver on port 443, the HTTPS default, so
                // the https URLs in the tests carry no port.
                server = new AirServer(new File("stubs/airserver"), 443);
                server.start();
            } catch (BindException e) {
                // After the deadline the last BindException is rethrown and fails the test.
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    @AfterClass
    public static void stopAirServer() {
        // Runs once after all tests of the class, so every test shares the one server.
        server.stop();
    }

    /**
     * Each call sets up a new service instance. asInterface on an in-process binder returns the
     * local stub.
     */
    private static IDataApi bind() {
        IfeDataService service = Robolectric.setupService(IfeDataService.class);
        return IDataApi.Stub.asInterface(service.onBind(new Intent()));
    }

    /**
     * Waits up to 30 seconds. The assertion message is the received object as text, so a failure
     * shows an error string such as "0 DATA_ERROR_SERVER_ERROR", or null on timeout.
     */
    private Bundle received() throws InterruptedException {
        Object result = results.poll(30, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), result instanceof Bundle);
        return (Bundle) result;
    }

    @Test
    public void flightDataComesBackOnItsCallback() throws Exception {
        IDataApi api = bind();
        // Registers under client id 7, the same id later passed to fetchFlightData.
        api.registerFlightData(new IFlightDataCallback.Stub() {
            @Override
            public void onFlightDataSuccess(Bundle bundle) {
                results.add(bundle);
            }

            @Override
            public void onFlightDataError(int errorCode, String errorMsg) {
                results.add(errorCode + " " + errorMsg);
            }
        }, 7);
        // fetchFlightData returns a request id at once. The Bundle that arrives later carries the
        // same id, which ties the reply to the request.
        String requestId = api.fetchFlightData(7);

        Bundle bundle = received();
        assertEquals(requestId, bundle.getString(IfeDataService.KEY_REQUEST_ID));
        assertEquals("REQUEST_FLIGHT_DATA", bundle.getString(IfeDataService.KEY_REQUEST_TYPE));
        JSONObject flight = new JSONObject(bundle.getString(IfeDataService.KEY_DATA_RESPONSE));
        assertEquals("DA123", flight.getString("flight_number"));
        // Only the sum is checked: elapsed time plus remaining time must total 42600, however the
        // server splits it.
        assertEquals(42600, flight.getLong("time_since_departure") + flight.getLong("time_to_destination"));
    }

    /**
     * Registers a flight map image callback under refId on a fresh binding. Both resolution and
     * download replies go on the queue as Bundles, and errors go on as the request id and message
     * joined by a space.
     */
    private IDataApi bindForFlightMapImages(int refId) throws Exception {
        IDataApi api = bind();
        api.registerFlightMapImage(new IFlightMapImageCallback.Stub() {
            @Override
            public void onFlightMapImageResolutionAvailable(Bundle data) {
                results.add(data);
            }

            @Override
            public void onFlightMapImageDownloadComplete(Bundle data) {
                results.add(data);
            }

            @Override
            public void onFlightMapImageError(int requestId, String error) {
                results.add(requestId + " " + error);
            }
        }, refId);
        return api;
    }

    /**
     * The filter bundle carries only the image URL, under KEY_FMI_IMAGE_FILTER.
     */
    private static Bundle imageFilter(String url) {
        Bundle filter = new Bundle();
        filter.putString(IfeDataService.KEY_FMI_IMAGE_FILTER, url);
        return filter;
    }

    @Test
    public void flightMapImageByUrlComesBack() throws Exception {
        bindForFlightMapImages(8).downloadFlightMapImage(8, imageFilter("https://airservices.example/flightmap/map_320x240.png"));

        Bundle bundle = received();
        // The image arrives as a Bitmap Parcelable under KEY_DATA_RESPONSE, and its size must
        // equal the 320x240 in the file name.
        Bitmap map = bundle.getParcelable(IfeDataService.KEY_DATA_RESPONSE);
        assertEquals(320, map.getWidth());
        assertEquals(240, map.getHeight());
    }

    @Test
    public void aMissingImageIsReportedAsAServerError() throws Exception {
        bindForFlightMapImages(9).downloadFlightMapImage(9, imageFilter("https://airservices.example/flightmap/none.png"));

        // A missing file yields an error string rather than a Bundle. The error callback reports
        // request id 0 here, not the client id 9.
        assertEquals("0 DATA_ERROR_SERVER_ERROR", results.poll(30, TimeUnit.SECONDS));
    }

    @Test
    public void aHospitalityCategoryImageComesBackAsABitmap() throws Exception {
        IDataApi api = bind();
        api.registerCatalog(new ICatalogCallback.Stub() {
            @Override
            public void onCatalogRequestSuccess(String requestId, Bundle response) {
                results.add(response);
            }

            @Override
            public void onCatalogRequestError(String requestId, int errorId, String errorMessage) {
                results.add(errorId + " " + errorMessage);
            }
        }, 11);
        // The catalog filter holds only the image URL, and the request type
        // REQUEST_HOSPITALITY_CATEGORY_IMAGE asks for that image.
        CatalogFilterParcelable filter = new CatalogFilterParcelable();
        filter.setImageUrl("https://airservices.example/catalog/spa_64x48.png");
        api.sendCatalogRequest(new CatalogRequestParcelable(RequestType.REQUEST_HOSPITALITY_CATEGORY_IMAGE, filter), 11);

        Bitmap image = received().getParcelable(IfeDataService.KEY_DATA_RESPONSE);
        // Only the width is checked against the 64 in the file name spa_64x48.
        assertEquals(64, image.getWidth());
    }

    @Test
    public void anEpgImageComesBackFromItsUrl() throws Exception {
        IDataApi api = bind();
        api.registerEPG(new IEPGCallback.Stub() {
            @Override
            public void onEPGRequestSuccess(String requestId, Bundle bundle) {
                results.add(bundle);
            }

            @Override
            public void onEPGRequestError(String requestId, int errorCode, String errorMsg) {
                results.add(errorCode + " " + errorMsg);
            }
        }, 12);
        // The EPG filter is built from the image URL alone, and REQUEST_EPG_GET_IMAGES asks for it
        // under client id 12.
        EPGFilterParcelable filter = new EPGFilterParcelable("https://airservices.example/epg/news_80x60.png");
        api.sendEPGRequest(new EPGRequestParcelable(RequestType.REQUEST_EPG_GET_IMAGES, filter), 12);

        Bitmap image = received().getParcelable(IfeDataService.KEY_DATA_RESPONSE);
        assertEquals(80, image.getWidth());
    }

    @Test
    public void airportsStillComeThroughAfterTheCacheIsCleared() throws Exception {
        // The shared cache is obtained and cleared first, so the parsing below is checked on an
        // emptied cache.
        AirportInfoCache.getInstance();
        AirportInfoCache.clearCache();
        // The input is a JSON array of entries with a response code and body. The first result
        // string must be a JSON array whose first object is that body, with icao "klax".
        String[] parsed = AirportInfoCache.parseResponse("[{\"response_code\":200,\"body\":{\"icao\":\"klax\"}}]", "klax");

        assertEquals("klax", new JSONArray(parsed[0]).getJSONObject(0).getString("icao"));
    }

    @Test
    public void aClientThatDidNotRegisterIsRefused() throws Exception {
        // No callback was registered for client id 10, so fetchFlightData returns null instead of
        // a request id.
        assertNull(bind().fetchFlightData(10));
    }

    @Test
    public void requestServiceHandsOutTheNamedServices() throws Exception {
        IDataApi api = bind();
        // A known name yields a binder whose asInterface is the local stub of the matching
        // service.
        IBinder contentDiscovery = api.requestService("com.obdaren.dummyairline", "CONTENT_DISCOVERY");
        assertTrue(IContentDiscoveryService.Stub.asInterface(contentDiscovery) instanceof IContentDiscoveryService.Stub);
        IBinder crewCart = api.requestService("com.obdaren.dummyairline", "CREW_CART_V1_SERVICE");
        assertTrue(ICrewCartService.Stub.asInterface(crewCart) instanceof ICrewCartService.Stub);
        // An unknown service name such as WEATHER yields null.
        assertNull(api.requestService("com.obdaren.dummyairline", "WEATHER"));
    }
}
