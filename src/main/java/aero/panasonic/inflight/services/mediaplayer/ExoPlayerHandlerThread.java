/*
 * Runs media player commands on a dedicated background-priority looper thread and hands each one
 * to the ExoWrapper given at construction. Callers build a Message whose data bundle carries an
 * int under MESSAGE_TYPE and pass it to sendRequest. Until onLooperPrepared has created the
 * RequestHandler, such messages wait in mMessageQueue and are then replayed in arrival order. The
 * ReentrantLock makes handler creation plus replay exclusive with sendRequest, so a sendRequest
 * call cannot overtake messages already queued. RequestHandler picks a branch from msg.what, an
 * ordinal of MessageId, and for commands from the MESSAGE_TYPE code. cleanup drops pending
 * messages and, on API 18 and up, quits the looper.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

/*package*/ class ExoPlayerHandlerThread extends HandlerThread {

    private static final String TAG = ExoPlayerHandlerThread.class.getSimpleName();

    /*package*/ static final String S_MessageType = "MESSAGE_TYPE";
    /*package*/ static final String S_EventType = "EVENT_TYPE";
    /**
     * Command codes carried under MESSAGE_TYPE; getCommand maps 0 to 27 onto these constants in
     * declaration order, so a valid code equals the constant's ordinal.
     */
    enum MessageType {
        SET_DATA_SOURCE,
        PREPARE,
        START,
        PAUSE,
        STOP,
        SEEK_TO,
        SET_DISPLAY,
        SET_SURFACE,
        SET_VOLUME,
        REQUEST_FULLSCREEN,
        CANCEL_FULLSCREEN,
        RELEASE,
        RESET,
        SET_WAKEMODE,
        INITALIZE_PLAYER,
        CURRENT_POSITION,
        SET_AUDIO_STREAM,
        SET_TEXT_STREAM,
        CLOSE_PLAYER,
        GET_BUFFER_DURATION,
        GET_BUFFER_PERCENT,
        IS_SEEKABLE,
        PLAYBACK_COMPLETED,
        SERVER_DIED,
        TIME_UPDATE,
        IO_ERROR,
        MEDIA_UNSUPPORTED,
        ERROR_UNKNOWN,
        UNDEFINED;

        /**
         * Returns the constant for a code: 5 gives SEEK_TO and 14 gives INITALIZE_PLAYER, while a
         * negative code or one of 28 and above gives UNDEFINED.
         */
        static MessageType getCommand(final int cmd) {
            MessageType cmdType;
            switch (cmd) {
                case 0:
                    cmdType = SET_DATA_SOURCE;
                    break;
                case 1:
                    cmdType = PREPARE;
                    break;
                case 2:
                    cmdType = START;
                    break;
                case 3:
                    cmdType = PAUSE;
                    break;
                case 4:
                    cmdType = STOP;
                    break;
                case 5:
                    cmdType = SEEK_TO;
                    break;
                case 6:
                    cmdType = SET_DISPLAY;
                    break;
                case 7:
                    cmdType = SET_SURFACE;
                    break;
                case 8:
                    cmdType = SET_VOLUME;
                    break;
                case 9:
                    cmdType = REQUEST_FULLSCREEN;
                    break;
                case 10:
                    cmdType = CANCEL_FULLSCREEN;
                    break;
                case 11:
                    cmdType = RELEASE;
                    break;
                case 12:
                    cmdType = RESET;
                    break;
                case 13:
                    cmdType = SET_WAKEMODE;
                    break;
                case 14:
                    cmdType = INITALIZE_PLAYER;
                    break;
                case 15:
                    cmdType = CURRENT_POSITION;
                    break;
                case 16:
                    cmdType = SET_AUDIO_STREAM;
                    break;
                case 17:
                    cmdType = SET_TEXT_STREAM;
                    break;
                case 18:
                    cmdType = CLOSE_PLAYER;
                    break;
                case 19:
                    cmdType = GET_BUFFER_DURATION;
                    break;
                case 20:
                    cmdType = GET_BUFFER_PERCENT;
                    break;
                case 21:
                    cmdType = IS_SEEKABLE;
                    break;
                case 22:
                    cmdType = PLAYBACK_COMPLETED;
                    break;
                case 23:
                    cmdType = SERVER_DIED;
                    break;
                case 24:
                    cmdType = TIME_UPDATE;
                    break;
                case 25:
                    cmdType = IO_ERROR;
                    break;
                case 26:
                    cmdType = MEDIA_UNSUPPORTED;
                    break;
                case 27:
                    cmdType = ERROR_UNKNOWN;
                    break;
                default:
                    cmdType = UNDEFINED;
            }
            return cmdType;
        }
    }

    /*package*/ enum EventType {
        PLAYBACK_STATE,
        UNDEFINED;

        /**
         * Maps an EVENT_TYPE code: 0 gives PLAYBACK_STATE and every other value gives UNDEFINED.
         */
        public static EventType getEvent(final int evt) {
            EventType evtType;
            switch(evt) {
                case 0:
                    evtType = PLAYBACK_STATE;
                    break;
                default:
                    evtType = UNDEFINED;
            }
            return evtType;
        }
    }

    /*package*/  enum MessageId {
        /**
         * Values stored in Message.what. handleMessage indexes MessageId.values() with what, so
         * every sender must store one of these ordinals, 0 to 3.
         */
        MsgPlayerCommand,
        MsgPlayerEvent,
        MsgNotifyError,
        MsgCancelRequest
    }

    /**
     * Target of every command processMsg dispatches; RequestHandler reaches it through its thread
     * reference.
     */
    private ExoWrapper mediaPlayerExoWrapper;
    /**
     * Set true after the queue has been drained; volatile so that reads from other threads see the
     * change.
     */
    private volatile boolean isLooperPrepared;
    /**
     * Makes onLooperPrepared's handler creation and queue replay exclusive with sendRequest;
     * sendCancelRequest, notifyEvent and notifyError do not take it.
     */
    private ReentrantLock reentrantLock;
    /**
     * Null until onLooperPrepared runs on the new thread, and null again after cleanup; every send
     * method branches on it.
     */
    private RequestHandler mHandler = null;
    /**
     * Holds messages sent while no handler exists; being a ConcurrentLinkedQueue, it can be added
     * to from any thread, including by the senders that skip the lock.
     */
    private ConcurrentLinkedQueue<Message> mMessageQueue;

    /*package*/ ExoPlayerHandlerThread(final ExoWrapper playerExoWrapper) {
        // The handler is not made here, because a HandlerThread's looper exists only once the
        // thread is running; creation waits for onLooperPrepared.
        super(TAG + ".HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        Log.v(TAG, "New ExoPlayerHandlerThread being created");
        reentrantLock = new ReentrantLock();
        mMessageQueue = new ConcurrentLinkedQueue<>();
        mediaPlayerExoWrapper =  playerExoWrapper;
    }

    /**
     * Overrides onLooperPrepared Method Of Handler Thread
     */
    @Override
    public void onLooperPrepared() {
        Log.v(TAG, "onLooperPrepared accessing lock");
        // With the lock held before mHandler is created, a concurrent sendRequest either queued
        // its message earlier, and that message is replayed below, or it waits and then sees
        // mHandler and isLooperPrepared both set.
        reentrantLock.lock();
        try {
            Log.v(TAG, "onLooperPrepared aquired lock");
            super.onLooperPrepared();
            // Runs on the handler thread itself, where the looper already exists, so
            // RequestHandler can bind to it at once.
            mHandler = new RequestHandler(this);
            Log.v(TAG, "onLooperPrepared().. " + mHandler + ": MessageQueue size: " + mMessageQueue.size());
            synchronized (this) {
                //check for any messages in the queue?
                while (!mMessageQueue.isEmpty()) {
                    final Message msg = mMessageQueue.poll();
                    if (msg != null) {
                        final int operation = msg.getData().getInt(S_MessageType);
                        Log.v(TAG,
                                "Message Queue has message before looper prep: "
                                        + MessageType.getCommand(operation));
                        mHandler.sendMessage(msg);
                    }
                }
                isLooperPrepared = true;
            }
        } finally {
            Log.v(TAG, "onLooperPrepared unlocking lock");
            reentrantLock.unlock();
        }
    }

    /*package*/ void cleanup() {
        Log.v(TAG, "Cleanup called");
        // Does nothing if onLooperPrepared has not run yet or cleanup already ran.
        if (mHandler != null) {
            //clear messages before killing handler
            mHandler.removeMessages(MessageId.MsgPlayerEvent.ordinal());
            mHandler.removeMessages(MessageId.MsgCancelRequest.ordinal());
            mHandler.removeMessages(MessageId.MsgPlayerCommand.ordinal());
            mHandler.removeMessages(MessageId.MsgNotifyError.ordinal());
            Log.v(TAG, "Making handler null");
            // quitSafely needs API 18. Below that the looper is left running, though with mHandler
            // null any later send goes into mMessageQueue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                quitSafely();
            }
            mHandler = null;
        }
    }
    /**
     * Gets the handler
     *
     * @return the handler
     */
    /*package*/ Handler getHandler() {
        // Null before onLooperPrepared and after cleanup.
        return mHandler;
    }


    /*package*/ void sendRequest(final Message msg) {
        Log.v(TAG, "sendRequest accessing lock");
        reentrantLock.lock();
        try {
            Log.v(TAG, "sendRequest aquired lock");
            final int operation = msg.getData().getInt(S_MessageType);
            if (mHandler != null) {
                Log.v(TAG, "sendRequest() " + MessageType.getCommand(operation));
                // what is set only when a handler exists. A message queued in the else branch
                // keeps the what the caller gave it; 0, the default of a new Message, is the
                // MsgPlayerCommand ordinal.
                msg.what = MessageId.MsgPlayerCommand.ordinal();
                // onLooperPrepared sets mHandler and isLooperPrepared under this same lock, so
                // while it is held both are seen together.
                if (isLooperPrepared && mHandler != null) {
                    Log.v(TAG, "sendRequest() to handler: "
                            + MessageType.getCommand(operation));
                    mHandler.sendMessage(msg);
                }
            } else {
                Log.v(TAG, "Putting message to queue" + MessageType.getCommand(operation)
                        + " , Queue size: " + mMessageQueue.size());
                // Replayed by onLooperPrepared once the handler exists.
                mMessageQueue.add(msg);
            }

        } finally {
            Log.v(TAG, "sendRequest unlocking lock");
            reentrantLock.unlock();
        }
    }

    /*package*/ void sendCancelRequest() {
        Log.v(TAG, "sendCancelRequest() ");
        // Sent with an empty bundle and without the lock; handleMessage takes no action for
        // MsgCancelRequest.
        final Message msg = new Message();
        final Bundle bundle = new Bundle();
        msg.setData(bundle);
        msg.what = MessageId.MsgCancelRequest.ordinal();
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        } else {
            mMessageQueue.add(msg);
        }
    }

    /*package*/ void notifyEvent(final Bundle bundle) {
        Log.v(TAG, "notifyResponse()");
        // The caller's bundle is attached as given; processEvent reads its EVENT_TYPE code on the
        // handler thread.
        final Message msg = new Message();
        msg.setData(bundle);
        msg.what = MessageId.MsgPlayerEvent.ordinal();
        if (mHandler != null) {
            Log.v(TAG, "Posting message to handler");
            mHandler.sendMessage(msg);
        } else {
            Log.v(TAG, "Putting message to queue");
            mMessageQueue.add(msg);
        }
    }

    /**
     * Request to send a message to notify error
     */
    /*package*/ void notifyError() {
        // The message carries no data, and handleMessage has no branch for MsgNotifyError.
        final Message msg = new Message();
        final Bundle bundle = new Bundle();
        msg.what = MessageId.MsgNotifyError.ordinal();
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        } else {
            mMessageQueue.add(msg);
        }
    }

    /**
     * Represents A Handler Class Which Process The Request Asynchronously
     * on the looper of the handler thread.
     */
    private static class RequestHandler extends Handler {

        /**
         * Back-reference used only to reach mediaPlayerExoWrapper.
         */
        private ExoPlayerHandlerThread handlerThread;
        /**
         * Constructor
         *
         * @param looper handler thread
         */
        RequestHandler(final ExoPlayerHandlerThread looper) {
            // Binds the handler to the thread's looper, so every handleMessage call runs on that
            // thread.
            super(looper.getLooper());
            handlerThread = looper;
        }

        @Override
        public void handleMessage(final Message msg) {
            Log.v(TAG, "handleMessage() " + msg.toString());
            // A what outside 0 to 3 throws ArrayIndexOutOfBoundsException here.
            final MessageId msgId = MessageId.values()[msg.what];
            final Bundle info = msg.getData();
            switch (msgId) {
                case MsgPlayerEvent : {
                    final Bundle event = msg.getData();
                    processEvent(event);
                }
                break;
                // This case has no break but falls only into the empty default. MsgNotifyError and
                // MsgCancelRequest also end there and do nothing.
                case MsgPlayerCommand: {
                    processMsg(msg);
                }
                default:
            }
        }

        private void processEvent(final Bundle info) {
            // A bundle without EVENT_TYPE yields 0 from getInt, which maps to PLAYBACK_STATE.
            final int event = info.getInt(S_EventType);
            final EventType eventType = EventType.getEvent(event);
            switch (eventType) {
                case PLAYBACK_STATE:
                    final String state = info.getString("STATE");
                    break;
                default:
            }
        }

        private void processMsg(final Message info) {
            // A bundle without MESSAGE_TYPE yields 0, so the message is handled as
            // SET_DATA_SOURCE.
            final int type = info.getData().getInt(S_MessageType);
            final MessageType msg = MessageType.getCommand(type);
            Log.v(TAG, "Message Type: " + msg);
            // Each branch passes the whole Message to the matching ExoWrapper method on this
            // thread; INITALIZE_PLAYER and IS_SEEKABLE pass nothing.
            switch (msg) {
                case SET_DATA_SOURCE:
                    handlerThread.mediaPlayerExoWrapper._processDataSource(info);
                    break;
                case PREPARE:
                    handlerThread.mediaPlayerExoWrapper._processPrepare(info);
                    break;
                case START:
                    handlerThread.mediaPlayerExoWrapper._processStart(info);
                    break;
                case PAUSE:
                    handlerThread.mediaPlayerExoWrapper._processPause(info);
                    break;
                case STOP:
                    handlerThread.mediaPlayerExoWrapper._processStop(info);
                    break;
                case SEEK_TO:
                    handlerThread.mediaPlayerExoWrapper._processSeekTo(info);
                    break;
                case SET_DISPLAY:
                    handlerThread.mediaPlayerExoWrapper._setDisplay(info);
                    break;
                case SET_VOLUME:
                    handlerThread.mediaPlayerExoWrapper._setVolume(info);
                    break;
                case REQUEST_FULLSCREEN:
                    handlerThread.mediaPlayerExoWrapper._requestFullScreen(info);
                    break;
                case CANCEL_FULLSCREEN:
                    handlerThread.mediaPlayerExoWrapper._cancelFullScreen(info);
                    break;
                case RELEASE:
                    handlerThread.mediaPlayerExoWrapper._release(info);
                    break;
                case RESET:
                    handlerThread.mediaPlayerExoWrapper._reset(info);
                    break;
                case SET_WAKEMODE:
                    handlerThread.mediaPlayerExoWrapper._setWakemode(info);
                    break;
                case INITALIZE_PLAYER: {
                    Log.v(TAG, "INITIALIZE PLAYER called");
                    handlerThread.mediaPlayerExoWrapper._createPlayer();
                    break;
                }
                case CURRENT_POSITION: {
                    handlerThread.mediaPlayerExoWrapper._getCurrentPosition(info);
                    break;
                }
                case SET_AUDIO_STREAM: {
                    handlerThread.mediaPlayerExoWrapper._setAudioStream(info);
                    break;
                }
                case SET_TEXT_STREAM:{
                    handlerThread.mediaPlayerExoWrapper._setTextStream(info);
                    break;
                }
                case GET_BUFFER_DURATION: {
                    handlerThread.mediaPlayerExoWrapper._getBufferedDuration(info);
                    break;
                }
                case GET_BUFFER_PERCENT: {
                    handlerThread.mediaPlayerExoWrapper._getmBufferedPercent(info);
                    break;
                }
                case IS_SEEKABLE: {
                    handlerThread.mediaPlayerExoWrapper._isSeekable();
                    break;
                }
                // SET_SURFACE, CLOSE_PLAYER, codes 22 to 27 and UNDEFINED have no branch and are
                // dropped here.
                default:
            }
        }
    }
}
