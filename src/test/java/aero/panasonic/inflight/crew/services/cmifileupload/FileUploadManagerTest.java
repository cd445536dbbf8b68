/*
 * Uploads a 25000-byte random component file through the data service, bound in this process, to a
 * local upload server, then checks that the bytes the server stored match the original.
 * startServer runs before the request and stopServer after each test. Every callback from the
 * service lands in the results queue: progress and success as Bundles, errors as their integer
 * code. The wait loop therefore fails on the first error and ends once reported progress reaches
 * 100.
 */
package aero.panasonic.inflight.crew.services.cmifileupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IComponentCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.service.IfeDataService;
import aero.panasonic.inflight.services.utils.RequestType;

import crewupload.CrewUploadServer;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A crew component upload through the bound data service, over TCP to the upload stand-in on
 * this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploadManagerTest {

    /**
     * Gives each test a fresh directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stays null until a server object is assigned, which is what ends the loop in startServer.
     */
    private CrewUploadServer server;
    /**
     * Shared by all three callbacks; a Bundle means progress or success, and an Integer means an
     * error code.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Builds running at the same time on this machine take turns on the port. */
    private void startServer(File received) throws Exception {
        // Runs until server is assigned. A BindException caught before then is retried after 200
        // ms, and is rethrown once 120 seconds have passed.
        for (long end = System.currentTimeMillis() + 120000; server == null; Thread.sleep(200)) {
            try {
                server = new CrewUploadServer(received, 50774);
                server.start();
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    @Test
    public void aComponentFileIsSentInPacketsAndReportedComplete() throws Exception {
        File received = folder.newFolder("received");
        startServer(received);
        // The fixed seed 3 gives the same 25000 bytes on every run.
        byte[] content = new byte[25000];
        new Random(3).nextBytes(content);
        File component = folder.newFile("component.bin");
        Files.write(component.toPath(), content);

        // setupService creates the service, and the binder from onBind is wrapped so that calls go
        // straight into it within this process.
        IfeDataService dataService = Robolectric.setupService(IfeDataService.class);
        IDataApi api = IDataApi.Stub.asInterface(dataService.onBind(new Intent()));
        // The 11 registered here is passed again with the upload request below.
        api.registerComponentController(new IComponentCallback.Stub() {
            @Override
            public void onComponentUploadRequestSuccess(String id, Bundle data) {
                results.add(data);
            }

            @Override
            public void onComponentUploadRequestProgressChanged(String id, Bundle data) {
                results.add(data);
            }

            @Override
            public void onComponentUploadRequestError(String id, int code, Bundle data) {
                results.add(code);
            }
        }, 11);
        // The 42 is the name the server stores the file under, as the final assertion reads
        // received/42.
        FileUpload upload = new FileUpload("component.bin", component.getPath(), "PN-1", "1", "add", 0, content.length, 42, 0);
        api.startComponentUploadRequest(new ComponentRequestParcelable(RequestType.REQUEST_COMPONENT_UPLOAD, "upload-1",
                content.length, new ComponentFilterParcelable(Collections.singletonList(upload))), 11);

        double progress = 0;
        // Each poll waits up to 30 s. A timeout (null) or an Integer error code fails assertTrue,
        // with the result shown in the message.
        while (progress < 100) {
            Object result = results.poll(30, TimeUnit.SECONDS);
            assertTrue(String.valueOf(result), result instanceof Bundle);
            progress = new JSONObject(((Bundle) result).getString("data_response")).getDouble("file_upload_progress");
        }
        // Checks that the stored copy matches the sent content byte for byte.
        assertArrayEquals(content, Files.readAllBytes(new File(received, "42").toPath()));
    }
}
