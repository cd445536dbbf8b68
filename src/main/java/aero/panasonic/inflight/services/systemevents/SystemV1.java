package aero.panasonic.inflight.services.systemevents;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Public facade over SystemEventsController. Constructing it starts binding to the service at
 * once.
 */
public class SystemV1 {
    /**
     * System V1 version number.
     */
    public static final String SDK_VERSION = "03.67.00.1";
    private static volatile Object lock = new Object();
    private Context context = null;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private SystemEventsController controller = null;

    /**
     * Instantiate the SystemV1 controller
     *
     * @param applicationContext The application context
     * @param appId              The application id
     */
    public SystemV1(Context applicationContext, String appId) {
        context = applicationContext;
        controller = new SystemEventsController(context, appId);
    }

    /**
     * This method is called by InFlight for each service to initialize the services.
     *
     * @param context          Application context
     * @param appId            Application instance id
     * @param inFlightCallback Application callback
     * @param ifService        InFlight object
     */
    public static void initService(Context context, String appId,
                                   IInFlightCallback inFlightCallback, InFlight ifService) {
        // Without an InFlight a new one is created. When the compatibility check fails, no
        // SystemV1 is created and onInitServiceComplete is not called here.
        String serviceName = InFlightServices.SYSTEM_V1_SERVICE.getServiceName();
        if (ifService == null) {
            ifService = new InFlight();
        }

        if (ifService.checkCompatibility(context, serviceName, SDK_VERSION, inFlightCallback)) {
            // The application context is passed on, not the caller's context.
            SystemV1 systemV1 = new SystemV1(context.getApplicationContext(), appId);
            //Now the API is ready for the client
            if (inFlightCallback != null) {
                inFlightCallback.onInitServiceComplete(systemV1, serviceName);
            }
        }
    }

    /**
     * Whenever a System event is needed register in order to get event data
     * back.
     *
     * @param systemEvents system event control value
     */
    public void subscribe(List<SystemV1Events> systemEvents) {
        controller.subscribe(systemEvents);
    }

    /**
     * Whenever a System event is no longer needed remove event subscription so as
     * to stop receiving updates.
     *
     * @param SystemEvents system event control value
     */
    public void unSubscribe(List<SystemV1Events> SystemEvents) {
        controller.unSubscribe(SystemEvents);
    }

    /**
     * This method can be used to get current PA status.
     *
     * @return The PA status.
     */
    public int getPaStatus() {
        // Returns -1 when the service is unavailable or the remote call fails.
        return controller.getPaStatus();
    }

    /**
     * Gets the PA status on Ped environment
     *
     * @return returns the current state of PA
     * @throws UnsupportedOperationException if in seatback environment
     */
    public PaStatus getPedPaStatus() {
        // isOnSeatback decides which accessor may be used; each one throws in the other
        // environment.
        if (ServiceUtil.isOnSeatback())
            throw new UnsupportedOperationException("Ped PA status is not supported in the seatback environment, please use getZonalPaStatus() instead");

        return PaStatus.getPaStatus(getPaStatus());
    }

    /**
     * Gets the PA status on Seatback environment
     *
     * @return returns the current state of PA
     * @throws UnsupportedOperationException if in non-seatback environment
     */
    public ZonalPaStatus getZonalPaStatus() {
        if (!ServiceUtil.isOnSeatback())
            throw new UnsupportedOperationException("Zonal PA status is not supported in the non-seatback environment, please use getPedPaStatus() instead");

        return new ZonalPaStatus(getPaStatus());
    }

    /**
     * To get the current decompression state, whether it's compressed or decompressed
     *
     * @return value true (the data format is decompressed), false (the data format is compressed)
     */
    public boolean getDecompressionStatus() {
        return controller.getDecompressionStatus();
    }

    /**
     * List of supported PA status
     */
    public enum PaStatus {
        PA_STATUS_ON,
        PA_STATUS_OFF,
        PA_STATUS_UNKNOWN;

        static PaStatus getPaStatus(int paStatus) {
            // Negative gives UNKNOWN, 0 gives OFF, and any positive value gives ON; for example -1
            // is UNKNOWN and 5 is ON.
            return paStatus < 0 ? PA_STATUS_UNKNOWN : (paStatus == 0 ? PA_STATUS_OFF : PA_STATUS_ON);
        }

    }

    /**
     * This class defines zonal PA status
     */
    public static class ZonalPaStatus {
        /**
         * Bit mask: bit 0 audio, bit 1 video, bit 2 video announcement, bit 3 other. A negative
         * value makes every part UNKNOWN. For example 5 (binary 101) means audio ON, video OFF,
         * video announcement ON, other OFF.
         */
        private int paStatus;

        ZonalPaStatus(int paStatus) {
            this.paStatus = paStatus;
        }

        /**
         * @return audio PA status
         */
        public PaStatus getAudioPaStatus() {
            return paStatus < 0 ? PaStatus.PA_STATUS_UNKNOWN : ((paStatus & (1 << 0)) != 0 ? PaStatus.PA_STATUS_ON : PaStatus.PA_STATUS_OFF);
        }

        /**
         * @return video PA status
         */
        public PaStatus getVideoPaStatus() {
            return paStatus < 0 ? PaStatus.PA_STATUS_UNKNOWN : ((paStatus & (1 << 1)) != 0 ? PaStatus.PA_STATUS_ON : PaStatus.PA_STATUS_OFF);
        }

        /**
         * @return video announcement PA status
         */
        public PaStatus getVideoAnnouncementPaStatus() {
            return paStatus < 0 ? PaStatus.PA_STATUS_UNKNOWN : ((paStatus & (1 << 2)) != 0 ? PaStatus.PA_STATUS_ON : PaStatus.PA_STATUS_OFF);
        }

        /**
         * @return other PA status
         */
        public PaStatus getOtherPaStatus() {
            return paStatus < 0 ? PaStatus.PA_STATUS_UNKNOWN : ((paStatus & (1 << 3)) != 0 ? PaStatus.PA_STATUS_ON : PaStatus.PA_STATUS_OFF);
        }

    }
}
