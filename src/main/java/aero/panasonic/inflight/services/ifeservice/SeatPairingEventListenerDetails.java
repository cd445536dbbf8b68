/*
 * Holds one seat event listener's registration: its reference id, its callback and the event ids
 * it subscribes to. The event list starts empty and grows only through subscribeEvents, which
 * skips ids already present. getSubscribedEvents returns that same list, not a copy.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;

import java.util.ArrayList;
import java.util.List;

public class SeatPairingEventListenerDetails {

	private int refId;
	/**
	 * Declared as a raw list, but the only adds go through subscribeEvents and are Integers, which
	 * is what the List<Integer> getter relies on.
	 */
	private ArrayList subscribedEvents = new ArrayList ();	
	private ISeatEventCallback callback;

	protected SeatPairingEventListenerDetails(int listenerID, ISeatEventCallback callback) {
		this.refId = listenerID;
		this.callback = callback;
	}

	protected void addCallback(ISeatEventCallback callback) {
		this.callback = callback;
	}   

	/**
	 * Example: subscribing [4,4,6] to an empty list gives [4,6], because each id is checked before
	 * it is added.
	 */
	protected void subscribeEvents(ArrayList<Integer> subscribingEvent) {
		for(Integer event : subscribingEvent){
			if(!subscribedEvents.contains(event)){
				subscribedEvents.add(event);
			}
		}
	}

	protected int getRefId() {
		return refId;
	}

	protected List<Integer> getSubscribedEvents() {
		return subscribedEvents;
	}

	protected ISeatEventCallback getCallback() {
		return callback;
	}
}
