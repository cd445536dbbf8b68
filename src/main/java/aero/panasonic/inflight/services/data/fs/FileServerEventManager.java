/*
 * Receives file-server events over UDP and TCP and routes each one by its event name to a
 * registered listener. The constructor posts three runnables on a Handler: one creates the event
 * source and the other two create the UDP and TCP communicators, all three running on a
 * three-thread pool. The communicators feed received data into the shared event source, which
 * calls back into onEventReceived. Stop and error callbacks stop the affected worker and post a
 * fresh one while the running flag is set. stop clears pending posts, stops all workers and shuts
 * down the pool.
 */
package aero.panasonic.inflight.services.data.fs;

import aero.panasonic.inflight.services.data.callbackmanager.ConnectingGateCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.ExConnectCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.FlightDataCallbackManager;
import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.data.fs.event.EventSource;
import aero.panasonic.inflight.services.data.fs.net.TcpCommunicator;
import aero.panasonic.inflight.services.data.fs.net.UdpCommunicator;
import aero.panasonic.inflight.services.data.listener.EventListener;
import aero.panasonic.inflight.services.ifeservice.EventType;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileServerEventManager implements UdpCommunicator.UdpListener, EventSource.EventListener, TcpCommunicator.TcpListener {
    /**
     * Constant TAG
     */
    private static final String TAG = FileServerEventManager.class.getSimpleName();
    /**
     * Instance of TCP Communicator
     */
    private TcpCommunicator tcpCommunicator;
    /**
     * Instance of Event source
     */
    EventSource eventSource;
    /**
     * Instance of UDP communicator.
     */
    private UdpCommunicator udpCommunicator;
    /**
     * Calculate the TcP error count to restart the communication
     */
    private int tcpErrorCount;
    /**
     * Calculate the UDP error count to restart the communication
     */
    private int udpErrorCount;
    /**
     * Instance of system event listener instance.
     */
    private EventListener systemEventListener;
    /**
     * Context instance
     */
    private Context mContext;
    /**
     * Handler instance
     */
    private Handler mHandler;
    /**
     * Ex connect lister instance.
     */
    private EventListener exConnectListener;
    /**
     * ConnectingGate callback listener
     */
    private EventListener connectingGateListener;

    /**
     * Receives events named "core.logging.set"; stays null until setPacInternalListener is called,
     * and such events are dropped until then.
     */
    private  EventListener pacInternalListener;

    /**
     * Receives events whose name is a key of the flight data events map; null means those events
     * are dropped.
     */
    private EventListener flightDataListener;
    /**
     * thread executor
     */
    ExecutorService executor;
    /**
     * flag for managing service block
     */
    private boolean running;

    /**
     * Create new communicator instance and initialize global variables
     */
    public FileServerEventManager(final Context context) {
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, such as the main thread.
        this.mContext = context;
        this.mHandler = new Handler();
        // Three threads fit exactly one long-running event source, one UDP communicator and one
        // TCP communicator at a time.
        this.executor = Executors.newFixedThreadPool(3);

        if (mHandler != null) {
            // This post goes first with the same zero delay as the communicator posts, so it runs
            // before them and they are built with a non-null event source.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    eventSource = new EventSource();
                    eventSource.setListener(FileServerEventManager.this);
                    executor.execute(eventSource.getRunnable());
                }
            }, 0);
        }
        initUdpCommunicator(0);
        initTcpCommunicator();
        // The posted runnables run later on the Looper, so running is already true when they
        // execute and when any early callback checks it.
        running = true;
    }

    /**
     * delay is in milliseconds: 0 at start-up and after a normal stop, 15000 after a UDP error.
     */
    private void initUdpCommunicator(int delay) {
        Log.v(TAG, "initUdpCommunicator()");
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    udpCommunicator = new UdpCommunicator(mContext,eventSource);
                    udpCommunicator.setUdpListener(FileServerEventManager.this);
                    executor.execute(udpCommunicator);
                }
            }, delay);
        }
    }


    /**
     * Always posts with no delay, so TCP restarts after an error are immediate, unlike UDP
     * restarts.
     */
    private void initTcpCommunicator() {
        Log.v(TAG, "initTcpCommunicator()");
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tcpCommunicator = new TcpCommunicator(eventSource);
                    tcpCommunicator.setTcpListener(FileServerEventManager.this);
                    executor.execute(tcpCommunicator);
                }
            }, 0);
        }
    }

    /**
     * Method called when event source stopped.
     */
    @Override
    public void onEventSourceStop() {
        // After stop() running is false and mHandler is null, so a stopping event source is not
        // replaced.
        if (running) {
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The new source replaces the field, so communicators created from now on
                        // are built with it.
                        eventSource = new EventSource();
                        eventSource.setListener(FileServerEventManager.this);
                        executor.execute(eventSource.getRunnable());
                        // The running communicators feed the new event source from now on.
                        if (udpCommunicator != null) {
                            udpCommunicator.setEventSource(eventSource);
                        }
                        if (tcpCommunicator != null) {
                            tcpCommunicator.setEventSource(eventSource);
                        }
                    }
                }, 0);
            }

        }
    }

    /**
     * Method called when event source error.
     */
    @Override
    public void onEventSourceError(EventSource.EventSourceError eventSourceError) {
    }

    /**
     * Method called when UDP error occurred.
     */
    @Override
    public void onUdpError() {
        if (udpCommunicator != null) {
            udpCommunicator.stop();
        }

        // Postfix increment with short-circuit: the count only rises while running, and counts 0
        // to 29 pass. The 31st error sees 30 < 30 as false, so UDP gets at most 30 error restarts
        // over the object's life, because the counter is never reset.
        if (running && udpErrorCount++ < 30) {
            initUdpCommunicator(15000);
        }
    }

    /**
     * Method called when UDP stopped Communication
     */
    @Override
    public void onUdpStopped() {
        if (udpCommunicator != null) {
            udpCommunicator.stop();
        }

        // A normal stop restarts at once and has no retry cap, unlike the error path.
        if (running) {
            initUdpCommunicator(0);
        }
    }

    /**
     * Tcp error callback.
     */
    @Override
    public void onTcpError() {
        if (tcpCommunicator != null) {
            tcpCommunicator.stop();
        }

        // Same cap of 30 lifetime restarts as UDP, with its own counter, but the new communicator
        // is posted with no delay.
        if (running && tcpErrorCount++ < 30) {
            initTcpCommunicator();
        }
    }

    /**
     * Tcp stop callback.
     */
    @Override
    public void onTcpStop() {
        if (tcpCommunicator != null) {
            tcpCommunicator.stop();
        }

        if (running) {
            initTcpCommunicator();
        }

    }

    /**
     * It is responsible for triggering the data to its respective managers.
     *
     * @param event Event data.
     */
    @Override
    public void onEventReceived(Event event) {
        String name = event.getEventName();
        EventType eventType;

        // The checks run in order and the first match wins, so a name present in several event
        // sets is classed by the earliest check.
        if (FlightDataCallbackManager.FLIGHT_DATA_EVENTS_MAP.containsKey(name)) {
            eventType = EventType.FLIGHT_DATA;
        } else if (ConnectingGateCallbackManager.CONNECTING_GATE_EVENTS.contains(name)) {
            eventType = EventType.CG_UPDATE;
        } else if (ExConnectCallbackManager.EX_CONNECT_EVENTS.containsKey(name)) {
            eventType = EventType.EX_CONNECT;
        } else if (TextUtils.equals("core.service_control.service_change", name)) {
            eventType = EventType.SYSTEM_SERVICE;
        } else if(TextUtils.equals("core.logging.set", name)){
            eventType = EventType.PAC_INTERNAL;
        } else {
            eventType = EventType.UNKNOWN;
        }

        // UNKNOWN has no case, so unmatched events are silently dropped.
        switch (eventType) {
            case FLIGHT_DATA:
                if (flightDataListener != null) {
                    flightDataListener.onEventUpdate(event);
                }
                break;
            case CG_UPDATE:
                if (connectingGateListener != null) {
                    connectingGateListener.onEventUpdate(event);
                }
                break;
            case EX_CONNECT:
                if (exConnectListener != null) {
                    exConnectListener.onEventUpdate(event);
                }
                break;
            case SYSTEM_SERVICE:
                // Routed through the public trigger method, which does the same null check as the
                // inline cases above.
                triggerSystemServiceEvent(event);
                break;
            case PAC_INTERNAL:
                triggerPacInternalEvent(event);
                break;
        }
    }

    /**
     * Method used to set connectingGate callback instance.
     *
     * @param connectingGateListener instance of CG callback
     */

    public void setConnectingGateCallbackManager(final EventListener connectingGateListener) {
        this.connectingGateListener = connectingGateListener;
    }

    /**
     * This method the register EventListener class
     *
     * @param dataManager instance of EventListener which listen an event triggered from communicator
     */
    public void setExConnectListener(final EventListener dataManager) {
        this.exConnectListener = dataManager;
    }

    /**
     * Set system service listener instance.
     *
     * @param systemServiceListener System service listener instance.
     */
    public void setSystemEventListener(final EventListener systemServiceListener) {
        this.systemEventListener = systemServiceListener;
    }

    /**
     * Send the system service events.
     *
     * @param event Data bundle
     */
    public void triggerSystemServiceEvent(Event event) {
        // A null listener means the event is discarded, not queued.
        if (systemEventListener != null) {
            systemEventListener.onEventUpdate(event);
        }
    }

    /**
     * Replaces any previous listener; passing null stops delivery of flight data events.
     */
    public void setFlightDataListener(final EventListener listener) {
        flightDataListener = listener;
    }

    public void setPacInternalListener(final EventListener listener){
        pacInternalListener = listener;
    }

    /**
     * Also callable directly, outside event routing, to push an event to the PAC internal
     * listener.
     */
    public void triggerPacInternalEvent(final Event event) {
        if (pacInternalListener != null) {
            pacInternalListener.onEventUpdate(event);
        }
    }

    public void stop() {
        if (mHandler != null) {
            // Removing every pending post keeps queued create or restart runnables from running
            // after shutdown.
            mHandler.removeCallbacksAndMessages(null);
        }
        // With mHandler null, later init calls do nothing even if a worker callback fires during
        // teardown.
        mHandler = null;
        // Cleared before the workers are stopped, so their stop and error callbacks see running
        // false and do not post replacements.
        running = false;
        if (eventSource != null) {
            eventSource.stop();
        }

        if (udpCommunicator != null) {
            udpCommunicator.stop();
        }

        if (tcpCommunicator != null) {
            tcpCommunicator.stop();
        }

        // The fields are nulled only after each worker's stop call, so callbacks that arrive in
        // between can still stop the current instance.
        eventSource = null;
        udpCommunicator = null;
        tcpCommunicator = null;
        // shutdown accepts no new tasks, so this object cannot be restarted and a new instance is
        // needed.
        executor.shutdown();
    }
}
