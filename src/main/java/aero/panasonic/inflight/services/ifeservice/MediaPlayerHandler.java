/*
 * Routes media player control messages, keyed by msg.what, into the player cache held by
 * MultiPlayerListManager, and calls back remote players through their IMediaPlayerCallback.
 * Registration adds a player and unregistration removes it. 4002 deactivates every other active
 * player, then either activates the requester at once or, if something was deactivated, leaves
 * that to a later 4004 message. The activeRefId field carries the requester's id from 4002 to
 * 4004, so those two must arrive in that order. Messages run one at a time on the handler's looper
 * thread, so the cases never overlap.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;

class MediaPlayerHandler extends Handler {
    private final static String LOGTAG = MediaPlayerHandler.class.getName();

    /**
     * Owner whose cache holds the player entries that every case reads or changes; set once by the
     * constructor.
     */
    private MultiPlayerListManager manager = null;
    private ArrayList<MediaPlayerEntry> listenerDetails;
    /**
     * Ref id recorded by 4002 and used by 4004 to choose which entry to activate; it starts at 0,
     * so a 4004 before any 4002 targets ref id 0.
     */
    private int activeRefId;

    /**
     * Constructs new handler instance.
     * @param m owner holding the registered media players
     */
    MediaPlayerHandler(MultiPlayerListManager m) {
        manager = m;
    }

    @Override
    public void handleMessage(Message msg) {
        // Becomes true only after a deactivatePlayer call returns without error; it decides
        // whether 4002 activates the requester itself.
        boolean statusUpdated;
        switch (msg.what) {
            case 4001: { // MSG_REGISTER_MEDIAPLAYER_CLIENT
                Log.v(LOGTAG, "Received MSG_REGISTER_MEDIAPLAYER_CLIENT");
                IMediaPlayerCallback mediaCallback = (IMediaPlayerCallback) msg.obj;
                Log.v(LOGTAG, "Callback received is: " + mediaCallback);
                Log.v(LOGTAG, "Registering Mediacontroller: " + msg.arg1);
                // arg1 is the player's ref id, the key every later message uses; bandwidth status
                // starts at 1 here and only 4005 sets it to 0.
                manager.cache.addPlayer(msg.arg1, msg.arg2, mediaCallback);
                manager.cache.updateBandwidthStatus(msg.arg1, 1);
                break;
            }
            case 4002: { // MSG_DEACTIVATE_OTHER_MEDIAPLAYER_CLIENT
                Log.d(LOGTAG,"Received MSG_DEACTIVATE_OTHER_MEDIAPLAYER_CLIENT");
                statusUpdated = false;
                listenerDetails = manager.cache.getListenerDetails();
                if(listenerDetails != null) {
                    Iterator<MediaPlayerEntry> iterator = listenerDetails.iterator();
                    while(iterator.hasNext()){
                        MediaPlayerEntry  mediaplayer = iterator.next();
                        Log.v(LOGTAG,"mediaplayer.getRefId(): "+mediaplayer.getRefId());
                        Log.v(LOGTAG,"msg.arg1: "+msg.arg1);
                        Log.v(LOGTAG, "mediaplayer.getPlayerState(): " + mediaplayer.getPlayerState());
                        // deactivate every other player that is currently active
                        if ((mediaplayer.getRefId() != msg.arg1) && (mediaplayer.getPlayerState() ==1)) {
                            Log.d(LOGTAG, "Send deactivate player ");
                            try {
                                // The cache is marked inactive before the remote call, so if
                                // deactivatePlayer throws, the entry stays at state 0 and is then
                                // dropped from the iterated list.
                                manager.cache.updatePlayerState(mediaplayer.getRefId(), 0);
                                Log.v(LOGTAG, "VIEWPORT: Deactivate sent to: "+mediaplayer.getCallback());
                                Log.d(LOGTAG, "VIEWPORT: Deactivate sent to: "+mediaplayer.getRefId());
                                Log.d(LOGTAG, "VIEWPORT: Deactivate sent to: "+mediaplayer.getMediaType());
                                mediaplayer.getCallback().deactivatePlayer();
                                statusUpdated = true;
                            } catch (RemoteException e) {
                                Log.exception(e);
                                Log.v(LOGTAG, "Removing MediaPlayer " + mediaplayer.getRefId());
                                // Removing through the iterator keeps the loop valid; calling
                                // remove on the list itself here would make the next iterator call
                                // throw ConcurrentModificationException.
                                iterator.remove();
                            }
                        }else{
                            // Reached for the requester's own entry and also for other entries
                            // that are not active, so activeRefId becomes arg1 whenever the list
                            // holds any entry that is not deactivated.
                            activeRefId = msg.arg1;
                        }
                    }
                }
                // Example: players 7 (state 1) and 9, message arg1 9. Player 7 is set to 0 and
                // told to deactivate, so nothing more happens here and a later 4004 activates 9.
                // Had 7 already been at 0, this loop would set 9 to 1 and call activatePlayerDone
                // now.
                if (!statusUpdated) {
                    Iterator<MediaPlayerEntry> iterator = listenerDetails.iterator();
                    while (iterator.hasNext()) {
                        MediaPlayerEntry mediaplayer = iterator.next();
                        Log.v(LOGTAG,"mediaplayer.getRefId(): "+mediaplayer.getRefId());
                        Log.v(LOGTAG,"msg.arg1: "+msg.arg1);
                        if (mediaplayer.getRefId() == msg.arg1) {
                            Log.d(LOGTAG, "Send activate player done");
                            try {
                                manager.cache.updatePlayerState(mediaplayer.getRefId(), 1);
                                Log.v(LOGTAG, "VIEWPORT: activate sent to: "+mediaplayer.getCallback());
                                Log.d(LOGTAG, "VIEWPORT: activate sent to: "+mediaplayer.getRefId());
                                Log.d(LOGTAG, "VIEWPORT: activate sent to: "+mediaplayer.getMediaType());
                                mediaplayer.getCallback().activatePlayerDone();
                            } catch (RemoteException e) {
                                Log.v(LOGTAG, "Removing MediaPlayer " + mediaplayer.getRefId());
                                iterator.remove();
                                Log.exception(e);
                            }
                        }
                    }
                }
            }
            break;
            case 4003: // MSG_UNREGISTER_MEDIAPLAYER_CLIENT
                Log.v(LOGTAG, "Received MSG_UNREGISTER_MEDIAPLAYER_CLIENT: " + msg.arg1);
                // Drops the player keyed by ref id arg1 from the cache; no callback is notified.
                manager.cache.removePlayer(msg.arg1);
                break;
            case 4004: { // MSG_ACTIVATE_CURRENT_MEDIAPLAYER_CLIENT
                Log.d(LOGTAG,"Received MSG_ACTIVATE_CURRENT_MEDIAPLAYER_CLIENT");
                listenerDetails = manager.cache.getListenerDetails();
                if(listenerDetails != null) {
                    Iterator<MediaPlayerEntry> iterator = listenerDetails.iterator();
                    while(iterator.hasNext()){
                        MediaPlayerEntry  mediaplayer = iterator.next();
                        // Matches on the id saved by the last 4002 message, not on msg.arg1, which
                        // this case ignores.
                        if (mediaplayer.getRefId() == activeRefId) {
                            Log.v(LOGTAG, "Send activate player done");
                            try {
                                manager.cache.updatePlayerState(mediaplayer.getRefId(), 1);
                                Log.v(LOGTAG, "VIEWPORT: activate done sent to: "+mediaplayer.getCallback());
                                Log.d(LOGTAG, "VIEWPORT: activate done sent to: "+mediaplayer.getRefId());
                                Log.d(LOGTAG, "VIEWPORT: activate done sent to: "+mediaplayer.getMediaType());
                                // A null callback still gets its state set to 1; only the remote
                                // notification is skipped.
                                if (mediaplayer.getCallback() != null) {
                                    mediaplayer.getCallback().activatePlayerDone();
                                }
                            } catch (RemoteException e) {
                                Log.exception(e);
                                Log.v(LOGTAG, "Removing MediaPlayer " + mediaplayer.getRefId());
                                iterator.remove();
                            }
                        }
                    }
                }
            }
            break;
            case 4005: // MSG_UPDATE_MEDIAPLAYER_CLIENT_BW
                Log.v(LOGTAG, "Received MSG_UPDATE_MEDIAPLAYER_CLIENT_BW for: "+msg.arg1);
                // Clears the bandwidth status that registration set to 1.
                manager.cache.updateBandwidthStatus(msg.arg1, 0);
                break;
            default:
                // Unknown codes are only logged; no state changes.
                Log.d(LOGTAG, "Received Unknown msg");
                break;
        }
    }
}
