package aero.panasonic.inflight.services.ifeservice;

import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.utils.HostNameManager;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;

import eventserver.EventServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.BindException;
import java.net.InetAddress;
import java.util.concurrent.Callable;

/**
 * Test helper: the event-server stand-in on this machine, and IfeService bound the way Android
 * binds it for the app's own components, so that ServiceUtil.bindToIfeService reaches it.
 */
public final class BoundIfeService implements AutoCloseable {

    public final EventServer server;
    public final IIfeServiceApi api;
    private final ServiceController<IfeService> service;

    public BoundIfeService() throws Exception {
        server = startEventServer();
        Application app = RuntimeEnvironment.getApplication();
        // The service checks the package of the calling uid.
        shadowOf(app.getPackageManager()).setNameForUid(Process.myUid(), app.getPackageName());
        Intent intent = new Intent(IfeService.REMOTE_SERVICE_ACTION).setPackage(app.getPackageName());
        service = Robolectric.buildService(IfeService.class, intent).create();
        // A bind hands the service an Intent read from a parcel.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IBinder binder = service.get().onBind(Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IfeService.class), binder);
        api = IIfeServiceApi.Stub.asInterface(binder);
    }

    /**
     * The air server host name reaches this machine through the hosts file that the pom's surefire
     * argLine gives the JVM. Builds that run at the same time on this machine take turns on the
     * port.
     */
    private static EventServer startEventServer() throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return new EventServer(InetAddress.getByName(HostNameManager.getAirServerHostName()), EventServer.PORT);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after 60 s (the service's event thread
     * wakes at least every 10 s, and may need several wakes to send what is queued).
     */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits until the service's event thread has subscribed to the event on the server. */
    public void awaitSubscribed(String eventName) throws Exception {
        await(eventName + " subscribed", () -> server.subscribers(eventName) > 0);
    }

    @Override
    public void close() throws Exception {
        try {
            service.destroy();
        } finally {
            server.close();
        }
    }
}
