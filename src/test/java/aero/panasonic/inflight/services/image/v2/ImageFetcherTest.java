/*
 * Tests that ImageFetcher delivers images from the air server through the in-process data service
 * and from local files, and that failures come back as fetcher errors. setUp starts one AirServer
 * for the whole class, makes a bind to IfeDataService reach a Robolectric-built instance of that
 * service, and asks ImageFetcher.initService for the fetcher, which arrives through the callback
 * into fetcher. Each test calls fetch, which starts an asynchronous request and pumps the main
 * looper until an outcome lands in results. The test then checks that first outcome.
 */
package aero.panasonic.inflight.services.image.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.service.IfeDataService;

import airserver.AirServer;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageFetcherTest {

    /**
     * Static and created only while null, so every later setUp reuses the running server; it is
     * stopped and cleared once, after all tests of the class.
     */
    private static AirServer server;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Gathers both an init failure and the fetch outcome; fetch returns only the first entry, so
     * an init error recorded here would be what a test sees.
     */
    private final List<Object> results = new ArrayList<>();
    private ImageFetcher fetcher;

    /** Started from a test so that the server's TLS comes from the sandbox's providers; builds running at the same time take turns on the port. */
    @Before
    public void setUp() throws Exception {
        // Retries every 200 ms for up to two minutes while the port is taken; a BindException
        // after that deadline is rethrown and fails setup.
        for (long end = System.currentTimeMillis() + 120000; server == null; Thread.sleep(200)) {
            try {
                server = new AirServer(new File("stubs/airserver"), 443);
                server.start();
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
        // As Android would, the data service in this process answers the fetcher's bind.
        Intent intent = new Intent().setClassName(app.getPackageName(), IfeDataService.class.getName());
        // Registers the service's binder for this intent, so the fetcher's bindService connects to
        // the in-process IfeDataService instead of finding nothing.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, IfeDataService.class), Robolectric.setupService(IfeDataService.class).onBind(intent));
        // The fetcher is reachable only through this callback; a failure is recorded in results
        // instead.
        ImageFetcher.initService(app, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                fetcher = (ImageFetcher) service;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
                results.add(error);
            }
        }, null);
    }

    @AfterClass
    public static void stopAirServer() {
        server.stop();
        server = null;
    }

    private Object fetch(String url) throws InterruptedException {
        fetcher.getImageByImageInfo(new ImageInfo(url, "", "", ImageInfo.IMAGE_TYPE_POSTER), new ImageFetcher.onImageReceivedListener() {
            @Override
            public void onImageReceived(Bitmap image, RequestImage request) {
                results.add(image);
            }

            @Override
            public void onImageError(ImageFetcher.Error error) {
                results.add(error);
            }
        }).executeAsync();
        // Polls for up to 30 s, idling the main looper each round so callbacks posted there can
        // run, and stops as soon as any outcome arrives.
        for (long end = System.currentTimeMillis() + 30000; results.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Null after a timeout, so a test's use of the result then fails instead of hanging.
        return results.isEmpty() ? null : results.get(0);
    }

    @Test
    public void anImageByUrlComesFromTheServerThroughTheDataService() throws Exception {
        Bitmap image = (Bitmap) fetch("https://airservices.example/images/poster_64x48.png");
        assertEquals(64, image.getWidth());
        assertEquals(48, image.getHeight());
    }

    @Test
    public void anImageFileIsReadAtASixteenthOfItsSize() throws Exception {
        File file = new File(app.getCacheDir(), "poster.png");
        // A 320x160 image is written; the expected 20x10 is each side divided by 16 (320/16 = 20,
        // 160/16 = 10).
        ImageIO.write(new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB), "png", file);
        Bitmap image = (Bitmap) fetch(file.getPath());
        assertEquals(20, image.getWidth());
        assertEquals(10, image.getHeight());
    }

    @Test
    public void aMissingFileIsReportedAsImageNotFound() throws Exception {
        // The path names a file that was never written.
        assertEquals(ImageFetcher.Error.ERROR_IMAGE_NOT_FOUND, fetch(new File(app.getCacheDir(), "none.png").getPath()));
    }

    @Test
    public void aMissingImageOnTheServerIsAServerError() throws Exception {
        assertEquals(ImageFetcher.Error.ERROR_SERVER_ERROR, fetch("https://airservices.example/images/none.jpg"));
    }
}
