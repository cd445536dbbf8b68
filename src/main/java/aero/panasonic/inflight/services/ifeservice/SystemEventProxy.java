/*
 * Keeps one non-blocking TCP connection to the event server on port 50710 and uses it to subscribe
 * to server events by name and to fan incoming events out to local managers and remote callback
 * lists. Subscribe and unsubscribe methods run on caller threads. They keep per-kind reference
 * counts and a list of EventRecord entries, queue server event names, turn them into a JSON
 * command in outgoingBuffers and wake the selector. The run loop on its own thread writes one
 * framed message at a time, reads framed JSON events and routes each by the type its "event_name"
 * resolves to. On every connect, onConnect resends the full subscription set built from the
 * records and tells listeners the connection was reset. NO_OP heartbeats restart a 9 s timer, and
 * expiry makes the loop drop the connection and reopen it; the latest PA, decompression,
 * weight-on-wheels and network-availability states are cached for late subscribers.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.crew.services.creworder.v1.CrewEvents;
import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.ICatalogStatusUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IComponentActivationCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IConnectingGateInfoChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IEPGEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IInventoryAdjstEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ILiveTextNewsUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IOrderStatusChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IStationListingChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveyEventCallback;
import aero.panasonic.inflight.services.ifeservice.internal.EPGEvent;
import aero.panasonic.inflight.services.ifeservice.internal.ExConnectEvent;
import aero.panasonic.inflight.services.ifeservice.internal.ShoppingEventType;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.surveys.SurveyEvents;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

// SystemEventProxy menangani system event dari AirServer,
// dan menyediakan fungsi-fungsi untuk melakukan subscribe dan unsubscribe dari system event tersebut.
class SystemEventProxy implements Runnable {

	private static final String LOGTAG = SystemEventProxy.class.getName();
	/**
	 * Set only by createInstance and cleared only by deleteInstance, so getInstance returns null
	 * before the first creation and after a delete.
	 */
	private static SystemEventProxy instance;

	// Various event managers
	private SystemEventsManager systemEventsManager = null;
	private FlightDataEventManager flightDataEventManager = null;
	/**
	 * Shared singleton taken from FlightMapImageEventManager rather than built here, so its
	 * listeners outlive this proxy.
	 */
	private FlightMapImageEventManager mFlightMapImageEventManager = null;
	private SeatPairingEventManager seatPairingEventManager = null;
	/**
	 * Callback lists are fetched once here; the dispatch methods fetch theirs again from
	 * IfeService on every event and overwrite these fields.
	 */
	private IfeService.SystemServiceCallbackList systemServiceCallbackList = null;
	private IfeService.InventoryAdjstCallbackList inventoryAdjstCallbackList = null;
	private IfeService.ServiceDiscoveryCallbackList serviceDiscoveryCallbackList = null;
	private IfeService.SurveyCallbackList surveyCallbackList = null;
	/**
	 * componentActivationCallbackList, stationListingCallbackList and connectingGateCallbackList
	 * stay null until the first matching event is dispatched. Until then the matching
	 * notify...ConnectionReset methods do nothing.
	 */
	private IfeService.ComponentActivationCallbackList componentActivationCallbackList = null;
	private IfeService.StationListingCallbackList stationListingCallbackList = null;
	private IfeService.ConnectingGateCallbackList connectingGateCallbackList = null;
	private IfeService.CallbackList<IEPGEventCallback> epgCallbackList = null;

	// Socket

	private SocketChannel socketChannel;
	/**
	 * Incoming frame header of 4 big-endian bytes. Only the first two are used, as the unsigned
	 * body length; the last two are read and skipped.
	 */
	private ByteBuffer headerBuffer;
	/**
	 * Outgoing frame header: the body length as a short, then the constant short 1.
	 */
	private ByteBuffer headerWriteBuffer;
	/**
	 * Holds the body of the incoming message. It starts at 2 KiB in run, is replaced by a larger
	 * buffer when a message needs more room, and is never shrunk.
	 */
	private ByteBuffer bodyBuffer;
	/**
	 * Body of the message the loop is writing now. Only the loop thread sets it, by polling
	 * outgoingBuffers.
	 */
	private ByteBuffer currentWriteBuffer;
	/**
	 * Last known state per event id, replayed to new system-event subscribers. Every writer locks
	 * the list and removes entries with the same myEventId before adding, so each id has at most
	 * one entry.
	 */
	private ArrayList<EventDetail> stickyEvents;
	
	/**
	 * Loop condition of run. Cleared by stopLooper, or by the loop itself when select throws.
	 */
	private volatile Boolean running = true;
	/**
	 * Together with networkUnavailableSent, this makes each availability change reported once.
	 * "Unavailable" is sent on the first failure. "Available" is sent only after a message is
	 * fully written while "unavailable" is the last report, so no "available" event is sent before
	 * a failure has been reported.
	 */
	private boolean networkAvailableSent = false;
	private boolean networkUnavailableSent = false;
	/**
	 * Set by heartBeatCheck from the timer thread and consumed by the loop, so the channel is
	 * closed only on the loop thread.
	 */
	private volatile boolean heartBeatExpired = false;
	/**
	 * Complete JSON bodies waiting to be framed and written, filled by the send...Command methods
	 * and drained one at a time by the loop.
	 */
	private ConcurrentLinkedQueue<ByteBuffer> outgoingBuffers = new ConcurrentLinkedQueue<ByteBuffer>();

	// Contains the subscription requests of all the registered listeners
	private ConcurrentLinkedQueue<Integer> pendingEventIds;
	/**
	 * Every active subscription as (code, type). onConnect rebuilds the server subscription from
	 * this list. Removal passes a newly built EventRecord, so it depends on EventRecord equality
	 * over code and type.
	 */
	private ConcurrentLinkedQueue<EventRecord> eventSubscriptions;

	private Selector selector;

	// Whether the incoming message header is being read
	private boolean readingHeader = true;

	// Whether the outgoing message header is being written
	private boolean writingHeader = true;
	/**
	 * True from the moment the loop takes a buffer until its body is fully written. While true,
	 * the loop takes no new buffer, so messages are never interleaved on the wire.
	 */
	private boolean writeInProgress = false;
	// Timer used to listen for server heartbeat. Restarted when we receive the
	// heartbeat
	private Timer timer;
	/**
	 * The single pending heartbeat task. A java.util.TimerTask cannot be scheduled twice, so each
	 * NO_OP cancels the old task and schedules a new one.
	 */
	private NoOpTimeoutTask noOpTimeoutTask;
	/**
	 * If no NO_OP arrives within 9000 ms of the last one, the task fires and heartBeatCheck runs.
	 */
	private int noOpTimeoutMillis = 9000;
	private InetSocketAddress serverAddress;

	/**
	 * Maps a system event id to the number of subscriptions to it across callers. The entry is
	 * removed when the count reaches zero, and the server is subscribed only when an entry is
	 * first created.
	 */
	private HashMap<Integer, Integer> systemEventRefCounts;

	private HashMap<Integer, Integer> flightDataRefCounts;
	/**
	 * The String-keyed count maps below hold a single key, the server event name for that kind,
	 * and are cleared when the count reaches zero.
	 */
	private HashMap<String, Integer> flightMapRefCounts;
	
	private HashMap<Integer, Integer> seatPairingRefCounts;

	private HashMap<String, Integer> systemServiceRefCounts;
	private IfeService.IfeServiceEventCallbackList ifeServiceCallbacks;
	private HashMap<String, Integer> inventoryRefCounts;

	private HashMap<String, Integer> serviceDiscoveryRefCounts;

	/**
	 * -1 until the first PA event. It then holds the raw param1 value, before
	 * notifySystemEventListeners reduces the shared event object to 0 or 1.
	 */
	private int paState = -1;

	
	/**
	 * Server event names waiting for the next subscribe or unsubscribe command. Each send drains
	 * the whole queue into one JSON array, so names queued by other paths are sent along.
	 */
	private ConcurrentLinkedQueue<String> pendingSubscribes;
	private ConcurrentLinkedQueue<String> pendingUnsubscribes;
	/**
	 * Set by onConnect when a record of the matching type is in eventSubscriptions. They decide
	 * which single-name subscriptions and reset notices onConnect sends.
	 */
	private boolean pendingConnectingGate;
	private boolean pendingStationListing;
	private boolean pendingCrewOrder;
	private boolean pendingEpg;
	
	private EventRegistry eventNames;

	/**
	 * Synchronized so concurrent first calls create one instance; later calls do nothing while an
	 * instance exists.
	 */
	protected static synchronized void createInstance() {
		if (instance == null)
			instance = new SystemEventProxy();
	}

	public static SystemEventProxy getInstance() {
		return instance;
	}

	/**
	 * Only drops the static reference. The loop thread keeps running until stopLooper is called on
	 * the instance.
	 */
	public static void deleteInstance() {
		instance = null;
	}

	private SystemEventProxy() {
		// Only collections, managers and the selector are set up here. The socket and its buffers
		// are created when run starts on its own thread.
		pendingEventIds = new ConcurrentLinkedQueue<Integer>();
		eventSubscriptions = new ConcurrentLinkedQueue<EventRecord>();
		eventNames = new EventRegistry();
		systemEventsManager = new SystemEventsManager();
		flightDataEventManager = new FlightDataEventManager();

		// Reuses the existing flight map manager. If none exists yet, one is created and fetched
		// again.
		mFlightMapImageEventManager = FlightMapImageEventManager.getInstance();
		if (mFlightMapImageEventManager == null) {
			FlightMapImageEventManager.initInstance();
			mFlightMapImageEventManager = FlightMapImageEventManager.getInstance();
		}

		seatPairingEventManager = new SeatPairingEventManager();
		systemServiceCallbackList = IfeService.getSystemServiceCallbackList();
		inventoryAdjstCallbackList = IfeService.getInventoryAdjstCallbackList();
		ifeServiceCallbacks = IfeService.getIfeServiceEventCallbackList();
		serviceDiscoveryCallbackList = IfeService.getServiceDiscoveryEventCallbackList();
		surveyCallbackList = IfeService.getSurveyEventCallbackList();
		epgCallbackList = IfeService.getEPGEventCallbackList();

		systemEventRefCounts = new HashMap<Integer, Integer>();
		flightDataRefCounts = new HashMap<Integer, Integer>();
		flightMapRefCounts = new HashMap<String, Integer>();
		seatPairingRefCounts = new HashMap<Integer, Integer>();
		systemServiceRefCounts = new HashMap<String, Integer>();
		inventoryRefCounts = new HashMap<String, Integer>();
		serviceDiscoveryRefCounts = new HashMap<String, Integer>();
		stickyEvents = new ArrayList<EventDetail>();
		
		pendingSubscribes = new ConcurrentLinkedQueue<String>();
		pendingUnsubscribes = new ConcurrentLinkedQueue<String>();

		try {
			// If opening the selector fails, the failure is only logged.
			selector = Selector.open();
		} catch (IOException e) {
			Log.d(LOGTAG, "selector:" + e);
		}
		Log.v(LOGTAG, "selector: " + selector);
		// One timer thread runs the heartbeat tasks for this instance. run cancels it when the
		// loop ends.
		timer = new Timer();
	}

	/**
	 * Registers the callback for all ids first, then counts each id. Only ids seen for the first
	 * time go to the server, together with NO_OP and the logging event. Example: caller A
	 * subscribes PA and DECOMPRESSION on a fresh proxy, giving counts {PA:1, DECOMPRESSION:1,
	 * NO_OP:1} and one command with four names. Caller B then subscribes PA, which only raises PA
	 * to 2. Cached sticky states for the requested ids are then delivered to this callback in one
	 * list.
	 */
	protected final synchronized void subscribeSystemEvent(int callerId, ArrayList eventIds,
			ISystemEventCallback callback) throws Exception {

		if (eventIds != null) {

			// Contains the new events which will be subscribed to
			ArrayList<Integer> newEventSubscriptions = new ArrayList<Integer>();
			// Add all the event details to the manager, and initiate new
			// subscription
			systemEventsManager.addSystemEventListener(callerId, eventIds, callback);
			// The raw list is treated as Integer ids; a non-Integer element fails here with
			// ClassCastException.
			for (int eventId : (ArrayList<Integer>) eventIds) {
				if (systemEventRefCounts.containsKey((Integer) eventId)) {
					Log.v(LOGTAG, "Event already subscribed");
					int refCount = systemEventRefCounts.get((Integer) eventId);
					systemEventRefCounts.put((Integer) eventId, refCount + 1);
				} else {
					// LOCAL_NETWORK_AVAILABILITY is answered locally and is never counted or sent
					// to the server. An unsubscribe of it therefore finds no count and sends
					// nothing.
					if (eventId != SystemV1Events.LOCAL_NETWORK_AVAILABILITY.ordinal()) {
						Log.v(LOGTAG, "Event not subscribed");
						systemEventRefCounts.put((Integer) eventId, 1);
						newEventSubscriptions.add((Integer) eventId);
						eventSubscriptions.add(new EventRecord((int) eventId, EventType.SYSTEM));
					} else {
						// Local network available, send it immediately. If
						// there's no connection to AirServer, we use the
						// flipped flag.
						ArrayList<Integer> eventids = new ArrayList<Integer>();
						eventids.add(SystemV1Events.LOCAL_NETWORK_AVAILABILITY.ordinal());
						systemEventsManager.addSystemEventListener(callerId, eventids, callback);
						NetworkConnectivityEventDetail nc = new NetworkConnectivityEventDetail();
						// The state is the inverse of the "unavailable reported" flag, so before
						// any failure has been reported it is true, even with no connection yet.
						nc.state = !networkUnavailableSent;
						Log.v(LOGTAG, "nc.state " + nc.state);
						nc.myEventId = SystemV1Events.LOCAL_NETWORK_AVAILABILITY;
						// notifySystemEventListeners sends to every listener registered for this
						// id, so earlier subscribers receive the current state again as well.
						notifySystemEventListeners(SystemV1Events.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY),
								nc);
					}
				}
			}
			if (newEventSubscriptions.size() > 0) {
				// Always add heart beat to the new requests
				newEventSubscriptions.add(SystemV1Events.NO_OP.ordinal());
				eventSubscriptions.add(new EventRecord(SystemV1Events.NO_OP.ordinal(), EventType.SYSTEM));
				systemEventRefCounts.put(SystemV1Events.NO_OP.ordinal(), 1);
				Log.v(LOGTAG, "Subscribing to server:" + newEventSubscriptions);
				pendingSubscribes.addAll(EventRegistry.toSystemEventNames(newEventSubscriptions));
				// The logging event is requested again with each new batch.
				pendingSubscribes.add(EventRegistry.getLoggingSetEvent());
				sendSubscribeCommand();
			}

			/**
			 * If any events are available in the stickyEvents cache, send them
			 * in a list to the listener
			 */
			ArrayList<EventDetail> stickyEventDetails = new ArrayList<EventDetail>();
			// The loop thread edits stickyEvents under the same lock, so the scan does not race
			// with a replacement.
			synchronized (stickyEvents) {
			for (EventDetail event : stickyEvents) {
				// Matches by enum ordinal against the requested ids. Entries for ids the caller
				// did not ask for are not sent.
				if (eventIds.contains(event.myEventId.ordinal())) {
					stickyEventDetails.add(event);
				}
			}
			}
			if (stickyEventDetails.size() > 0) {
				Log.d(LOGTAG, "Sending sticky events");
				// The cached states are sent after the subscribe command is queued, so the
				// callback gets the last known values before any fresh event arrives.
				callback.onSystemEvent(stickyEventDetails);
			}
		}

	}

	/**
	 * Does nothing if the caller has no registration. Otherwise each id is decremented, ids
	 * unknown to the count map are skipped, and ids that reach zero lose their record and count
	 * and are sent to the server in one unsubscribe command. Example: with PA at 2 and
	 * DECOMPRESSION at 1, unsubscribing both leaves PA at 1 and sends only DECOMPRESSION.
	 */
	protected final synchronized void unsubscribeSystemEvent(int mCallerId, ArrayList eventIds) throws Exception {

		ArrayList<Integer> finalEventSubscriptions = new ArrayList<Integer>();

		// Check if listener is registered
		if (!systemEventsManager.isListenerRegistered(mCallerId)) {
			Log.v(LOGTAG, "Listener is not registered. ");
		} else {
			systemEventsManager.removeSystemEventListener(mCallerId, eventIds);

			for (int eventId : (ArrayList<Integer>)eventIds) {
				if (systemEventRefCounts.containsKey((Integer) eventId)) {
					int refCount = systemEventRefCounts.get((Integer) eventId);
					Log.v(LOGTAG, "Event  subscribed.Decrease the refCount");
					systemEventRefCounts.put((Integer) eventId, refCount - 1);
					Log.d(LOGTAG,
							"Ref Count for: " + eventId + "is: " + systemEventRefCounts.get((Integer) eventId));

					if (systemEventRefCounts.get((Integer) eventId) == 0) {
						finalEventSubscriptions.add((Integer) eventId);
						eventSubscriptions.remove(new EventRecord((int) eventId, EventType.SYSTEM));
						systemEventRefCounts.remove((Integer) eventId);
					}
				}
			}
			if (finalEventSubscriptions.size() > 0) {
				pendingEventIds.removeAll(finalEventSubscriptions);
				Log.v(LOGTAG, "Unsubscribing to server");
				pendingUnsubscribes.addAll(EventRegistry.toSystemEventNames(finalEventSubscriptions));
				sendUnsubscribeCommand();
				// After any server-side unsubscribe the pending heartbeat timeout is dropped, so
				// no expiry can fire until the next NO_OP schedules a new one.
				if(noOpTimeoutTask!=null){
					noOpTimeoutTask.cancel();
					noOpTimeoutTask = null;
				}
			}
		}
	}

	/**
	 * Builds {"command_name":"subscribe","events":[...]} from every queued name and adds its UTF-8
	 * bytes to outgoingBuffers. An empty queue still yields a command with an empty array. Errors
	 * are logged and rethrown. It is synchronized on the proxy, so the synchronized subscribe
	 * methods enter it again on the same lock.
	 */
	private synchronized void sendSubscribeCommand() throws Exception {
		JSONObject state = new JSONObject();
		try {
			Log.v(LOGTAG, "events queue: " + pendingSubscribes);

			JSONArray eventData = new JSONArray();
			String item = "";
			while (!pendingSubscribes.isEmpty()) {
				item = pendingSubscribes.poll();
				eventData.put(item);
			}

			Log.v(LOGTAG, "action:subscribe");
			Log.v(LOGTAG, "events:" + eventData);

			state.put("command_name", "subscribe");
			state.put("events", eventData);

			// Only the body is stored here. The loop adds the 4-byte header when it takes the
			// buffer.
			outgoingBuffers.add(ByteBuffer.wrap(state.toString().getBytes("utf-8")));

		} catch (Exception e) {
			Log.exception(e);
			throw e;
		}
		// With no channel, the command waits in outgoingBuffers. If records exist at the next
		// connect, onConnect clears that queue and sends the full set instead.
		if (socketChannel != null) {
			// OP_WRITE is turned on here and by the loop for each message it takes, and cleared by
			// the loop once that message is written. The wakeup makes the loop see it now rather
			// than after the 10 s select timeout.
			SelectionKey key = socketChannel.keyFor(selector);
			key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
		}
		selector.wakeup();
	}

	/**
	 * Same framing and queueing as sendSubscribeCommand, but the command name is "unsubscribe" and
	 * pendingUnsubscribes is drained.
	 */
	private synchronized void sendUnsubscribeCommand() throws Exception {
		JSONObject state = new JSONObject();
		try {
			Log.v(LOGTAG, "events queue: " + pendingSubscribes);

			JSONArray eventData = new JSONArray();
			String item = "";
			
			while (!pendingUnsubscribes.isEmpty()) {
				item = pendingUnsubscribes.poll();
				eventData.put(item);
			}

			Log.v(LOGTAG, "action:unsubscribe");
			Log.v(LOGTAG, "events:" + eventData);

			state.put("command_name", "unsubscribe");
			state.put("events", eventData);

			outgoingBuffers.add(ByteBuffer.wrap(state.toString().getBytes("utf-8")));

		} catch (Exception e) {
			Log.exception(e);
			throw e;
		}
		if (socketChannel != null) {
			SelectionKey key = socketChannel.keyFor(selector);
			key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
		}
		selector.wakeup();
	}

	@Override
	public void run() {

		// run is the only place that reads from or writes to the socket and closes it on failure.
		// The public methods only queue work and wake the selector.
		Log.v(LOGTAG, "System event thread started");
		
		 // Initialize
        String hostName = HostNameManager.getAirServerHostName();
        // openChannel reads the host name again and rebuilds this address on every attempt.
        serverAddress = new InetSocketAddress(hostName, 50710);
        headerBuffer = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
        headerWriteBuffer = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
        // 2 KiB covers most messages. Longer ones replace the buffer in handleSelectionKey.
        bodyBuffer = ByteBuffer.allocate(2 * 1024);
        currentWriteBuffer = null;
        socketChannel = null;
        // The first connection is attempted before the loop. Later attempts come from the loop
        // when the channel is null or no longer connecting.
        openChannel();
        // Start interaction with the server
        while (running) {
            try {
                // Waits at most 10 s, so reconnect attempts happen at least every 10 s while
                // disconnected. Any wakeup from another thread ends the wait early.
                selector.select(10 * 1000);
            } catch (IOException e) {
                running = false;
                continue;
            }
            // A null channel means closeChannel ran after a failure or a heartbeat timeout, so a
            // fresh channel is opened.
            if (socketChannel == null) {
                Log.v(LOGTAG, "Open channel");
                openChannel();
            } else if (socketChannel != null && socketChannel.isConnected()) {
                // A new message is started only when the previous one is fully written. Example: a
                // 40-byte body gets the header 00 28 00 01. The short cast keeps the low 16 bits,
                // so the header can express lengths from 0 to 65535.
                if (!outgoingBuffers.isEmpty() && !writeInProgress) {
                    currentWriteBuffer = outgoingBuffers.poll();
                    headerWriteBuffer.clear();
                    headerWriteBuffer.putShort((short) currentWriteBuffer.limit())
                            .putShort((short) 1);
                    headerWriteBuffer.flip();
                    writingHeader = true;
                    writeInProgress = true;
                    SelectionKey key = socketChannel.keyFor(selector);
                    key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
                }
            } else if (socketChannel != null && !socketChannel.isConnectionPending()) {
                openChannel();
            }
            Set readyKeys = selector.selectedKeys();
            for (Object readyKey : readyKeys) {
                try {
                    Log.v(LOGTAG, "handleIO");
                    // Any failure inside handleSelectionKey arrives here as an IOException and is
                    // treated as a lost connection.
                    handleSelectionKey((SelectionKey)readyKey);
                } catch (Exception e) {
                    // Reports "unavailable" only on the first failure since the last recovery. The
                    // cached LOCAL_NETWORK_AVAILABILITY entry is replaced with false before
                    // listeners are told.
                    if (!networkUnavailableSent) {
                        networkAvailableSent = false;
                        networkUnavailableSent = true;
                        NetworkConnectivityEventDetail nc = new NetworkConnectivityEventDetail();
                        nc.state = false;
                        nc.myEventId = SystemV1Events.LOCAL_NETWORK_AVAILABILITY;
                        Log.d(LOGTAG, "Send network unavailable event");
                        // Reset caching of available networks
                        synchronized (stickyEvents) {
                        Iterator<EventDetail> it = stickyEvents.iterator();
                        while (it.hasNext()) {
                            EventDetail detail = it.next();
                            if (detail.myEventId == nc.myEventId) {
                                Log.d(LOGTAG,
                                        "PA exists already replace with new: " + nc.state);
                                it.remove();
                            }
                        }
                        stickyEvents.add(nc);
                        }
                        notifySystemEventListeners(SystemV1Events
                                .getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY), nc);
                    }
                    // Runs on every failure, even when "unavailable" was already reported, so
                    // IfeService listeners get a DISCONNECTION notice each time.
                    onDisconnect();
                }
            }
            // Without clearing, the same keys would be handled again after the next select.
            readyKeys.clear();
            // A heartbeat timeout is handled here so the channel is only closed on this thread.
            if (heartBeatExpired) {
                heartBeatExpired = false;
                // A timeout while "unavailable" is already reported is ignored. Otherwise the
                // channel is closed without a LOCAL_NETWORK_AVAILABILITY event and the loop
                // reopens it on the next pass.
                if (!networkUnavailableSent) {
                    onDisconnect();
                    if (noOpTimeoutTask != null) {
                        noOpTimeoutTask.cancel();
                        noOpTimeoutTask = null;
                    }
                }
            }
        }
        Log.d(LOGTAG, "SystemV1Events client stopped.");
        // The loop has ended, so the timer, channel and selector are released in that order on
        // this thread.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        closeChannel();
        try {
            selector.close();
        } catch (IOException e) {
        }
	
	}
	/**
	 * Queues an unsubscribe of the logging and heartbeat events, then stops the loop and clears
	 * every count map. The maps are then null, so the subscribe and unsubscribe methods that use
	 * them must not be called on this instance again.
	 */
	protected final void stopLooper(){
		Log.v(LOGTAG, "Stop the system event proxy thread");
		
		//Unsubscribe logging and heart beat events
		try {			
			Log.v(LOGTAG, "Unsubscibing Pac Internal event: ");
			pendingUnsubscribes.add(EventRegistry.getLoggingSetEvent());
			pendingUnsubscribes.add(EventRegistry.getSystemEventName(SystemV1Events.NO_OP));
			sendUnsubscribeCommand();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set after the unsubscribe is queued. The wakeup lets the loop see the flag at once
		// instead of after up to 10 s.
		running = false;
		if (selector != null) {
			selector.wakeup();
		}
		systemEventRefCounts.clear();
		systemEventRefCounts = null;
		flightDataRefCounts.clear();
		flightDataRefCounts = null;
		flightMapRefCounts.clear();
		flightMapRefCounts = null;
		seatPairingRefCounts.clear();
		seatPairingRefCounts = null;
		systemServiceRefCounts.clear();
		systemServiceRefCounts = null;
		inventoryRefCounts.clear();
		inventoryRefCounts = null;
		serviceDiscoveryRefCounts.clear();
		serviceDiscoveryRefCounts = null;
		
	}

	/**
	 * Handles exactly one readiness kind per key per call, in the order connect, read, write. A
	 * key that is readable and writable in the same round gets only its read handled, and the
	 * write waits for the next select.
	 */
	private void handleSelectionKey(SelectionKey key) throws IOException {
		try {
			// Finish connecting
			if (key.isConnectable()) {
				// finishConnect may return false while the handshake is still in progress. The key
				// then keeps OP_CONNECT and is tried again on the next readiness.
				if (socketChannel != null
						&& socketChannel.finishConnect()) {
					// onConnect sets the interest set to OP_READ only. The next line then clears
					// OP_CONNECT, which is already gone.
					onConnect(key);
					key.interestOps(key.interestOps() & ~SelectionKey.OP_CONNECT);
					Log.d(LOGTAG, "connected.");
				} else {
					Log.d(LOGTAG, "Not yet connected.");
				}
			}

			// Read network
			else if (key.isReadable()) {
				Log.v(LOGTAG, " Read Event received mIsReadingHeader=" + readingHeader);
				// Reading has two states. The header is read until all 4 bytes are in, then the
				// body is read until exactly the announced length is in. Each state may take
				// several readable events.
				if (readingHeader) {
					int bytesRead = 0; // how many bytes read?
					// Read the 4-byte header into the buffer
					try {
						if (socketChannel != null) {
							bytesRead = socketChannel.read(headerBuffer);
						}
					} catch (IOException e) {
						// A read failure while waiting for a header is reported as "unavailable"
						// once, with the cache updated, and then the channel is closed.
						if (!networkUnavailableSent) {
							networkAvailableSent = false;
							networkUnavailableSent = true;
							NetworkConnectivityEventDetail nc = new NetworkConnectivityEventDetail();
							nc.state = false;
							nc.myEventId = SystemV1Events.LOCAL_NETWORK_AVAILABILITY;
							Log.d(LOGTAG, "Send network unavailable event");
							// Reset caching of available networks
							synchronized (stickyEvents) {
							Iterator<EventDetail> it = stickyEvents.iterator();
							while (it.hasNext()) {
								EventDetail detail = it.next();
								if (detail.myEventId == nc.myEventId) {
									Log.d(LOGTAG,
											"LOCAL_NETWORK_AVAILABILITY exists already replace with new: " + nc.state);
									it.remove();
								}
							}
							stickyEvents.add(nc);
							}
							notifySystemEventListeners(SystemV1Events
									.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY), nc);
						}
						Log.v(LOGTAG, "TEST-ISSUE : IN HERE 3");
						onDisconnect();
					}
					// -1 means the server closed the stream. The channel is closed without a
					// LOCAL_NETWORK_AVAILABILITY event.
					if (bytesRead == -1) {
						Log.v(LOGTAG, "TEST-ISSUE : IN HERE 4");
						onDisconnect();
					} else if (!headerBuffer.hasRemaining()) {
						// Find the message size
						headerBuffer.flip();
						// The first two bytes are the unsigned body length. Example: bytes 01 2C
						// give 300. The last two header bytes are skipped.
						int messageSize = headerBuffer.getShort()
								& 0x0000ffff;
						// Prepares the header buffer for the next message right away, so the next
						// header read starts from zero.
						headerBuffer.clear().limit(4);
						// Extend buffer if needed
						if (bodyBuffer.capacity() < messageSize) {
							// A larger buffer is allocated only when needed. Example: a 5000-byte
							// message replaces the 2048-byte buffer, and later smaller messages
							// reuse it.
							bodyBuffer = ByteBuffer.allocate(messageSize);
						}
						// Limiting to the exact size keeps a read from taking bytes of the next
						// header. Example: for 300 bytes, the limit is 300 in the 2048-byte
						// buffer.
						bodyBuffer.clear().limit(messageSize);
						readingHeader = false;
					}
				}

				else {
					int bytesRead = 0; // how many bytes read?
					Log.v(LOGTAG, " Reached here 3");
					try {
						Log.v(LOGTAG, " Reached here 4");
						if (socketChannel != null) {
							bytesRead = socketChannel.read(bodyBuffer);
						}
					} catch (IOException e) {
						Log.v(LOGTAG, "Disconnect 6: " + networkUnavailableSent);
						onDisconnect();
					}
					if (bytesRead == -1) {
						Log.v(LOGTAG, "Disconnect 7: " + networkUnavailableSent);
						onDisconnect();
					}

					// If we've read the whole message .
					else {
						Log.v(LOGTAG, " Reached here 5");
						// A partly read body leaves the state unchanged, and the next readable
						// event continues filling the buffer.
						if (!bodyBuffer.hasRemaining()) {
							Log.v(LOGTAG, " Reached here 6");
							
							// The state goes back to header before decoding, so a bad or unknown
							// message cannot block framing of the ones after it.
							readingHeader = true;
							bodyBuffer.flip();
							// Malformed UTF-8 yields null, and the message is dropped.
							String json = decodeUtf8(bodyBuffer);
							if (json != null) {
								try {
									Log.v(LOGTAG, "json : " + json);
									JSONObject obj = new JSONObject(json);
									// A message without "event_name" throws here and is logged by
									// the catch below. Nothing is dispatched.
									String eventName = obj.getString("event_name");
									// Unknown names fall to default and are ignored.
									switch(EventRegistry.resolveEventType(eventName)){
									case SYSTEM:
										dispatchSystemEvent(json);
										break;
									case FLIGHT_DATA:
										dispatchFlightDataEvent(json);
										break;
									case SEAT_PAIRING:
										dispatchSeatPairingEvent(json);
										break;
									case BROADCAST_MAPS:
										dispatchFlightMapImageEvent(json);
										break;	
									case SYSTEM_SERVICE:
										dispatchSystemServiceEvent(json);
										break;
									case PAC_INTERNAL:
										// Logging settings are applied locally first, then the
										// whole message is forwarded to internal-event listeners.
										PacInternalEventHelper.handleLoggingSet(json);
										broadcastPacInternalEvent(json);
										break;	
									case INVT_ADJST:
										dispatchInventoryAdjstEvent(json);
										break;
									case SERVICE_DISCOVERY:
										dispatchServiceDiscoveryEvent(json);
										break;
									case CMNT_ACTIVATION:
										dispatchComponentActivationEvent(json);
										break;
									case LTN_UPDATE:
										// getString throws when "data" is missing, so such an
										// update reaches no listener.
										broadcastLiveTextNewsEvent(obj.getString("data"));
										break;
									case STN_LISTING_CHANGED:
										dispatchStationListingEvent(json);
										break;
									case SHOPPING_AVAILABILITY:
										broadcastShoppingEvent(ShoppingEventType.getShoppingEventByServerEvent(eventName), json);							
										break;
									case CG_UPDATE:
										dispatchConnectingGateEvent(json);							
										break;
									case CREW_ORDER:		
										// The event kind comes from the server event name.
										// optString gives "" when "data" is absent.
										broadcastCrewOrderEvent(CrewEvents.getCrewOrderEventByServerEvent(eventName), obj.optString("data"));
										break;
									case EX_CONNECT:
										broadcastExConnectEvent(ExConnectEvent.getExConnectionEventByServerEvent(eventName), obj.optString("data"));
										break;
									case EPG:
										broadcastEpgEvent(EPGEvent.getEPGEventByServerEvent(eventName), obj.optString("data"));
										break;
									case SURVEYS:
										Log.v(LOGTAG, "Got survey event");
										dispatchSurveyEvent(json);
										break;
									default:
										break;
									}
									
								} catch (Exception e) {
									Log.exception(e);
								}
							}

						}
					}
				}
			}

			// Write network
			else if (key.isWritable()) {
				Log.v(LOGTAG, "Write event received");
				// OP_WRITE can be set by sendSubscribeCommand or sendUnsubscribeCommand before the
				// loop has taken the buffer. A writable event can therefore arrive with nothing in
				// progress.
				if (!writeInProgress) {
					// turn off the write event, as we have nothing to do
					key.interestOps(key.interestOps()
							& ~SelectionKey.OP_WRITE);
				} else {
					int bytesWritten = 0;
					// Each writable event writes only the header or only the body, so a message
					// needs at least two writable events.
					if (writingHeader) {
						try {
							if (socketChannel != null) {
								bytesWritten = socketChannel.write(headerWriteBuffer);
							}
						} catch (IOException e) {
							Log.v(LOGTAG, "TEST-ISSUE : IN HERE 5");
							onDisconnect();
						}
						// A partial header write keeps writingHeader true, and the rest is written
						// on the next writable event.
						if (!headerWriteBuffer.hasRemaining()) {
							writingHeader = false;
						}
					} else {

						try {
							if (socketChannel != null) {
								// Non-blocking writes may send only part of the body. Its position
								// keeps the progress between events.
								bytesWritten = socketChannel.write(currentWriteBuffer);
							}
						} catch (IOException e) {
							Log.v(LOGTAG, "TEST-ISSUE : IN HERE 6");
							onDisconnect();
						}
						Log.v(LOGTAG, "Bytes written: " + bytesWritten);
						if (socketChannel != null) {
							Log.v(LOGTAG, "channel desc: " + socketChannel.socket().getInetAddress());
							Log.v(LOGTAG, "channel desc: " + socketChannel.socket().getPort());
							Log.v(LOGTAG, "channel desc: " + socketChannel.socket().getLocalAddress());
							Log.v(LOGTAG, "channel desc: " + socketChannel.socket().getLocalPort());
						}
						// if we've finished writing message, turn off the
						// write event (otherwise this would be busy loop)
						if (!currentWriteBuffer.hasRemaining()) {
							// Resets to the header state so the loop can take the next buffer on
							// its next pass.
							writingHeader = true;
							writeInProgress = false;
							key.interestOps(key.interestOps()
									& ~SelectionKey.OP_WRITE);
							Log.v(LOGTAG, "bytes_written: "
									+ bytesWritten + "mSendNetworkAvailable: "
									+ networkAvailableSent + " mSendNetworkUnAvailable: " + networkUnavailableSent);
							// A full write while "unavailable" is the last report counts as
							// recovery. "Available" is reported once, the cached state becomes
							// true, and listeners are notified.
							if (bytesWritten > 0 && !networkAvailableSent
									&& networkUnavailableSent) {
								networkAvailableSent = true;
								networkUnavailableSent = false;
								Log.d(LOGTAG, "Network available event received");
								NetworkConnectivityEventDetail nc = new NetworkConnectivityEventDetail();
								nc.state = true;
								//Add state to sticky events
								synchronized (stickyEvents) {
								Iterator<EventDetail> it = stickyEvents.iterator();
								while (it.hasNext()) {
									EventDetail detail = it.next();
									if (detail.myEventId == nc.myEventId) {
										Log.d(LOGTAG,
												"LOCAL_NETWORK_AVAILABILITY exists already replace with new: " + nc.state);
										it.remove();
									}
								}
								stickyEvents.add(nc);
								}
								
								notifySystemEventListeners(SystemV1Events
										.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY), nc);

							}
						}

					}
				}
			}
		} catch (IOException e) {
			// Every failure is rethrown as a plain IOException, so the loop's single catch handles
			// all of them as a lost connection.
			Log.v(LOGTAG, "TEST-ISSUE : IN HERE 1");
			throw new IOException();
		} catch (Exception e) {
			// Socket is closed without notification
			Log.v(LOGTAG, "TEST-ISSUE : IN HERE 2");
			throw new IOException();
		}
	}

	/*
	 * Opens a channel. This occurs every time we want to disconnect and then
	 * reconnect.
	 */
	private void openChannel() {
		// Builds a fresh non-blocking channel on each attempt, with keep-alive on and SO_LINGER
		// off. It registers for connect and read. A connect that completes at once goes straight
		// to onConnect; otherwise handleSelectionKey finishes it. On any failure, "unavailable" is
		// reported once and the channel is closed, so the loop retries on a later pass.
		try {
			Log.v(LOGTAG, "Open  socket channel");
			// The host name is read on each attempt, so a change is picked up on the next
			// reconnect.
			String hostName = HostNameManager.getAirServerHostName();
	        serverAddress = new InetSocketAddress(hostName, 50710);
			// Create a non-blocking socket channel
			socketChannel = selector.provider().openSocketChannel();
			socketChannel.configureBlocking(false);
			socketChannel.socket().setKeepAlive(true);
			socketChannel.socket().setSoLinger(false, 0);
			// Register that socket with the selector
			socketChannel.register(
					selector,
					SelectionKey.OP_CONNECT | SelectionKey.OP_READ);

			Log.v(LOGTAG, "Channel connecting");
			if (socketChannel.connect(serverAddress)) {
				onConnect(socketChannel.keyFor(selector));
			}

			Log.v(LOGTAG, "Channel opened");
		} catch (Exception e) {

			Log.d(LOGTAG, "Channel open exception: " + networkUnavailableSent);
			// Unlike the loop's failure paths, listeners are notified here before the cached state
			// is replaced.
			if (!networkUnavailableSent) {
				networkAvailableSent = false;
				networkUnavailableSent = true;
				NetworkConnectivityEventDetail nc = new NetworkConnectivityEventDetail();
				nc.state = false;
				nc.myEventId = SystemV1Events.LOCAL_NETWORK_AVAILABILITY;
				Log.d(LOGTAG, "Send network unavailable event");
				notifySystemEventListeners(SystemV1Events
						.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY), nc);
				// Reset caching of available networks
				synchronized (stickyEvents) {
				Iterator<EventDetail> it = stickyEvents.iterator();
				while (it.hasNext()) {
					EventDetail detail = it.next();
					if (detail.myEventId == nc.myEventId) {
						Log.d(LOGTAG, "LOCAL_NETWORK_AVAILABILITY exists already replace with new: " + nc.state);
						it.remove();
					}
				}
				stickyEvents.add(nc);
				}
			}
			closeChannel();
		}

	}

	/*
	 * Closes a channel
	 */
	private void closeChannel() {

		// Errors from close are ignored. The null fields are what make the loop open a new
		// channel.
		Log.v(LOGTAG, "closeChannel ");
		if (socketChannel != null) {
			try {
				socketChannel.close();
			} catch (Exception e) {
			}

			socketChannel = null;
			serverAddress = null;
		}
	}

	/*
	 * Executed when we connect
	 */
	private void onConnect(SelectionKey key) throws Exception {
		// Reset to read header
		readingHeader = true;
		// Runs on every successful connect. Clearing writeInProgress abandons any message half
		// written on the old socket, and the next queued buffer starts with a fresh header.
		writeInProgress = false;

		// Tell selector that we're waiting for server messages
		key.interestOps(SelectionKey.OP_READ);
		headerBuffer.clear().limit(4); // Read the 4-byte header first

		Log.v(LOGTAG, "on Connect");

		
		// When any records exist, the whole server subscription is rebuilt from them. Queued
		// buffers are discarded because this one command replaces them.
		if (!eventSubscriptions.isEmpty()) {
			
			outgoingBuffers.clear();
			ArrayList<Integer> systemEvents = new ArrayList<Integer>();
			ArrayList<Integer> flightDataEvents = new ArrayList<Integer>();
			ArrayList<Integer> seatPairingEvents = new ArrayList<Integer>();
			ArrayList<Integer> surveyEvents = new ArrayList<Integer>();
			boolean reqBroadCastMapsEvent = false;
			boolean reqSystemServiceEvent = false;
			boolean reqInventoryAdjstEvent = false;
			boolean reqServiceDiscoveryEvent = false;
			boolean reqComponentActivationEvent = false;
			
			// Types that carry codes are collected per code; single-name types set a flag or add
			// their names.
			for (EventRecord e : eventSubscriptions) {

				/* Separate the subscription events based on listeners to which they are registered */
				if (e.getType() == EventType.SYSTEM) {
					systemEvents.add(e.getCode());
				} else if (e.getType() == EventType.FLIGHT_DATA) {
					flightDataEvents.add(e.getCode());
				} else if (e.getType() == EventType.BROADCAST_MAPS) {
					reqBroadCastMapsEvent = true;
				} else if (e.getType() == EventType.SEAT_PAIRING) {
					seatPairingEvents.add(e.getCode());
				} else if (e.getType() == EventType.SYSTEM_SERVICE) {
					reqSystemServiceEvent = true;
				} else if (e.getType() == EventType.INVT_ADJST) {
					reqInventoryAdjstEvent = true;
				} else if (e.getType() == EventType.SERVICE_DISCOVERY) {
					reqServiceDiscoveryEvent = true;
				} else if (e.getType() == EventType.CMNT_ACTIVATION) {
					reqComponentActivationEvent = true;
				} else if (e.getType() == EventType.STN_LISTING_CHANGED) {
					pendingStationListing = true;
				} else if (e.getType() == EventType.CG_UPDATE) {
					pendingConnectingGate = true;
				} else if (e.getType() == EventType.CREW_ORDER) {
					pendingCrewOrder = true;
				} else if (e.getType() == EventType.SURVEYS) {
					surveyEvents.add(e.getCode());
				} else if (e.getType() == EventType.EPG) {
					pendingEpg = true;
				} else if (e.getType() == EventType.LTN_UPDATE) {
					pendingSubscribes.add(EventRegistry.getLtnLastUpdateTimeEvent());
				} else if (e.getType() == EventType.SHOPPING_AVAILABILITY) {
					// Shopping uses the first four ShoppingEventType values and ExConnect uses the
					// first three ExConnectEvent values, matching subscribeShoppingEvent and
					// subscribeExConnectEvent.
					for (int code : Arrays.asList(0, 1, 2, 3)) {
						pendingSubscribes.add(EventRegistry.getShoppingServerEvent(ShoppingEventType.values()[code]));
					}
				} else if (e.getType() == EventType.EX_CONNECT) {
					for (int code : Arrays.asList(0, 1, 2)) {
						pendingSubscribes.add(EventRegistry.getExConnectServerEvent(ExConnectEvent.values()[code]));
					}
				}
			}

			/* Send a subscription packet to the server containing all the system events of 
			 * interests for all the listeners registered. Also send other event requests based on 
			 * various listeners registered */
			if (!systemEvents.isEmpty()) {
				// Code-carrying types are converted to server names in batches. Single-name types
				// add one fixed name each.
				pendingSubscribes.addAll(EventRegistry.toSystemEventNames(systemEvents));				
			}
			if (!flightDataEvents.isEmpty()) {
				pendingSubscribes.addAll(EventRegistry.toFlightDataNames(flightDataEvents));
			}
			if (!seatPairingEvents.isEmpty()) {
				pendingSubscribes.addAll(EventRegistry.toSeatEventNames(seatPairingEvents));
			}
			if (!surveyEvents.isEmpty()) {
				pendingSubscribes.addAll(EventRegistry.toSurveyEventNames(surveyEvents));
			}
			if (reqBroadCastMapsEvent) {
				pendingSubscribes.add(EventRegistry.getMapUpdateEvent());
			}
			if (reqSystemServiceEvent) {
				pendingSubscribes.add(EventRegistry.getServiceChangeEvent());
				// Kinds that have a reset callback are told about the reconnect as soon as their
				// name is queued.
				notifySystemServiceConnectionReset();
			}
			if (reqInventoryAdjstEvent) {
				pendingSubscribes.add(EventRegistry.getItemAdjustmentEvent());
				notifyInventoryAdjstConnectionReset();
			}
			if (reqServiceDiscoveryEvent) {
				pendingSubscribes.add(EventRegistry.getServiceStateChangeEvent());
			}
			if (reqComponentActivationEvent) {
				pendingSubscribes.add(EventRegistry.getPackageLoadStatusEvent());
				notifyComponentActivationConnectionReset();
			}
			if (pendingStationListing) {
				pendingSubscribes.add(EventRegistry.getStationsChangedEvent());
				notifyStationListingConnectionReset();
			}
			if (pendingConnectingGate) {
				pendingSubscribes.add(EventRegistry.getConnectingGateUpdateEvent());
				pendingSubscribes.add(EventRegistry.getConnectingGateClearEvent());
				//notify connecting gate listeners of the connection reset
				notifyConnectingGateConnectionReset();
			}
			if(pendingEpg){
				pendingSubscribes.add(EventRegistry.getEpgServerEvent(EPGEvent.EX_TV_DATA_CHANGE));
				
				//notify epg listeners of the connection reset
				notifyEpgConnectionReset();

			}
			if (pendingCrewOrder) {
				//Register for all crew orders
				ArrayList<CrewEvents> events = new ArrayList<CrewEvents>();
				// Crew order uses ids 0 to 2, the same three events subscribeCrewOrderEvent
				// requests.
				events.add(CrewEvents.getCrewEventsById(0));
				events.add(CrewEvents.getCrewEventsById(1));
				events.add(CrewEvents.getCrewEventsById(2));
				pendingSubscribes.addAll(EventRegistry
						.toCrewEventNames(events));		
			}
		}

		// Always subscribe to the logging and heart beat events
		pendingSubscribes.add(EventRegistry.getLoggingSetEvent());
		
		pendingSubscribes.add(EventRegistry.getSystemEventName(SystemV1Events.NO_OP));
	
		// One command carries every queued name. With no records it still goes out with only the
		// logging and heartbeat names.
		sendSubscribeCommand();

		// Notify listeners that connection is set up again.


		for (FlightDataEventListenerDetails detail : flightDataEventManager.getListenerDetails()) {
			// Flight data and seat pairing listeners are told of the reset on every connect,
			// whether or not their events were resubscribed.
			Log.v(LOGTAG, "on Connect...Call FlightData onConnectionReset()");
			detail.getCallback().onConnectionReset();
		}
		for (SeatPairingEventListenerDetails detail : seatPairingEventManager.getListenerDetails()) {
			Log.v(LOGTAG, "on Connect...Call SeatPairing onConnectionReset()");
			detail.getCallback().onConnectionReset();
		}

		notifyShoppingConnectionReset();
		notifyExConnectConnectionReset();
		// IfeService listeners receive RECONNECTION last, after every other reset notice has been
		// sent.
		sendConnectionStateChange(true);

	}

	/**
	 * Each remote callback is called between beginBroadcast and finishBroadcast. A failing
	 * callback is logged and the loop goes on with the rest; the helpers below follow the same
	 * pattern.
	 */
	private void notifyEpgConnectionReset(){
		if(epgCallbackList!=null){
			int n = epgCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					Log.v(LOGTAG, "on Connect...Call EPG's onConnectionReset()");
					epgCallbackList.getBroadcastItem(i).onConnectionReset();
				} catch (RemoteException e) {
					Log.exception(e);
				}

			}
			epgCallbackList.finishBroadcast();
		}
	}
	private void notifyConnectingGateConnectionReset(){
		if(connectingGateCallbackList!=null){
			int n = connectingGateCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					Log.v(LOGTAG, "on Connect...Call Connecting Gate's onConnectionReset()");
					((IConnectingGateInfoChangedCallback) connectingGateCallbackList.getBroadcastItem(i)).onConnectionReset();
				} catch (RemoteException e) {
					Log.exception(e);
				}

			}
			connectingGateCallbackList.finishBroadcast();
		}
	}
	private void notifyStationListingConnectionReset(){
		if(stationListingCallbackList!=null){
			int n = stationListingCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					Log.v(LOGTAG, "on Connect...Call Station listing's onConnectionReset()");
					((IStationListingChangedCallback) stationListingCallbackList.getBroadcastItem(i)).onConnectionReset();
				} catch (RemoteException e) {
					Log.exception(e);
				}

			}
			stationListingCallbackList.finishBroadcast();
		}
	}
	private void notifyComponentActivationConnectionReset(){
		if(componentActivationCallbackList!=null){
			int n = componentActivationCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					Log.v(LOGTAG, "on Connect...Call Component Manager's onConnectionReset()");
					((IComponentActivationCallback) componentActivationCallbackList.getBroadcastItem(i)).onConnectionReset();
				} catch (RemoteException e) {
					Log.exception(e);
				}

			}
			componentActivationCallbackList.finishBroadcast();
		}
	}
	
	private void notifyInventoryAdjstConnectionReset(){
		// Logs whether the list is missing, since the reset notice is skipped when it is null.
		Log.v(LOGTAG, "mInventoryAdjstEventManager == null: " + (inventoryAdjstCallbackList == null));
		if(inventoryAdjstCallbackList!=null){
			int n = inventoryAdjstCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					Log.v(LOGTAG, "on Connect...Call Inventory Adjustment onConnectionReset()");
					((IInventoryAdjstEventCallback) inventoryAdjstCallbackList.getBroadcastItem(i)).onConnectionReset();
				} catch (RemoteException e) {
					Log.exception(e);
				}

			}
			inventoryAdjstCallbackList.finishBroadcast();
		}
	}
	
	private void notifySystemServiceConnectionReset(){
		if(systemServiceCallbackList!=null){
			int n = systemServiceCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					Log.v(LOGTAG, "on Connect...Call System Service onConnectionReset()");
					((ISystemServiceEventCallback) systemServiceCallbackList.getBroadcastItem(i)).onConnectionReset();
				} catch (RemoteException e) {
					Log.exception(e);
				}

			}
			systemServiceCallbackList.finishBroadcast();
		}
	}
	
	
	
	/**
	 * Send a connection state notification to the ifeservice listeners
	 */
	private void sendConnectionStateChange(boolean connected) {
		// Sends RECONNECTION for true and DISCONNECTION for false as the event ordinal, with the
		// fixed tag "IfeServiceEvent". The list is fetched lazily if it was null at construction.
		Log.v(LOGTAG, "sendConnectionStateChangeForIfeService()");
		if(ifeServiceCallbacks==null){
			ifeServiceCallbacks = IfeService.getIfeServiceEventCallbackList();
		}
		if(ifeServiceCallbacks!=null){
			int n = ifeServiceCallbacks.beginBroadcast();
			Log.v(LOGTAG, "notify " + n + " remote callbacks");
			for (int i = 0; i < n; i++) {
				try {
					Log.v(LOGTAG, "on Connect...Call Ife Service onConnectionReset()");
					((IIfeServiceEventCallback) ifeServiceCallbacks.getBroadcastItem(i)).onConnectionStateChange(connected?IfeService.IfeServiceEvent.RECONNECTION.ordinal(): IfeService.IfeServiceEvent.DISCONNECTION.ordinal(),
							"IfeServiceEvent");
				} catch (RemoteException e) {

					Log.exception(e);
				}
			}
			ifeServiceCallbacks.finishBroadcast();
		}
		
	}

	/*
	 * Executed when we disconnect
	 */
	private void onDisconnect() {
		Log.v(LOGTAG, "onDisconnect()");
		// Closing first means the loop opens a new channel on its next pass. readingHeader is
		// reset later by onConnect.
		closeChannel();

		sendConnectionStateChange(false);
	}

	/**
	 * Decodes a UTF-8 message, or returns null if it is malformed.
	 */
	private static String decodeUtf8(ByteBuffer message) {
		// A decoder from newDecoder reports malformed input as CharacterCodingException, which
		// becomes null here. Decoding moves the buffer position to its limit.
		CharsetDecoder decoder = Charset.forName("utf-8").newDecoder();
		String result;
		try {
			result = decoder.decode(message).toString();
		} catch (CharacterCodingException e) {
			Log.exception(e);
			result = null;
		}
		return result;
	}


	/**
	 * Static, and reads the list from IfeService on each call. The EPG id is derived from the
	 * event kind resolved by name.
	 */
	private static void broadcastEpgEvent(EPGEvent type, String eventData) {
		RemoteCallbackList epgEventCallbackList = IfeService.getEPGEventCallbackList();

		if (epgEventCallbackList != null) {
			int n = epgEventCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					((IEPGEventCallback) epgEventCallbackList.getBroadcastItem(i)).onEPGEventUpdate(EPGEvent.getEPGEventId(type), eventData);
				} catch (RemoteException e) {
					Log.exception(e);
					Log.e(LOGTAG, "calling remote IEPGEventCallback error");
				}

			}
			epgEventCallbackList.finishBroadcast();
		}
	}
	/**
	 * For each listener, parses eventData, reads "param1" as a JSON string, parses it again and
	 * forwards only its "params" string. Example: {"param1":"{\"params\":\"X\"}"} calls
	 * onCrewOrderEvent(id, "X"). Empty data, or a missing key at either level, skips the listener
	 * without calling it.
	 */
	private static void broadcastCrewOrderEvent(CrewEvents type, String eventData) {
		RemoteCallbackList crewOrderEventCallbackList = IfeService.getCrewOrderEventCallbackList();
		if (crewOrderEventCallbackList != null) {
			int n = crewOrderEventCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					if (eventData == null || eventData.isEmpty())
						continue;
					try {
						JSONObject data = new JSONObject(eventData);
						if (!data.has("param1"))
							continue;

						JSONObject dataJSON = new JSONObject(data.getString("param1"));
						if (!dataJSON.has("params"))
							continue;

						String params = dataJSON.getString("params");
						if (params != null) {

							((IOrderStatusChangedCallback) crewOrderEventCallbackList.getBroadcastItem(i)).onCrewOrderEvent(CrewEvents.getCrewEventsId(type),
									params);
						}
					} catch (JSONException e) {
						Log.exception(e);
						Log.e(LOGTAG, "calling remote IOrderStatusChangedCallback error");
					}
				} catch (RemoteException e) {
					Log.exception(e);
					Log.e(LOGTAG, "calling remote IOrderStatusChangedCallback error");
				}

			}
			crewOrderEventCallbackList.finishBroadcast();
		}
	}

	private void dispatchConnectingGateEvent(String eventData) {
		try {
			JSONObject data = new JSONObject(eventData);
			
			// The list is fetched again on each event and stored in the field, which is what later
			// lets notifyConnectingGateConnectionReset run.
			connectingGateCallbackList = IfeService.getConnectingGateEventCallbackList();
			int n = connectingGateCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					Log.i(LOGTAG, "Sending connecting gate info changed update to listener: " + connectingGateCallbackList.getBroadcastItem(i) + " for event_name: "
							+ data.optString("event_name", "") + ", data: " + data.optString("data", ""));
					((IConnectingGateInfoChangedCallback) connectingGateCallbackList.getBroadcastItem(i)).onConnectingGateInfoChangedEvent(data.optString("data", ""));
				} catch (RemoteException e) {
					Log.e(LOGTAG, "Error occured while sending connecting gate changed update to listener. "
							+ e.getMessage());
					try {
						// unsubscribeConnectingGateEvent sends an unsubscribe only when the
						// callback list reports size 0, so one failing listener does not end
						// delivery to the others.
						unsubscribeConnectingGateEvent();
					} catch (Exception e1) {
						Log.e(LOGTAG,
								"Error occured while unsubscribing and removing connecting gate changed listener. "
										+ e1.getMessage());
						e1.printStackTrace();
					}
					Log.exception(e);
				}

			}
			connectingGateCallbackList.finishBroadcast();
		} catch (JSONException e) {
			Log.e(LOGTAG, "Error occured while sending connecting gate changed update to listener...1 "
					+ e.getMessage());
			e.printStackTrace();
		}	
	}


	/**
	 * Forwards "data", or "" when absent, to each station listing callback. A malformed message
	 * skips every listener.
	 */
	private void dispatchStationListingEvent(String eventData) {
		try {
			JSONObject data = new JSONObject(eventData);
			
			stationListingCallbackList = IfeService.getStationListingCallbackList();
			int n = stationListingCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					Log.i(LOGTAG, "Sending Station Listing changed update to listener: " + stationListingCallbackList.getBroadcastItem(i) + " for event_name: "
							+ data.optString("event_name", "") + ", data: " + data.optString("data", ""));
					((IStationListingChangedCallback) stationListingCallbackList.getBroadcastItem(i)).onStationListingChangedEvent(data.optString("data", ""));
				} catch (RemoteException e) {
					Log.e(LOGTAG, "Error occured while sending station listing changed update to listener. "
							+ e.getMessage());
					try {
						unsubscribeStationListingEvent();
					} catch (Exception e1) {
						Log.e(LOGTAG,
								"Error occured while unsubscribing and removing station listing changed listener. "
										+ e1.getMessage());
						e1.printStackTrace();
					}
					Log.exception(e);
				}

			}
			stationListingCallbackList.finishBroadcast();
		} catch (JSONException e) {
			Log.e(LOGTAG, "Error occured while sending station listing changed update to listener...1 "
					+ e.getMessage());
			e.printStackTrace();
		}	
	}
	
	/**
	 * Forwards only the "data" string extracted by the caller, which the caller reads with
	 * getString.
	 */
	private static void broadcastLiveTextNewsEvent(String topic) {

		RemoteCallbackList epgEventCallbackList = IfeService.getLiveTextNewsUpdateEventCallbackList();

		if (epgEventCallbackList != null) {
			int n = epgEventCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					((ILiveTextNewsUpdateCallback) epgEventCallbackList.getBroadcastItem(i)).onLiveTextNewsUpdated(topic);
				} catch (RemoteException e) {
					Log.e(LOGTAG, "calling remote LiveTextNewsCallback error");
				}

			}
			epgEventCallbackList.finishBroadcast();
		}

	}
	/**
	 * Same pattern as the connecting gate dispatch. On a remote failure it tries the unsubscribe,
	 * which acts only once no callback is registered.
	 */
	private void dispatchComponentActivationEvent(String eventData) {
		try {
			JSONObject data = new JSONObject(eventData);
			
			componentActivationCallbackList = IfeService.getComponentActivationCallbackList();
			int n = componentActivationCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					Log.i(LOGTAG, "Sending Component activation update to listener: " + componentActivationCallbackList.getBroadcastItem(i) + " for event_name: "
							+ data.optString("event_name", "") + ", data: " + data.optString("data", ""));
					((IComponentActivationCallback) componentActivationCallbackList.getBroadcastItem(i)).onComponentActivationEvent(data.optString("data", ""));
				} catch (RemoteException e) {
					Log.e(LOGTAG, "Error occured while sending component activation update to listener. "
							+ e.getMessage());
					try {
						unsubscribeComponentActivationEvent();
					} catch (Exception e1) {
						Log.e(LOGTAG,
								"Error occured while unsubscribing and removing component activation listener. "
										+ e1.getMessage());
						e1.printStackTrace();
					}
					Log.exception(e);
				}

			}
			componentActivationCallbackList.finishBroadcast();
		} catch (JSONException e) {
			Log.e(LOGTAG, "Error occured while sending component activation update to listener...1 "
					+ e.getMessage());
			e.printStackTrace();
		}

	}

	private void dispatchInventoryAdjstEvent(String eventData) {
		try {
			JSONObject data = new JSONObject(eventData);
			
			inventoryAdjstCallbackList = IfeService.getInventoryAdjstCallbackList();
			int n = inventoryAdjstCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					Log.i(LOGTAG, "Sending Inventory adjustment update to listener: " + inventoryAdjstCallbackList.getBroadcastItem(i) + " for event_name: "
							+ data.optString("event_name", "") + ", data: " + data.optString("data", ""));
					((IInventoryAdjstEventCallback) inventoryAdjstCallbackList.getBroadcastItem(i)).onCatalogItemAdjstEventUpdate(data.optString("data", ""));
				} catch (RemoteException e) {
					Log.e(LOGTAG, "Error occured while sending Inventory adjustment update to listener. "
							+ e.getMessage());
					try {
						// Integer.MIN_VALUE tells the unsubscribe there is no specific caller. It
						// skips clearing a stored callback and only lowers the count by one.
						unsubscribeInventoryAdjstEvent(Integer.MIN_VALUE);
					} catch (Exception e1) {
						Log.e(LOGTAG,
								"Error occured while unsubscribing and removing Inventory adjustment listener. "
										+ e1.getMessage());
						e1.printStackTrace();
					}
					Log.exception(e);
				}

			}
			inventoryAdjstCallbackList.finishBroadcast();
		} catch (JSONException e) {
			Log.e(LOGTAG, "Error occured while sending Inventory adjustment update to listener...1 "
					+ e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Same pattern as inventory adjustment. A remote failure lowers the system-service count by
	 * one through the caller-less unsubscribe.
	 */
	private void dispatchSystemServiceEvent(String eventData) {
		try {
			JSONObject data = new JSONObject(eventData);
			
			systemServiceCallbackList = IfeService.getSystemServiceCallbackList();
			int n = systemServiceCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					Log.i(LOGTAG, "Sending System Service update to listener: " + systemServiceCallbackList.getBroadcastItem(i) + " for event_name: "
							+ data.optString("event_name", "") + ", data: " + data.optString("data", ""));
					((ISystemServiceEventCallback) systemServiceCallbackList.getBroadcastItem(i)).onSystemServiceEventUpdate(data.optString("data", ""));
				} catch (RemoteException e) {
					Log.e(LOGTAG, "Error occured while sending System service update to listener. "
							+ e.getMessage());
					try {
						unsubscribeSystemServiceEvent(Integer.MIN_VALUE);
					} catch (Exception e1) {
						Log.e(LOGTAG,
								"Error occured while unsubscribing and removing System Service listener. "
										+ e1.getMessage());
						e1.printStackTrace();
					}
					Log.exception(e);
				}

			}
			systemServiceCallbackList.finishBroadcast();
		} catch (JSONException e) {
			Log.e(LOGTAG, "Error occured while sending Inventory adjustment update to listener...1 "
					+ e.getMessage());
			e.printStackTrace();
		}
		
	}

	/**
	 * Forwards the whole event object, serialized again, rather than just its "data" field. The
	 * list is fetched from IfeService on each use.
	 */
	private static void broadcastPacInternalEvent(String eventData) {
		Log.v(LOGTAG, "sendLoggingEventUpdate()");
		try {
			JSONObject data = new JSONObject(eventData);
			int n = IfeService.getPacInternalEventCallbackList().beginBroadcast();
			Log.v(LOGTAG, "n = " + n);
			for (int i = 0; i < n; i++) {
				try {
					Log.e(LOGTAG, "Sending Logging Service update to listener:  for event_name: "
							+ data.optString("event_name", "") + ", data: " + data.optString("data", ""));
					((IPacInternalEventCallback) IfeService.getPacInternalEventCallbackList().getBroadcastItem(i)).onPacInternalEventUpdate(data.toString());
				} catch (RemoteException e) {
					Log.e(LOGTAG, "Error occured while sending Logging service update to listener. "
							+ e.getMessage());
					Log.exception(e);
				}

			}
			IfeService.getPacInternalEventCallbackList().finishBroadcast();
		} catch (JSONException e) {
			Log.e(LOGTAG, "Error occured while sending FlightmapImage update to listener...1 "
					+ e.getMessage());
			e.printStackTrace();
		}	
	}

	/**
	 * Iterates the shared manager's listeners. A listener whose remote call fails is unsubscribed
	 * by its ref id, which can send a server unsubscribe when the count reaches zero.
	 */
	private void dispatchFlightMapImageEvent(String eventData) {
		try {
			JSONObject data = new JSONObject(eventData);
			for (FlightMapImageEventListenerDetails detail : mFlightMapImageEventManager.getListenerDetails()) {
				try {
					Log.i(LOGTAG, "Sending FlightmapImage update to listener: " + detail.getRefId() + " for event_name: "
							+ data.optString("event_name", "") + ", data: " + data.optString("data", ""));
					detail.getCallback().onFlightMapImageAvailableResolutionUpdate(data.optString("data", ""));
				} catch (RemoteException e) {
					Log.e(LOGTAG, "Error occured while sending FlightmapImage update to listener. "
							+ e.getMessage());
					try {
						unsubscribeFlightMapImageEvent(detail.getRefId());
					} catch (Exception e1) {
						Log.e(LOGTAG,
								"Error occured while unsubscribing and removing FlightmapImage listener. "
										+ e1.getMessage());
						e1.printStackTrace();
					}
					Log.exception(e);
				}

			}
		} catch (JSONException e) {
			Log.e(LOGTAG, "Error occured while sending FlightmapImage update to listener...1 "
					+ e.getMessage());
			e.printStackTrace();
		}
	}

	private void dispatchFlightDataEvent(String eventData) {
		
		try {
			JSONObject data = new JSONObject(eventData);
			// The event name resolves to a flight data id. Only listeners registered for that id
			// are called, and each gets the id and the "data" string.
			for (FlightDataEventListenerDetails detail : flightDataEventManager.getListenerDetails(EventRegistry.findFlightDataInfo(data.optString("event_name", "")).ordinal())) {
				try {
					
					Log.i(LOGTAG, "Sending FlightData update to listener: " + detail.getRefId() + " for event_name: "
							+ EventRegistry.findFlightDataInfo(data.optString("event_name", ""))
							+ ", data: " + data.optString("data", ""));
					detail.getCallback().onFlightDataEventUpdate(EventRegistry.findFlightDataInfo(data.optString("event_name", "")).ordinal(),
							data.optString("data", ""));
				} catch (RemoteException e) {
					Log.e(LOGTAG, "Error occured while sending FlightData update to listener. "
							+ e.getMessage());
					try {
						// A dead listener loses every flight data subscription it held. Counts are
						// lowered, and events left without subscribers are unsubscribed at the
						// server.
						unsubscribeFlightDataForDeadProcess(detail.getRefId());
					} catch (Exception e1) {
						Log.e(LOGTAG,
								"Error occured while unsubscribing and removing FlightData listener. "
										+ e1.getMessage());
						e1.printStackTrace();
					}
					Log.exception(e);
				}

			}
		} catch (JSONException e) {
			Log.e(LOGTAG, "Error occured while sending FlightData update to listener...1 "
					+ e.getMessage());
			e.printStackTrace();
		}
				
			
	}

	/**
	 * Forwards the whole message, not just "data". The try encloses the loop, so a RemoteException
	 * from one listener stops delivery to the rest. finishBroadcast still runs.
	 */
	private void dispatchSurveyEvent(String eventData) {
		Log.d(LOGTAG, "Survey Events received.");
		try {
			JSONObject data = new JSONObject(eventData);
			
			surveyCallbackList = IfeService.getSurveyEventCallbackList();
			int n = surveyCallbackList.beginBroadcast();
			try {
				for (int i = 0; i < n; i++) {
					Log.i(LOGTAG, "send onSurveyShow(), listener is " + surveyCallbackList.getBroadcastItem(i) + ", event name is " + data.optString("event_name", "")
							+ ", data: " + data.optString("data", ""));
					((ISurveyEventCallback) surveyCallbackList.getBroadcastItem(i)).onShowEvent(eventData);
				}
			} finally {
				surveyCallbackList.finishBroadcast();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	
	}

	/**
	 * Parses the message and handles four system events. PA, decompression and weight-on-wheels
	 * are cached as sticky states and then sent to listeners. NO_OP only restarts the heartbeat
	 * timer and returns. Any other system event reaches notifySystemEventListeners with a null
	 * detail and is sent to no one.
	 */
	private void dispatchSystemEvent(String eventData) {

		EventDetail result = null;

		try {
			Log.d(LOGTAG, "System Events received.");
			// A message whose top-level value is not an object fails the cast and is logged by the
			// catch.
			JSONObject data = (JSONObject) new JSONTokener(eventData).nextValue();
			int eventId = EventRegistry.findSystemEvent(data.optString("event_name", "")).ordinal();
			Log.d(LOGTAG, "System Events received."
					+ EventRegistry.findSystemEvent(data.optString("event_name", "")));

			JSONObject innerData = (data.has("data")) ? data.getJSONObject("data") : new JSONObject();

			if (eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.PA)) {

				Log.d(LOGTAG, "PA event received");
				FlightDataPAEventDetail fd = new FlightDataPAEventDetail();
				// Missing param1 defaults to 8. The PA reduction in notifySystemEventListeners
				// turns that into 1, meaning PA active.
				fd.state = innerData.optInt("param1", 8);
				paState = fd.state;
				
				Log.d(LOGTAG, "PA state received: " + fd.state);
				synchronized (stickyEvents) {
				Iterator<EventDetail> it = stickyEvents.iterator();
				while (it.hasNext()) {
					EventDetail detail = it.next();
					if (detail.myEventId == fd.myEventId) {
						Log.d(LOGTAG,
								"PA exists already replace with new: " + fd.state);
						it.remove();
					}
				}
				stickyEvents.add(fd);
				}
				result = fd;

			} else if (eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.DECOMPRESSION)) {
				// We need to use boolean for passing decompression event data
				Log.d(LOGTAG, "DECOMPRESSION event received");

				FlightDataDecompressionEventDetail dc = new FlightDataDecompressionEventDetail();
				// Only param1 equal to 1 means decompression; a missing value reads as 0, which is
				// false.
				dc.state = innerData.optInt("param1", 0) == 1;
				synchronized (stickyEvents) {

				Iterator<EventDetail> it = stickyEvents.iterator();
				while (it.hasNext()) {
					EventDetail detail = it.next();
					if (detail.myEventId == dc.myEventId) {
						Log.d(LOGTAG,
								"decompression exists already replace with new: " + dc.state);
						it.remove();
					}
				}
				stickyEvents.add(dc);
				}
				result = dc;

			} else if (eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.WEIGHT_ON_WHEELS)) {
				Log.d(LOGTAG, "WEIGHT_ON_WHEELS event received");

				FlightDataWeightOnWheelsEventDetail wow = FlightDataWeightOnWheelsEventDetail
						.getFlightDataWeightOnWheelsEventDetail(innerData.optInt("param1"));
				synchronized (stickyEvents) {

				Iterator<EventDetail> it = stickyEvents.iterator();
				while (it.hasNext()) {
					EventDetail detail = it.next();
					if (detail.myEventId == wow.myEventId) {
						Log.d(LOGTAG,
								"wow exists already replace with new: " + wow.state);
						it.remove();
					}
				}
				stickyEvents.add(wow);
				}
				result = wow;

			} else if (eventId ==SystemV1Events.getSystemV1EventNum( SystemV1Events.NO_OP )) {
				
				Log.d(LOGTAG, "NO_OP event received");
				//Cancel the current timer
				if (noOpTimeoutTask != null) {
					noOpTimeoutTask.cancel();
					noOpTimeoutTask = null;
				}
				// The task was nulled just above, so a new one is always created. A scheduled
				// TimerTask cannot be reused.
				if (noOpTimeoutTask == null) {
					noOpTimeoutTask = new NoOpTimeoutTask(this);
				}
				//Restart the timer for next event
				if (timer != null) {
					// The next heartbeat must arrive within noOpTimeoutMillis, or the task fires
					// and heartBeatCheck asks the loop to disconnect.
					timer.schedule(noOpTimeoutTask, noOpTimeoutMillis);
				}
				return;
			}
					
			notifySystemEventListeners(eventId, result);
		} catch (Exception e) {
			Log.exception(e);
		}
	}

	/**
	 * Returns the raw PA value from the last PA event, or -1 if none has arrived, not the 0/1
	 * value sent to listeners.
	 */
	public final int getPaState(){
		return paState;
	}
	
	private void dispatchSeatPairingEvent(String eventData) {

		try {
			JSONObject data = new JSONObject(eventData);
			// The event name resolves to a seat event id, and only listeners for that id are
			// called with the "data" string.
			for (SeatPairingEventListenerDetails detail : seatPairingEventManager.getListenerDetails(EventRegistry.findSeatEvent(data.optString("event_name", "")).ordinal())) {
				try {
					detail.getCallback().onSeatEvent(EventRegistry.findSeatEvent(data.optString("event_name", "core.")).ordinal(),
							data.optString("data", ""));
				} catch (RemoteException e) {
					// A failing listener is removed from the manager for all its subscribed
					// events.
					seatPairingEventManager.removeSeatPairingEventListener(detail.getRefId(),
							(ArrayList) detail.getSubscribedEvents());
					Log.e(LOGTAG, "Error occured while sending SeatPairing update to listener. "
							+ e.getMessage());
					Log.exception(e);
				}

			}
		} catch (JSONException e) {
			Log.e(LOGTAG, "Error occured while sending SeatPairing update to listener...1 "
					+ e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Any RemoteException ends delivery to the remaining listeners. finishBroadcast runs in the
	 * finally before the catch, which then lowers the service discovery count by one through the
	 * caller-less unsubscribe.
	 */
	private void dispatchServiceDiscoveryEvent(String eventData) {
		
		try {
			JSONObject data = new JSONObject(eventData);
			serviceDiscoveryCallbackList = IfeService.getServiceDiscoveryEventCallbackList();
			int n = serviceDiscoveryCallbackList.beginBroadcast();
			try {
				for (int i = 0; i < n; i++) {
					Log.i(LOGTAG, "sendServiceDiscoveryEventUpdate(), listener is " + serviceDiscoveryCallbackList.getBroadcastItem(i) + ", event name is " + data.optString("event_name", "")
							+ ", data: " + data.optString("data", ""));
					((IServiceDiscoveryEventCallback) serviceDiscoveryCallbackList.getBroadcastItem(i)).onServiceDiscoveryEventUpdate(data.optString("data", ""));
				}
			} finally {
				serviceDiscoveryCallbackList.finishBroadcast();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(LOGTAG, "sendServiceDiscoveryEventUpdate() JSONException: " + e.toString());
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e(LOGTAG, "sendServiceDiscoveryEventUpdate() RemoteException: " + e.toString());
			try {
				unsubscribeServiceDiscoveryEvent(Integer.MIN_VALUE);
			} catch (Exception e1) {
				e1.printStackTrace();
				Log.e(LOGTAG, "sendServiceDiscoveryEventUpdate(): unsubscribeServiceDiscoveryEvent() error: " + e1.toString());
			}
			Log.exception(e);
		}
				
		
	}


	/*
	 * Verify if we have received heart beat, if not, disconnect
	 */
	protected final void heartBeatCheck() {
		// Called when the heartbeat task expires. Closing is left to the loop thread through the
		// flag and wakeup. Nothing happens while "unavailable" is the last report.
		Log.v(LOGTAG, "HeartBeat check " + networkUnavailableSent);
		if (!networkUnavailableSent) {
			heartBeatExpired = true;
			selector.wakeup();
		}
	}

	/**
	 * Handles only PA, DECOMPRESSION, LOCAL_NETWORK_AVAILABILITY and WEIGHT_ON_WHEELS. Each builds
	 * a one-item list and sends it to every listener registered for that id; other ids are
	 * ignored. A failing remote listener is logged and the rest are still called.
	 */
	private void notifySystemEventListeners(int eventId, EventDetail event) {
		if (eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.PA)) {
			ArrayList<SystemEventListenerDetails> details;
			ArrayList<EventDetail> eventDetails;

			Log.d(LOGTAG, "Received PA state");
			details = systemEventsManager.getListenerDetails(eventId);
			eventDetails = new ArrayList<EventDetail>();
			FlightDataPAEventDetail paEvent = (FlightDataPAEventDetail) event;
			Log.d(LOGTAG, "Received PA state:" + paEvent.getState());
			// Any of the four lowest state bits means audio PA is active
			if (((paEvent.getState() & 1) |
					(paEvent.getState() & 2) |
					(paEvent.getState() & 4) |
					(paEvent.getState() & 8)) != 0) {
				// Changes the passed object, which dispatchSystemEvent has already cached. The
				// sticky PA entry therefore holds the reduced 0/1 value, while paState keeps the
				// raw one.
				paEvent.state = 1;
			} else {
				paEvent.state = 0;
			}
			Log.d(LOGTAG, "Audio PA state:" + paEvent.getState());
			eventDetails.add(paEvent);
			for (SystemEventListenerDetails detail : details) {
				try {
					Log.d(LOGTAG, "Send PA event to listener");
					detail.getCallback().onSystemEvent(eventDetails);
				} catch (RemoteException e) {
					Log.exception(e);
				}
			}

		} else if (eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.DECOMPRESSION)) {
			ArrayList<SystemEventListenerDetails> details;
			ArrayList<EventDetail> eventDetails;

			details = systemEventsManager.getListenerDetails(eventId);

			eventDetails = new ArrayList<EventDetail>();
			eventDetails.add(event);

			for (SystemEventListenerDetails detail : details) {
				try {
					detail.getCallback().onSystemEvent(eventDetails);
				} catch (RemoteException e) {
					Log.exception(e);
				}
			}

		} else if (eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY)) {
			ArrayList<SystemEventListenerDetails> details;
			ArrayList<EventDetail> eventDetails;

			Log.d(LOGTAG, "Received Network connectivity state");
			details = systemEventsManager.getListenerDetails(eventId);
			eventDetails = new ArrayList<EventDetail>();
			eventDetails.add(event);
			Log.d(LOGTAG, "Received Network connectivity state: " + details.size());
			for (SystemEventListenerDetails detail : details) {
				try {
					Log.v(LOGTAG, "Calling callback");
					detail.getCallback().onSystemEvent(eventDetails);
				} catch (RemoteException e) {
					Log.exception(e);
				}
			}

		} else if (eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.WEIGHT_ON_WHEELS)) {
			
			ArrayList<SystemEventListenerDetails> details;
			ArrayList<EventDetail> eventDetails;

			Log.d(LOGTAG, "Received Wow state");
			details = systemEventsManager.getListenerDetails(eventId);
			eventDetails = new ArrayList<EventDetail>();
			eventDetails.add(event);
			Log.d(LOGTAG, "Received wow state: " + ((FlightDataWeightOnWheelsEventDetail) event).getState());

			for (SystemEventListenerDetails detail : details) {
				try {
					Log.v(LOGTAG, "Calling callback");
					detail.getCallback().onSystemEvent(eventDetails);
				} catch (RemoteException e) {
					Log.exception(e);
				}
			}

		}
	}

	/**
	 * Same counting as system events, without the heartbeat or logging names. Only ids new to the
	 * count map are sent. Send errors are logged rather than thrown.
	 */
	public final synchronized void subscribeFlightDataEvent(int mCallerId, ArrayList<Integer> eventIds,
			IFlightDataEventCallback callback) {

		if (eventIds != null) {
			// Contains the new events which will be subscribed to
			ArrayList<Integer> newEventSubscriptions = new ArrayList<Integer>();
			flightDataEventManager.addFlightDataEventListener(mCallerId, eventIds, callback);

			for (int eventId : eventIds) {
				if (flightDataRefCounts.containsKey((Integer) eventId)) {
					Log.v(LOGTAG, "Event already subscribed");
					int refCount = flightDataRefCounts.get((Integer) eventId);
					flightDataRefCounts.put((Integer) eventId, refCount + 1);
				} else {
					Log.v(LOGTAG, "Event not subscribed");
					flightDataRefCounts.put((Integer) eventId, 1);
					newEventSubscriptions.add((Integer) eventId);
					eventSubscriptions.add(new EventRecord((int) eventId, EventType.FLIGHT_DATA));
				}

			}
			if (newEventSubscriptions.size() > 0) {
				Log.v(LOGTAG, "Subscribing flight data events to server:" + newEventSubscriptions);
				try {
					pendingSubscribes.addAll(EventRegistry.toFlightDataNames(newEventSubscriptions));
					sendSubscribeCommand();
				} catch (Exception e) {
					Log.exception(e);
				}
			}

		}
	}

	/**
	 * Lowers each id's count, and at zero drops the record and count and sends one unsubscribe for
	 * all such ids. A caller with no registration is ignored.
	 */
	public final synchronized void unsubscribeFlightDataEvent(int mCallerId, ArrayList<Integer> eventIds)
				throws Exception {

			ArrayList<Integer> finalEventSubscriptions = new ArrayList<Integer>();

			// Check if listener is registered
			if (!flightDataEventManager.isListenerRegistered(mCallerId)) {
				Log.v(LOGTAG, "Flightdata Listener is not registered. ");
			} else {
				flightDataEventManager.removeFlightDataEventListener(mCallerId, eventIds);

				for (int eventId : eventIds) {
					if (flightDataRefCounts.containsKey((Integer) eventId)) {
						int refCount = flightDataRefCounts.get((Integer) eventId);
						Log.v(LOGTAG, "Event  Unsubscribed. Decrease the refCount");
						flightDataRefCounts.put((Integer) eventId, refCount - 1);
						Log.d(LOGTAG,
								"Ref Count for: " + eventId + " is: "
										+ flightDataRefCounts.get((Integer) eventId));

						if (flightDataRefCounts.get((Integer) eventId) == 0) {
							finalEventSubscriptions.add((Integer) eventId);
							eventSubscriptions.remove(new EventRecord((int) eventId, EventType.FLIGHT_DATA));
							flightDataRefCounts.remove((Integer) eventId);
						}
					}
				}
				if (finalEventSubscriptions.size() > 0) {
					Log.v(LOGTAG, "Unsubscribing FlightData to server");
					pendingUnsubscribes.addAll(EventRegistry.toFlightDataNames(finalEventSubscriptions));
					sendUnsubscribeCommand();
				}
			}
		}
	
	public final synchronized void unsubscribeFlightDataForDeadProcess(int callerId) throws Exception {

		ArrayList<Integer> finalEventSubscriptions = new ArrayList<Integer>();

		// Check if listener is registered
		if (!flightDataEventManager.isListenerRegistered(callerId)) {
			Log.v(LOGTAG, "Flightdata Listener is not registered. ");
		} else {
			// Copies the caller's subscribed ids first, so the loop over them does not depend on
			// the manager's list after the listener is removed.
			ArrayList<Integer> eventIds = new ArrayList<Integer>(flightDataEventManager.getSubscribedEventForListener(callerId));
			flightDataEventManager.removeFlightDataEventListener(callerId, eventIds);

			for (int eventId : (ArrayList<Integer>)eventIds) {
				if (flightDataRefCounts.containsKey((Integer) eventId)) {
					int refCount = flightDataRefCounts.get((Integer) eventId);
					Log.v(LOGTAG, "Event  Unsubscribed. Decrease the refCount");
					flightDataRefCounts.put((Integer) eventId, refCount - 1);
					Log.d(LOGTAG,
							"Ref Count for: " + eventId + "is: "
									+ flightDataRefCounts.get((Integer) eventId));

					if (flightDataRefCounts.get((Integer) eventId) == 0) {
						finalEventSubscriptions.add((Integer) eventId);
						eventSubscriptions.remove(new EventRecord((int)eventId, EventType.FLIGHT_DATA));
						flightDataRefCounts.remove((Integer) eventId);
					}
				}
			}
			if (finalEventSubscriptions.size() > 0) {
				
				Log.v(LOGTAG, "Unsubscribing FlightData to server when process dies");
				pendingUnsubscribes.addAll(EventRegistry.toFlightDataNames(finalEventSubscriptions));
				sendUnsubscribeCommand();
			}
		}
	}
	
	/**
	 * Counts map-image subscribers under the single map-update name. The first one adds a
	 * BROADCAST_MAPS record with code 0 and sends the subscribe; later ones only raise the count.
	 */
	public final synchronized void subscribeFlightMapImageEvent(int mCallerId,
			IFlightMapImageEventCallback callback) {

			boolean newEventSubscriptions = false;
			String eventId = EventRegistry.getMapUpdateEvent();
			//Add the listener details to the queue
			mFlightMapImageEventManager.addFlightMapImageEventListener(mCallerId, callback);
			
			if (flightMapRefCounts.containsKey(eventId)) {
					Log.v(LOGTAG, "Event already subscribed");
					int refCount = flightMapRefCounts.get(eventId);
					flightMapRefCounts.put(eventId, refCount + 1);
				} else {
					Log.v(LOGTAG, "Event not subscribed");
					flightMapRefCounts.put(eventId, 1);
					newEventSubscriptions = true;
					eventSubscriptions.add(new EventRecord(0, EventType.BROADCAST_MAPS));
				}

			if (newEventSubscriptions) {
				Log.v(LOGTAG, "Subscribing flight map image events to server:" + eventId);
				try {
					Log.v(LOGTAG, "Adding Broadcast Map event: " + EventRegistry.getMapUpdateEvent());
					pendingSubscribes.add(EventRegistry.getMapUpdateEvent());
					sendSubscribeCommand();
				} catch (Exception e) {
					Log.exception(e);
				}
			}

	}

	/**
	 * At zero the record is removed, the map cleared and the map-update name unsubscribed. A
	 * caller with no registration changes nothing.
	 */
	public final synchronized void unsubscribeFlightMapImageEvent(int mCallerId) throws Exception {

			boolean finalEventSubscriptions = false;
			String eventId = EventRegistry.getMapUpdateEvent();
			
			// Check if listener is registered
			if (!mFlightMapImageEventManager.isListenerRegistered(mCallerId)) {
				Log.v(LOGTAG, "FlightMapImage Listener is not registered. ");
			} else {
				mFlightMapImageEventManager.removeFlightMapImageEventListener(mCallerId);

				if (flightMapRefCounts.containsKey(eventId)) {
					int refCount = flightMapRefCounts.get(eventId);
					Log.v(LOGTAG, "Event  Unsubscribed. Decrease the refCount");
					flightMapRefCounts.put(eventId, refCount - 1);
					Log.d(LOGTAG,
							"Ref Count for: " + eventId + " is: "
									+ flightMapRefCounts.get(eventId));

					if (flightMapRefCounts.get(eventId) == 0) {
						finalEventSubscriptions = true;
					}
				}

				if (finalEventSubscriptions) {
					eventSubscriptions.remove(new EventRecord(0, EventType.BROADCAST_MAPS));
					flightMapRefCounts.clear();
					Log.v(LOGTAG, "Unsubscribing FlightMapImage to server");
					Log.v(LOGTAG, "Adding Broadcast Map event: " + EventRegistry.getMapUpdateEvent());
					pendingUnsubscribes.add(EventRegistry.getMapUpdateEvent());
					sendUnsubscribeCommand();
				}
			}
	}

	

	/**
	 * Same counting as flight data, but with SEAT_PAIRING records and seat event names.
	 */
	public final void subscribeSeatPairingEvent(int callerId, ArrayList<Integer> eventIds,
			ISeatEventCallback callback) {

		if (eventIds != null) {
			// Contains the new events which will be subscribed to
			ArrayList<Integer> newEventSubscriptions = new ArrayList<Integer>();
			seatPairingEventManager.addSeatPairingEventListener(callerId, eventIds, callback);
			
			for (int eventId : eventIds) {
				if (seatPairingRefCounts.containsKey((Integer) eventId)) {
					Log.v(LOGTAG, "Event already subscribed");
					int refCount = seatPairingRefCounts.get((Integer) eventId);
					seatPairingRefCounts.put((Integer) eventId, refCount + 1);
				} else {
					Log.v(LOGTAG, "Event not subscribed");
					seatPairingRefCounts.put((Integer) eventId, 1);
					newEventSubscriptions.add((Integer) eventId);
					eventSubscriptions.add(new EventRecord((int) eventId, EventType.SEAT_PAIRING));
				}

			}
			if (newEventSubscriptions.size() > 0) {
				Log.v(LOGTAG, "Subscribing flight data events to server:" + newEventSubscriptions);
				try {
					pendingSubscribes.addAll(EventRegistry.toSeatEventNames(newEventSubscriptions));
					sendSubscribeCommand();
				} catch (Exception e) {
					Log.exception(e);
				}
			}

		}
	}

	/**
	 * Records and counts for ids that reach zero are removed after the loop, and one unsubscribe
	 * is sent for all of them.
	 */
	public final void unsubscribeSeatPairingEvent(int callerId, ArrayList<Integer> eventIds)
				throws Exception {

			ArrayList<Integer> finalEventSubscriptions = new ArrayList<Integer>();

			// Check if listener is registered
			if (!seatPairingEventManager.isListenerRegistered(callerId)) {
				Log.v(LOGTAG, "SeatPairing Listener is not registered. ");
			} else {
				seatPairingEventManager.removeSeatPairingEventListener(callerId, eventIds);
				
				for (int eventId : eventIds) {
					if (seatPairingRefCounts.containsKey((Integer) eventId)) {
						int refCount = seatPairingRefCounts.get((Integer) eventId);
						Log.v(LOGTAG, "Event  Unsubscribed. Decrease the refCount");
						seatPairingRefCounts.put((Integer) eventId, refCount - 1);
						Log.d(LOGTAG,
								"Ref Count for: " + eventId + " is: "
										+ seatPairingRefCounts.get((Integer) eventId));

						if (seatPairingRefCounts.get((Integer) eventId) == 0) {
							finalEventSubscriptions.add((Integer) eventId);
						}
					}
				}
				if (finalEventSubscriptions.size() > 0) {
					
					for(int eventId:finalEventSubscriptions){
						eventSubscriptions.remove(new EventRecord(eventId, EventType.SEAT_PAIRING));
						seatPairingRefCounts.remove(eventId);
					}
					Log.v(LOGTAG, "Unsubscribing SeatPairing to server");
					pendingUnsubscribes.addAll(EventRegistry.toSeatEventNames(finalEventSubscriptions));
					sendUnsubscribeCommand();
				}
			}
		}
	
	public final void unsubscribeSeatPairingForDeadProcess(int callerId) throws Exception {

		ArrayList<Integer> finalEventSubscriptions = new ArrayList<Integer>();

		// Check if listener is registered
		if (!seatPairingEventManager.isListenerRegistered(callerId)) {
			Log.v(LOGTAG, "Flightdata Listener is not registered. ");
		} else {
			// The caller's subscribed ids may be null, in which case nothing changes. Otherwise
			// they are copied before the listener is removed.
			ArrayList<Integer> eventIds = (ArrayList) seatPairingEventManager.getSubscribedEventForListener(callerId);
			if (eventIds != null) {
				eventIds = new ArrayList<Integer>(eventIds);
				seatPairingEventManager.removeSeatPairingEventListener(callerId, eventIds);

				for (int eventId : (ArrayList<Integer>)eventIds) {
					if (seatPairingRefCounts.containsKey((Integer) eventId)) {
						int refCount = seatPairingRefCounts.get((Integer) eventId);
						Log.v(LOGTAG, "Event  Unsubscribed. Decrease the refCount");
						seatPairingRefCounts.put((Integer) eventId, refCount - 1);
						Log.d(LOGTAG,
								"Ref Count for: " + eventId + "is: "
										+ seatPairingRefCounts.get((Integer) eventId));

						if (seatPairingRefCounts.get((Integer) eventId) == 0) {
							finalEventSubscriptions.add((Integer) eventId);
						}
					}
				}
				if (finalEventSubscriptions.size() > 0) {
					
					for(int eventId : finalEventSubscriptions){
						eventSubscriptions.remove(new EventRecord(eventId, EventType.SEAT_PAIRING));
						seatPairingRefCounts.remove(eventId);
					}
					Log.v(LOGTAG, "Unsubscribing FlightData to server when process dies");
					pendingUnsubscribes.addAll(EventRegistry.toSeatEventNames(finalEventSubscriptions));
					sendUnsubscribeCommand();
				}
			}
		}
	}
	
	/**
	 * Takes no caller id, so each call counts as one subscriber to the service-change event. Only
	 * the first call sends the subscribe and adds the record.
	 */
	public final synchronized void subscribeSystemServiceEvent() {
		boolean newEventSubscriptions = false;
		String eventId = EventRegistry.getServiceChangeEvent();
		if (systemServiceRefCounts.containsKey(eventId)) {
			Log.v(LOGTAG, "Event already subscribed");
			int refCount = systemServiceRefCounts.get(eventId);
			systemServiceRefCounts.put(eventId, refCount + 1);
		} else {
			Log.v(LOGTAG, "Event not subscribed");
			systemServiceRefCounts.put(eventId, 1);
			newEventSubscriptions = true;
			eventSubscriptions.add(new EventRecord(0, EventType.SYSTEM_SERVICE));
		}

		if (newEventSubscriptions) {
			Log.v(LOGTAG, "Subscribing system service events to server:" + eventId);
			try {
				Log.v(LOGTAG, "Adding System Service event: " + EventRegistry.getServiceChangeEvent());
				pendingSubscribes.add(EventRegistry.getServiceChangeEvent());
				sendSubscribeCommand();
			} catch (Exception e) {
				Log.exception(e);
			}
		}

	}

	public final synchronized void unsubscribeSystemServiceEvent(int mCallerId) throws Exception {

		boolean finalEventSubscriptions = false;
		String eventId = EventRegistry.getServiceChangeEvent();

		// Integer.MIN_VALUE means no specific caller. A real id also clears that caller's stored
		// callback before the count is lowered.
		if (mCallerId != Integer.MIN_VALUE) {
			if (systemServiceCallbackList.getCallback(mCallerId) != null) {
				Log.v(LOGTAG, "System Service Listener is registered. ");
				systemServiceCallbackList.setCallback(mCallerId, null);
			}
		}

		if (systemServiceRefCounts.containsKey(eventId)) {
			int refCount = systemServiceRefCounts.get(eventId);
			Log.v(LOGTAG, "Event  Unsubscribed. Decrease the refCount");
			systemServiceRefCounts.put(eventId, refCount - 1);
			Log.d(LOGTAG,
					"Ref Count for: " + eventId + " is: "
							+ systemServiceRefCounts.get(eventId));

			if (systemServiceRefCounts.get(eventId) == 0) {
				finalEventSubscriptions = true;
			}
		}

		if (finalEventSubscriptions) {
			eventSubscriptions.remove(new EventRecord(0, EventType.SYSTEM_SERVICE));
			// The map holds only this one name, so clearing it equals removing the zeroed entry.
			systemServiceRefCounts.clear();
			Log.v(LOGTAG, "Unsubscribing System Service to server");
			pendingUnsubscribes.add(EventRegistry.getServiceChangeEvent());
			sendUnsubscribeCommand();
		}
	}


	/**
	 * Counts inventory-adjustment subscribers under one name. Only the first sends the subscribe.
	 */
	public final synchronized void subscribeInventoryAdjstEvent() {
		boolean newEventSubscriptions = false;
		String eventId = EventRegistry.getItemAdjustmentEvent();
		if (inventoryRefCounts.containsKey(eventId)) {
			Log.v(LOGTAG, "Event already subscribed");
			int refCount = inventoryRefCounts.get(eventId);
			inventoryRefCounts.put(eventId, refCount + 1);
		} else {
			Log.v(LOGTAG, "Event not subscribed");
			inventoryRefCounts.put(eventId, 1);
			newEventSubscriptions = true;
			eventSubscriptions.add(new EventRecord(0, EventType.INVT_ADJST));
		}

		if (newEventSubscriptions) {
			Log.v(LOGTAG, "Subscribing inventory adjustment event to server:" + eventId);
			try {
				Log.v(LOGTAG, "Adding Inventory adjustment event: " + EventRegistry.getItemAdjustmentEvent());
				pendingSubscribes.add(EventRegistry.getItemAdjustmentEvent());
				sendSubscribeCommand();
			} catch (Exception e) {
				Log.exception(e);
			}
		}
	}

	/**
	 * Same rules as unsubscribeSystemServiceEvent, applied to the item-adjustment event.
	 */
	public final synchronized void unsubscribeInventoryAdjstEvent(int mCallerId)
				throws Exception {

			boolean finalEventSubscriptions = false;
			String eventId = EventRegistry.getItemAdjustmentEvent();
			
			if (mCallerId != Integer.MIN_VALUE) {
				if (inventoryAdjstCallbackList.getCallback(mCallerId) != null) {
					Log.v(LOGTAG, "Inventory adjustment Listener is registered. ");
					inventoryAdjstCallbackList.setCallback(mCallerId, null);
				}
			}

			if (inventoryRefCounts.containsKey(eventId)) {
				int refCount = inventoryRefCounts.get(eventId);
				Log.v(LOGTAG, "Event  Unsubscribed. Decrease the refCount");
				inventoryRefCounts.put(eventId, refCount - 1);
				Log.d(LOGTAG,
						"Ref Count for: " + eventId + " is: "
								+ inventoryRefCounts.get(eventId));

				if (inventoryRefCounts.get(eventId) == 0) {
					finalEventSubscriptions = true;
				}
			}

			if (finalEventSubscriptions) {
				eventSubscriptions.remove(new EventRecord(0, EventType.INVT_ADJST));
				inventoryRefCounts.clear();
				Log.v(LOGTAG, "Unsubscribing Inventory adjustment to server");
				pendingUnsubscribes.add(EventRegistry.getItemAdjustmentEvent());
				sendUnsubscribeCommand();
			}
	}
	
	/**
	 * Counts service discovery subscribers under the service-state-change name. Only the first
	 * sends the subscribe.
	 */
	public final synchronized void subscribeServiceDiscoveryEvent() {
		boolean newEventSubscriptions = false;
		String eventId = EventRegistry.getServiceStateChangeEvent();
		if (serviceDiscoveryRefCounts.containsKey(eventId)) {
			Log.v(LOGTAG, "ServiceDiscovery event is already subscribed");
			int refCount = serviceDiscoveryRefCounts.get(eventId);
			serviceDiscoveryRefCounts.put(eventId, refCount + 1);
		} else {
			Log.v(LOGTAG, "ServiceDiscovery event is not subscribed");
			serviceDiscoveryRefCounts.put(eventId, 1);
			newEventSubscriptions = true;
			eventSubscriptions.add(new EventRecord(0, EventType.SERVICE_DISCOVERY));
		}

		if (newEventSubscriptions) {
			Log.v(LOGTAG, "Subscribing service discovery events from server: " + eventId);
			try {
				Log.v(LOGTAG, "Adding Service Discovery event: " + EventRegistry.getServiceStateChangeEvent());
				pendingSubscribes.add(EventRegistry.getServiceStateChangeEvent());
				sendSubscribeCommand();
			} catch (Exception e) {
				Log.exception(e);
			}
		}

	}

	/**
	 * Same rules as the other caller-less unsubscribes. Integer.MIN_VALUE skips clearing a stored
	 * callback.
	 */
	public final synchronized void unsubscribeServiceDiscoveryEvent(int mCallerId)
				throws Exception {

			boolean finalEventSubscriptions = false;
			String eventId = EventRegistry.getServiceStateChangeEvent();

			if (mCallerId != Integer.MIN_VALUE) {
				if (serviceDiscoveryCallbackList.getCallback(mCallerId) != null) {
					Log.v(LOGTAG, "Service Discovery listener is registered.");
					serviceDiscoveryCallbackList.setCallback(mCallerId, null);
				}
			}

			if (serviceDiscoveryRefCounts.containsKey(eventId)) {
				int refCount = serviceDiscoveryRefCounts.get(eventId);
				Log.v(LOGTAG, "Event unsubscribed. Decrease the refCount");
				serviceDiscoveryRefCounts.put(eventId, refCount - 1);
				Log.d(LOGTAG,
						"refCount for: " + eventId + " is: "
								+ serviceDiscoveryRefCounts.get(eventId));

				if (serviceDiscoveryRefCounts.get(eventId) == 0) {
					finalEventSubscriptions = true;
				}
			}

			if (finalEventSubscriptions) {
				eventSubscriptions.remove(new EventRecord(0, EventType.SERVICE_DISCOVERY));
				serviceDiscoveryRefCounts.clear();
				Log.v(LOGTAG, "Unsubscribing Service discovery to server");
				Log.v(LOGTAG, "Removing Service Discovery event: " + EventRegistry.getServiceStateChangeEvent());
				pendingUnsubscribes.add(EventRegistry.getServiceStateChangeEvent());
				sendUnsubscribeCommand();
			}
	}
	
	/**
	 * Keeps no count and uses the callback list size instead. The caller must add its callback to
	 * the list before calling, so size 1 marks the first listener. Example: a second listener sees
	 * size 2 and sends nothing.
	 */
	public final void subscribeComponentActivationEvent() {
		try {
			if (IfeService.getComponentActivationCallbackList() != null) {
				if (IfeService.getComponentActivationCallbackList().size() == 1) {
					eventSubscriptions.add(new EventRecord(0, EventType.CMNT_ACTIVATION));
					Log.v(LOGTAG, "Adding component activation event: " + EventRegistry.getPackageLoadStatusEvent());
					pendingSubscribes.add(EventRegistry.getPackageLoadStatusEvent());
					sendSubscribeCommand();
				}
			}

		} catch (Exception e) {
			Log.exception(e);
		}

	}

	/**
	 * The caller must remove its callback first, so size 0 marks the last listener leaving. Any
	 * other size sends nothing.
	 */
	public final void unsubscribeComponentActivationEvent() throws Exception {
		try {
			if (IfeService.getComponentActivationCallbackList() != null) {
				if (IfeService.getComponentActivationCallbackList().size() == 0) {
					eventSubscriptions.remove(new EventRecord(0, EventType.CMNT_ACTIVATION));
					Log.v(LOGTAG, "Removing component activation event: " + EventRegistry.getPackageLoadStatusEvent());
					pendingUnsubscribes.add(EventRegistry.getPackageLoadStatusEvent());
					sendUnsubscribeCommand();

				}
			}

		} catch (Exception e) {
			Log.exception(e);
		}
	}

	/**
	 * Subscribes the LTN last-update-time event when the first live text news callback is
	 * registered.
	 */
	public final void subscribeLiveTextNewsEvent() {
		try {
			if (IfeService.getLiveTextNewsUpdateEventCallbackList() != null) {
				if (IfeService.getLiveTextNewsUpdateEventCallbackList().size() == 1) {
					eventSubscriptions.add(new EventRecord(0, EventType.LTN_UPDATE));
					pendingSubscribes.add(EventRegistry.getLtnLastUpdateTimeEvent());
					sendSubscribeCommand();
				}
			}

		} catch (Exception e) {
			Log.exception(e);
		}

	}

	/**
	 * Unsubscribes the LTN event once no live text news callback remains.
	 */
	public final void unsubscribeLiveTextNewsEvent() {
		try {
			if (IfeService.getLiveTextNewsUpdateEventCallbackList() != null) {
				if (IfeService.getLiveTextNewsUpdateEventCallbackList().size() == 0) {
					eventSubscriptions.remove(new EventRecord(0, EventType.LTN_UPDATE));
					pendingUnsubscribes.add(EventRegistry.getLtnLastUpdateTimeEvent());
					sendUnsubscribeCommand();

				}
			}

		} catch (Exception e) {
			Log.exception(e);
		}
	}
	
	/**
	 * Subscribes the stations-changed event when the first station listing callback is registered.
	 */
	public final void subscribeStationListingEvent() {
		try {
			if (IfeService.getStationListingCallbackList() != null) {
				if (IfeService.getStationListingCallbackList().size() == 1) {
					eventSubscriptions.add(new EventRecord(0, EventType.STN_LISTING_CHANGED));
					Log.v(LOGTAG, "Adding station listing event: " + EventRegistry.getStationsChangedEvent());
					pendingSubscribes.add(EventRegistry.getStationsChangedEvent());
					sendSubscribeCommand();
				}
			}

		} catch (Exception e) {
			Log.exception(e);
		}

	}
	
	
	/**
	 * Unsubscribes the stations-changed event once the list is empty.
	 */
	public final void unsubscribeStationListingEvent() throws Exception {
		try {
			if (IfeService.getStationListingCallbackList() != null) {
				if (IfeService.getStationListingCallbackList().size() == 0) {
					eventSubscriptions.remove(new EventRecord(0, EventType.STN_LISTING_CHANGED));
					Log.v(LOGTAG, "Removing station listing event: " + EventRegistry.getStationsChangedEvent());
					pendingUnsubscribes.add(EventRegistry.getStationsChangedEvent());
					sendUnsubscribeCommand();

				}
			}

		} catch (Exception e) {
			Log.exception(e);
		}
	}

	/**
	 * The ordinal of the shopping event kind is sent to each catalog status callback, together
	 * with the full message JSON.
	 */
	private static void broadcastShoppingEvent(ShoppingEventType eventType, String eventData) {
		RemoteCallbackList shoppingListingEventCallbackList = IfeService.getShoppingUpdateEventCallbackList();

		if (shoppingListingEventCallbackList != null) {
			int n = shoppingListingEventCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					((ICatalogStatusUpdateCallback) shoppingListingEventCallbackList.getBroadcastItem(i)).onCatalogStatusUpdate(eventType.ordinal(), eventData);
				} catch (RemoteException e) {
					Log.e(LOGTAG, "calling remote LiveTextNewsCallback error");
				}

			}
			shoppingListingEventCallbackList.finishBroadcast();
		}
	}

	/**
	 * Called from onConnect on every connect, whether or not shopping events are subscribed.
	 */
	private static void notifyShoppingConnectionReset() {
		RemoteCallbackList shoppingListingEventCallbackList = IfeService.getShoppingUpdateEventCallbackList();

		if (shoppingListingEventCallbackList != null) {
			int n = shoppingListingEventCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					((ICatalogStatusUpdateCallback) shoppingListingEventCallbackList.getBroadcastItem(i)).onConnectionReset();
				} catch (RemoteException e) {
					Log.e(LOGTAG, "calling remote LiveTextNewsCallback error");
				}

			}
			shoppingListingEventCallbackList.finishBroadcast();
		}
	}

	/**
	 * The ExConnect id comes from the event kind resolved by name, and eventData is the "data"
	 * string or "".
	 */
	private static void broadcastExConnectEvent(ExConnectEvent type,
			String eventData) {
		RemoteCallbackList exConnectEventCallbackList = IfeService.getExConnectEventCallbackList();
		if (exConnectEventCallbackList != null) {
			int n = exConnectEventCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {

					((IExConnectEventCallback) exConnectEventCallbackList.getBroadcastItem(i)).onExConnectEventUpdate(ExConnectEvent.getExConnectEventId(type), eventData);
				} catch (RemoteException e) {
					e.printStackTrace();
					Log.e(LOGTAG, "calling remote IExConnectEventCallback error");
				}
			}
			exConnectEventCallbackList.finishBroadcast();
		}
	}

	/**
	 * Called from onConnect on every connect, like the shopping reset.
	 */
	private static void notifyExConnectConnectionReset() {
		RemoteCallbackList exConnectEventCallbackList = IfeService.getExConnectEventCallbackList();
		if (exConnectEventCallbackList != null) {
			int n = exConnectEventCallbackList.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					((IExConnectEventCallback) exConnectEventCallbackList.getBroadcastItem(i)).onConnectionReset();
				} catch (RemoteException e) {
					Log.e(LOGTAG, "calling remote IExConnectEventCallback error");
				}
			}
			exConnectEventCallbackList.finishBroadcast();
		}
	}


	/**
	 * Connecting gate needs two server names, update and clear. Both are sent in one command when
	 * the first callback registers.
	 */
	public final void subscribeConnectingGateEvent() {
		try {
			if (IfeService.getConnectingGateEventCallbackList() != null) {
				if (IfeService.getConnectingGateEventCallbackList().size() == 1) {
					eventSubscriptions.add(new EventRecord(0, EventType.CG_UPDATE));
					Log.v(LOGTAG, "Adding connecting gate event: " + EventRegistry.getConnectingGateUpdateEvent());
					pendingSubscribes.add(EventRegistry.getConnectingGateUpdateEvent());
					pendingSubscribes.add(EventRegistry.getConnectingGateClearEvent());
					sendSubscribeCommand();
				}
			}
		} catch (Exception e) {
			Log.exception(e);
		}
		
	}
	
	/**
	 * Unsubscribes both connecting gate names together once no callback remains.
	 */
	public final void unsubscribeConnectingGateEvent() {
		try {
			if (IfeService.getConnectingGateEventCallbackList() != null) {
				if (IfeService.getConnectingGateEventCallbackList().size() == 0) {
					eventSubscriptions.remove(new EventRecord(0, EventType.CG_UPDATE));
					Log.v(LOGTAG, "Removing connecting gate event: " + EventRegistry.getConnectingGateUpdateEvent());
					pendingUnsubscribes.add(EventRegistry.getConnectingGateUpdateEvent());
					pendingUnsubscribes.add(EventRegistry.getConnectingGateClearEvent());
					sendUnsubscribeCommand();

				}
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}
	
	/**
	 * The first listener subscribes the first four ShoppingEventType values in one command.
	 */
	public final void subscribeShoppingEvent() {
		try {
			if (IfeService.getShoppingUpdateEventCallbackList() != null) {
				if (IfeService.getShoppingUpdateEventCallbackList().size() == 1) {
					eventSubscriptions.add(new EventRecord(0, EventType.SHOPPING_AVAILABILITY));
					for (int key : Arrays.asList(0, 1, 2, 3)) {
						pendingSubscribes.add(EventRegistry.getShoppingServerEvent(ShoppingEventType.values()[key]));
					}
					sendSubscribeCommand();
				}
			}
		} catch (Exception e) {
			Log.exception(e);
		}
		
	}
	
	/**
	 * The same four shopping names are unsubscribed once the list is empty.
	 */
	public final void unsubscribeShoppingEvent() {
		try {
			if (IfeService.getShoppingUpdateEventCallbackList() != null) {
				if (IfeService.getShoppingUpdateEventCallbackList().size() == 0) {
					eventSubscriptions.remove(new EventRecord(0, EventType.SHOPPING_AVAILABILITY));
					for (int key : Arrays.asList(0, 1, 2, 3)) {
						pendingUnsubscribes.add(EventRegistry.getShoppingServerEvent(ShoppingEventType.values()[key]));

					}

					sendUnsubscribeCommand();
				}
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}
	
	/**
	 * Only the first SurveyEvents value is subscribed when the first listener registers.
	 */
	public final void subscribeSurveyEvent() {
		try {
			if (IfeService.getSurveyEventCallbackList() != null) {
				// always at commencement subscribe to 1st survey only
				if (IfeService.getSurveyEventCallbackList().size() == 1) {
					Log.v(LOGTAG, "Survey Event subscription");
					eventSubscriptions.add(new EventRecord(0, EventType.SURVEYS));
					int key = 0;
					Log.v(LOGTAG, "Adding Surveyevent: " + key);
					Log.v(LOGTAG, "Adding Surveyevent: " + EventRegistry.getSurveyEventName(SurveyEvents.values()[key]));
					pendingSubscribes.add(EventRegistry.getSurveyEventName(SurveyEvents.values()[key]));

					sendSubscribeCommand();
				}
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}
	
	/**
	 * Unsubscribes survey names 0, 1 and 2 together, which covers more than the single name
	 * subscribeSurveyEvent requests.
	 */
	public final void unsubscribeSurveyEvent() {
		try {
			if (IfeService.getSurveyEventCallbackList() != null) {
				// upon termination we will unsubscribe all surveys
				if (IfeService.getSurveyEventCallbackList().size() == 0) {
					eventSubscriptions.remove(new EventRecord(0, EventType.SURVEYS));
					pendingUnsubscribes.addAll(EventRegistry.toSurveyEventNames(Arrays.asList(0, 1, 2)));
					sendUnsubscribeCommand();
				}
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}
	
	/**
	 * Subscribes the first three ExConnectEvent values when the first listener registers.
	 */
	public final void subscribeExConnectEvent() {
		try {
			if (IfeService.getExConnectEventCallbackList() != null) {
				if (IfeService.getExConnectEventCallbackList().size() == 1) {

					eventSubscriptions.add(new EventRecord(0, EventType.EX_CONNECT));
					for (int key : Arrays.asList(0, 1, 2)) {
						pendingSubscribes.add(EventRegistry.getExConnectServerEvent(ExConnectEvent.values()[key]));
						Log.i(LOGTAG, "put: " + ExConnectEvent.values()[key]);
					}

					sendSubscribeCommand();
				}
			}
		} catch (Exception e) {
			Log.exception(e);
		}

	}

	/**
	 * Unsubscribes the same three ExConnect names once the list is empty.
	 */
	public final void unsubscribeExConnectEvent() {
		try {
			if (IfeService.getExConnectEventCallbackList() != null) {
				if (IfeService.getExConnectEventCallbackList().size() == 0) {
					eventSubscriptions.remove(new EventRecord(0, EventType.EX_CONNECT));
					for (int key : Arrays.asList(0, 1, 2)) {
						pendingUnsubscribes.add(EventRegistry.getExConnectServerEvent(ExConnectEvent.values()[key]));
						Log.i(LOGTAG, "get: " + ExConnectEvent.values()[key]);
					}

					sendUnsubscribeCommand();
				}
			}
		} catch (Exception e) {
			Log.exception(e);
		}

	}

	/**
	 * Subscribes the first three CrewEvents values when the first crew order callback registers.
	 */
	public final void subscribeCrewOrderEvent() {
		try {
			if (IfeService.getCrewOrderEventCallbackList() != null) {
				if (IfeService.getCrewOrderEventCallbackList().size() == 1) {
					eventSubscriptions.add(new EventRecord(0, EventType.CREW_ORDER));
					for (int key : Arrays.asList(0, 1, 2)) {
						pendingSubscribes.add(EventRegistry.getCrewEventName(CrewEvents.values()[key]));
						Log.i(LOGTAG, "put: " + CrewEvents.values()[key]);
					}
					sendSubscribeCommand();
				}
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}

	/**
	 * Unsubscribes the three crew order names once the list is empty.
	 */
	public final void unsubscribeCrewOrderEvent() {
		try {
			if (IfeService.getCrewOrderEventCallbackList() != null) {
				if (IfeService.getCrewOrderEventCallbackList().size() == 0) {
					eventSubscriptions.remove(new EventRecord(0, EventType.CREW_ORDER));
					for (int key : Arrays.asList(0, 1, 2)) {
						pendingUnsubscribes.add(EventRegistry.getCrewEventName(CrewEvents.values()[key]));
						Log.i(LOGTAG, "get: " + CrewEvents.values()[key]);
					}
					sendUnsubscribeCommand();
				}
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}
	
	/**
	 * Uses the epgCallbackList field fetched in the constructor and subscribes only the first
	 * EPGEvent value, which onConnect sends again as EX_TV_DATA_CHANGE.
	 */
	public final void subscribeEpgEvent() {
		try {
			if (epgCallbackList.size() == 1) {
				Log.v(LOGTAG, "EPG Event subscription");
				eventSubscriptions.add(new EventRecord(0, EventType.EPG));
				pendingSubscribes.add(EventRegistry.getEpgServerEvent(EPGEvent.values()[0]));
				Log.i(LOGTAG, "put: " + EPGEvent.values()[0]);
				sendSubscribeCommand();
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}

	/**
	 * Unsubscribes that EPG name once the cached list reports size 0.
	 */
	public final void unsubscribeEpgEvent() {
		try {
			if (epgCallbackList.size() == 0) {
				eventSubscriptions.remove(new EventRecord(0, EventType.EPG));
				pendingUnsubscribes.add(EventRegistry.getEpgServerEvent(EPGEvent.values()[0]));
				Log.i(LOGTAG, "get: " + EPGEvent.values()[0]);
				sendUnsubscribeCommand();
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}
}
