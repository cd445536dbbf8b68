/*
 * Runs on the handler's looper and turns each incoming Message into a call on the SystemEventProxy
 * passed to the constructor. Message codes come in pairs per event family: the code ending in 001
 * subscribes and the code ending in 002 unsubscribes. For the families that track subscribers,
 * arg1 carries the subscriber id, obj carries the client callback, and the data Bundle carries
 * integer lists under subscribedEvents or unsubscribedEvents. Most proxy calls sit in a try block
 * that logs the exception, so a failed registration ends that message inside handleMessage.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IInventoryAdjstEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;

class ServiceHandler extends Handler {
    private static final String LOGTAG = ServiceHandler.class.getName();
    /**
     * The only target of the dispatched calls. It is set once by the constructor and read for
     * every message.
     */
    private SystemEventProxy eventThread = null;

    ServiceHandler(final SystemEventProxy serviceThread) {
        eventThread = serviceThread;
    }

    @Override
    public void handleMessage(final Message msg) {

        // Shared by the cases that read arg1 and the data Bundle. Each case assigns these before
        // using them.
        int subscriberId;
        Bundle bundle;

        switch (msg.what) {
            case 5001: {
                Log.v(LOGTAG, "Received MSG_SUBSCRIBE_SYSTEM_EVENTS");

                // For system events, arg1 is the subscriber id and obj is the
                // ISystemEventCallback. The callback goes to the proxy together with the requested
                // event ids.
                subscriberId = msg.arg1;
                ISystemEventCallback callback = (ISystemEventCallback) msg.obj;

                Log.v(LOGTAG, "Callback received is: " + callback);

                bundle = msg.getData();
                ArrayList<Integer> subscibedEvents = bundle
                        .getIntegerArrayList("subscribedEvents");
                // When the Bundle has no subscribedEvents list, nothing is registered and no error
                // is reported back to the client.
                if (subscibedEvents != null) {
                    // This loop only logs each requested event id. The list itself is handed to
                    // the proxy unchanged.
                    Iterator<Integer> itr = subscibedEvents.iterator();
                    while (itr.hasNext()) {
                        Log.v(LOGTAG, "Subscribed events: "
                                + (Integer) itr.next());
                    }

                    // Register for events
                    try {
                        eventThread.subscribeSystemEvent(subscriberId,
                                subscibedEvents, callback);
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                }
                break;
            }

            case 5002: {
                Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_SYSTEM_EVENTS");

                subscriberId = msg.arg1;

                bundle = msg.getData();
                // The callback is read here only to confirm the unsubscribe to the client. It is
                // not given to the proxy.
                ISystemEventCallback callback = (ISystemEventCallback) msg.obj;
                ArrayList<Integer> unsubscibedEvents = bundle
                        .getIntegerArrayList("unsubscribedEvents");
                // Unregister for events
                try {
                    // The list may be null here, and it is passed to the proxy as it is. The seat
                    // pairing and flight data cases handle a null list differently.
                    eventThread.unsubscribeSystemEvent(subscriberId,
                            unsubscibedEvents);
                } catch (Exception e) {
                    Log.exception(e);
                }

                // This call has its own try block, so the client still receives onUnsubscribeDone
                // when the proxy call above threw.
                try {
                    callback.onUnsubscribeDone();
                } catch (RemoteException e1) {
                    Log.exception(e1);
                }
                break;
            }

            case 5003: {
                // Seat pairing events use the same message layout as system events, with an
                // ISeatEventCallback in obj.
                ISeatEventCallback seatPairingEventCallback = (ISeatEventCallback) msg.obj;

                Log.v(LOGTAG,
                        "Received MSG_SUBSCRIBE_SEAT_PAIRING_SYSTEM_EVENTS");

                Log.v(LOGTAG, "Callback received is: "
                        + seatPairingEventCallback);

                subscriberId = msg.arg1;
                bundle = msg.getData();
                ArrayList<Integer> subscibedEvents = bundle
                        .getIntegerArrayList("subscribedEvents");

                // As with system events, a missing list means nothing is registered.
                if (subscibedEvents != null) {
                    Iterator<Integer> itr = subscibedEvents.iterator();
                    while (itr.hasNext()) {
                        Log.v(LOGTAG, "Subscribed events: "
                                + (Integer) itr.next());
                    }

                    // Register for events
                    try {
                        eventThread.subscribeSeatPairingEvent(subscriberId,
                                subscibedEvents, seatPairingEventCallback);
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                }
                break;
            }
            case 5004: {
                Log.v(LOGTAG,
                        "Received MSG_UNSUBSCRIBE_SYSTEM_EVENTS");

                subscriberId = msg.arg1;

                ArrayList<Integer> unsubscribedEvents = msg
                        .getData().getIntegerArrayList("unsubscribedEvents");

                try {
                    // A null unsubscribedEvents list selects the call that removes all seat
                    // pairing subscriptions for this subscriber id, the one named for a dead
                    // process. A non-null list removes only the ids it contains.
                    if (unsubscribedEvents != null) {
                        eventThread.unsubscribeSeatPairingEvent(subscriberId,
                                unsubscribedEvents);
                    } else {
                        eventThread.unsubscribeSeatPairingForDeadProcess(subscriberId);
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }
                break;
            }
            case 6001: {
                Log.v(LOGTAG, "Received MSG_SUBSCRIBE_FLIGHTDATA_EVENTS");
                subscriberId = msg.arg1;

                // Flight data events use the same arg1, obj and Bundle layout as system events,
                // with an IFlightDataEventCallback.
                IFlightDataEventCallback flightdataCallback = (IFlightDataEventCallback) msg.obj;

                Log.v(LOGTAG, "Callback received for FlightData is: "
                        + flightdataCallback);

                bundle = msg.getData();
                ArrayList<Integer> subscibedflightdataEvents = bundle
                        .getIntegerArrayList("subscribedEvents");

                if (subscibedflightdataEvents != null) {
                    Iterator<Integer> itr = subscibedflightdataEvents.iterator();
                    while (itr.hasNext()) {
                        Log.v(LOGTAG, "Subscribed FlightData events: "
                                + (Integer) itr.next());
                    }
                    // Register for events
                    try {
                        eventThread.subscribeFlightDataEvent(subscriberId,
                                subscibedflightdataEvents, flightdataCallback);
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                }
                break;
            }

            case 6002: {
                Log.v(LOGTAG,
                        "Received MSG_UNSUBSCRIBE_FLIGHTDATA_EVENTS");

                subscriberId = msg.arg1;

                bundle = msg.getData();
                ArrayList<Integer> unsubscibedflightdataEvents = bundle
                        .getIntegerArrayList("unsubscribedEvents");
                // Unregister for events
                try {

                    // A null list again means dropping every flight data subscription of this
                    // subscriber, as in the seat pairing case.
                    if (unsubscibedflightdataEvents != null) {
                        eventThread.unsubscribeFlightDataEvent(subscriberId,
                                unsubscibedflightdataEvents);
                    } else {
                        eventThread.unsubscribeFlightDataForDeadProcess(subscriberId);
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }
                break;
            }

            case 7001: {
                Log.v(LOGTAG,
                        "Received MSG_SUBSCRIBE_FLIGHT_MAP_IMAGE_EVENTS");
                subscriberId = msg.arg1;
                // Flight map image subscriptions carry no event list. Only the subscriber id and
                // the callback go to the proxy.
                IFlightMapImageEventCallback flightMapImageEventCallback = (IFlightMapImageEventCallback) msg.obj;
                Log.v(LOGTAG, "Callback received for FlightMapImage is: "
                        + flightMapImageEventCallback);
                bundle = msg.getData();
                try {
                    eventThread.subscribeFlightMapImageEvent(subscriberId,
                            flightMapImageEventCallback);
                } catch (Exception e) {
                    Log.exception(e);
                }
                break;
            }

            case 7002: {
                Log.v(LOGTAG,
                        "Received MSG_UNSUBSCRIBE_FLIGHT_MAP_IMAGE_EVENTS");

                subscriberId = msg.arg1;
                bundle = msg.getData();
                try {
                    // Unsubscribing from flight map images needs only the subscriber id from arg1.
                    eventThread.unsubscribeFlightMapImageEvent(subscriberId);
                } catch (Exception e) {
                    Log.exception(e);
                }

                break;
            }

            case 8001: {
                Log.v(LOGTAG,
                        "Received MSG_SUBSCRIBE_SYSTEM_SERVICE_EVENTS");
                subscriberId = msg.arg1;
                // Register for events
                ISystemServiceEventCallback systemServiceEventCallback = (ISystemServiceEventCallback) msg.obj;

                Log.v(LOGTAG, "Callback received for System service is: "
                        + systemServiceEventCallback);

                try {
                    // The callback taken from obj is only logged. This proxy call takes no
                    // subscriber id or callback, so the subscription is not tied to a client in
                    // this handler.
                    eventThread.subscribeSystemServiceEvent();

                } catch (Exception e) {
                    Log.exception(e);
                }
                break;
            }

            case 8002: {
                Log.v(LOGTAG,
                        "Received MSG_UNSUBSCRIBE_SYSTEM_SERVICE_EVENTS");
                try {
                    // Unsubscribing, unlike subscribing, passes arg1 to the proxy as the
                    // subscriber id.
                    eventThread.unsubscribeSystemServiceEvent(msg.arg1);
                } catch (Exception e) {
                    Log.exception(e);
                }
                break;

            }
            case 9001: {
                Log.v(LOGTAG,
                        "Received MSG_SUBSCRIBE_INVT_ADJUSTMENT_EVENT");
                subscriberId = msg.arg1;
                IInventoryAdjstEventCallback callback = (IInventoryAdjstEventCallback) msg.obj;
                Log.v(LOGTAG,
                        "Callback received for Inventory Adjustment is: "
                                + callback);

                try {
                    // As with system service events, the inventory adjustment id and callback are
                    // read but only logged. The subscribe call takes no arguments, while the
                    // unsubscribe below passes arg1.
                    eventThread.subscribeInventoryAdjstEvent();
                } catch (Exception e) {
                    Log.exception(e);
                }
                break;
            }

            case 9002: {
                Log.v(LOGTAG,
                        "Received MSG_UNSUBSCRIBE_INVT_ADJUSTMENT_EVENT");
                try {
                    eventThread.unsubscribeInventoryAdjstEvent(msg.arg1);
                } catch (Exception e) {
                    Log.exception(e);
                }
                break;

            }
			case 10001: {
				Log.v(LOGTAG, "Received MSG_SUBSCRIBE_COMPONENT_ACTIVATION_EVENT");
				try
				{
					// Component activation passes no id or callback in either direction.
					eventThread.subscribeComponentActivationEvent();
				}
				catch (Exception e) 
				{
					Log.exception(e);
				}
				break;
			}

			case 10002: {
				Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_COMPONENT_ACTIVATION_EVENT");
				try
				{
					eventThread.unsubscribeComponentActivationEvent();
				}
				catch (Exception e) 
				{
					Log.exception(e);
				}
				break;
			}

            case 11001: {
                Log.v(LOGTAG, "Received MSG_SUBSCRIBE_SERVICE_DISCOVERY_EVENTS");
                subscriberId = msg.arg1;
                try {
                    eventThread.subscribeServiceDiscoveryEvent();
                } catch (Exception e) {
                    // Failures here are logged as an error message with the exception text, rather
                    // than through Log.exception.
                    Log.e(LOGTAG,
                            "mSystemEventThread.subscribeServiceDiscoveryEvent() error: "
                                    + e);
                }
                break;
            }
            case 11002: {
                Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_SERVICE_DISCOVERY_EVENTS");
                try {
                    // Only the unsubscribe for service discovery passes arg1 to the proxy.
                    eventThread.unsubscribeServiceDiscoveryEvent(msg.arg1);
                } catch (Exception e) {
                    Log.e(LOGTAG,
                            "mSystemEventThread.subscribeServiceDiscoveryEvent() error: "
                                    + e);
                }
                break;
            }
            case 12001: {
                // Live text news, shopping, crew order, ExConnect, survey and EPG call the proxy
                // with no arguments and without a try block, so exceptions from these calls are
                // not caught in this handler.
                eventThread.subscribeLiveTextNewsEvent();
                break;
            }
            case 12002: {
                eventThread.unsubscribeLiveTextNewsEvent();
                break;
            }
            
            case 13001: {
                Log.v(LOGTAG, "Received MSG_SUBSCRIBE_STATION_LISTING_CHANGED_EVENT");
                try {
                    // Station listing uses no message fields in either direction; the message code
                    // alone selects the call.
                    eventThread.subscribeStationListingEvent();
                } catch (Exception e) {
                    Log.exception(e);
                }
                break;
            }
            
            case 13002: {
                Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_STATION_LISTING_CHANGED_EVENT");
                try {
                    eventThread.unsubscribeStationListingEvent();
                } catch (Exception e) {
                    Log.exception(e);
                }
                break;
            }

            case 14001: {
                // Shopping subscribe and unsubscribe both depend only on the code.
                eventThread.subscribeShoppingEvent();
                break;
            }

            case 14002: {
                eventThread.unsubscribeShoppingEvent();
                break;
            }
            case 15001:{
                Log.v(LOGTAG, "Received MSG_SUBSCRIBE_CG_INFO_CHANGED_EVENT");
                try {
                    // Connecting gate events follow the station listing pattern: no message fields
                    // are used, and exceptions are logged.
                    eventThread.subscribeConnectingGateEvent();
                } catch (Exception e) {
                    Log.exception(e);
                }
                break;
            }
            
            case 15002:{
                Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_CG_INFO_CHANGED_EVENT");
                try {
                    eventThread.unsubscribeConnectingGateEvent();
                } catch (Exception e) {
                    Log.exception(e);
                }
                break;
            }

            case 16001: {
                // Crew order events depend only on the message code.
                eventThread.subscribeCrewOrderEvent();
                break;
            }

            case 16002: {
                eventThread.unsubscribeCrewOrderEvent();
                break;
            }

            case 17001: {
                // ExConnect events depend only on the message code.
                eventThread.subscribeExConnectEvent();
                break;
            }

            case 17002: {
                eventThread.unsubscribeExConnectEvent();
                break;
            }

            case 18001: {
                Log.v(LOGTAG, "Received MSG_SURVEY_EVENT_SUBSCRIBE");
                // Survey events log the received code before the proxy call.
                eventThread.subscribeSurveyEvent();
                break;
            }

            case 18002: {
                Log.v(LOGTAG, "Received MSG_SURVEY_EVENT_UNSUBSCRIBE");
                eventThread.unsubscribeSurveyEvent();
                break;
            }

            case 19001: {
                Log.v(LOGTAG, "Received MSG_SUBSCRIBE_EPG_INFO_CHANGED_EVENT");
                // EPG events log the received code before the proxy call.
                eventThread.subscribeEpgEvent();
                break;
            }

            case 19002: {
                Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_EPG_INFO_CHANGED_EVENT");
                eventThread.unsubscribeEpgEvent();
                break;
            }

            // Codes not listed above are logged at debug level and otherwise ignored.
            default: {
                Log.d(LOGTAG, "Received Unknown msg");
            }

        }

    }

}
