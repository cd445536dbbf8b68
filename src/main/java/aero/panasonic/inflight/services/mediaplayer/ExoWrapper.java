/*
 * Adapts an ExoPlayer-based player to the MediaPlayerBase API by turning each call into a Message
 * whose bundle holds a "MESSAGE_TYPE" ordinal plus arguments, and handing it to
 * ExoPlayerHandlerThread. The underscore-prefixed _process and _set methods read the same bundle
 * keys back and call ExoPlayerAdapter. Player callbacks arrive through
 * IExoPlayerClientEventListener, update the shared ExoPlayerStateInfo, and post client events
 * through ClientEventPostThread. A PLAYER_FLOW_STATE value in that state object drives most
 * decisions. A queue of deferred operations lets display changes and re-prepares wait for an
 * implicit pause, and a main-looper Runnable retries playback after a stall.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.Timeline;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Wrapper class to implement abstract method defined in MediaPlayerBase.
 *
 */
class ExoWrapper extends MediaPlayerBase implements IExoPlayerClientEventListener {

    /**
     * Bundle keys shared by each public request method and its matching processing method, so
     * renaming one side silently drops the argument.
     */
    static final String S_audioCode = "AUDIO_CODE";
    static final String S_leftVolume = "LEFT_VOLUME";
    static final String S_mediaUri = "MEDIA_URI";
    static final String S_rightVolume = "RIGHT_VOLUME";
    static final String S_seekPos = "SEEK_POS";
    static final String S_textCode = "TEXT_CODE";
    static final String S_wakeMode = "WAKE_MODE";
    private static final String TAG = ExoWrapper.class.getSimpleName();
    /**
     * Delay in milliseconds before retryHandler runs after the player goes idle while STALLING.
     */
    private static final int STALLED_RETRY_TIME = 5000;
    /**
     * Application context.
     */
    private Context mContext;
    /**
     * State information of the player.
     */
    private ExoPlayerStateInfo mPlayerStateinfo;
    /**
     * Looper to process events from the player. A separate thread is created to
     * avoid blocking the execution of thread calling the APIs.
     */
    private ExoPlayerHandlerThread mPlayerHandler;
    /**
     * Adapter implementation to use the functions from ExoPlayer.
     */
    private ExoPlayerAdapter mPlayerAdapter;
    /**
     * Listener to monitor the ExoPlayer events.
     */
    private ExoPlayerEventListener mExoPlayerEventListener;
    /**
     * Listener of player events at SDK level.
     */
    private ClientEventPostThread mPosterHandler;
    /**
     * Flag to check if track info is received.
     */
    private boolean mTrackReceived = false;
    /**
     * Flag to check if seekable information is received.
     */
    private boolean mSeekableReceived = true;
    /**
     * Handler to handle the main thread operations.
     */
    private Handler mMainHandler;

    /**
     * FIFO of MessageType values (SET_DISPLAY or PREPARE) deferred until an implicit pause
     * completes; onPlayerStateChanged only inspects the head when READY arrives with playWhenReady
     * false. An empty queue means a pause is reported to the client as a real PAUSED event.
     */
    private ConcurrentLinkedQueue mImplicitOperationQueue;

    /**
     * Enum holding the player states, at wrapper level.
     */
    protected enum PLAYER_FLOW_STATE {
        /**
         * IMPLICIT_PAUSE marks a pause forced by this class to carry out a queued operation, and
         * onExoPlayerViewChanged resumes only from it; STALLING is entered on error type 0 and
         * arms the delayed retry.
         */
        IDLE,
        ERROR,
        STALLING,
        STALLED,
        PAUSED,
        RESUME,
        PLAYING,
        PREPARING,
        PREPARED,
        STOPPING,
        PLAYBACK_COMPLETED,
        SEEKING,
        STOPPED,
        IMPLICIT_PAUSE,
        INITIALIZED,
        INITIALIZATION_PROGRESS;
    }

    /**
     * Posted on the main looper when the player goes idle while STALLING; every _process method
     * that sees STALLING removes it, so any new command cancels a pending retry.
     */
    private final Runnable retryHandler = new Runnable() {
        @Override
        public void run() {
            doRetryPlayBack();
        }
    };


    /**
     * Destroy the timeUpdate thread, only if it has been created.
     */
    protected void timeUpdatthreadCleanup() {
        // Destroy the timeupdate thread.
        mPosterHandler.stopSelf();
        // After this both handler fields are null, so no request method or event post can be used
        // on this instance again.
        mPosterHandler = null;
        mPlayerHandler.cleanup();
        mPlayerHandler.quit();
        mPlayerHandler = null;
    }

    /**
     * @return {@link ExoPlayerStateInfo} player state
     */
    ExoPlayerStateInfo getPlayerStateInfo() {
        return mPlayerStateinfo;
    }

    /**
     * @return {@link ExoPlayerHandlerThread} handler thread
     */
    ExoPlayerHandlerThread getPlayerHandler() {
        return mPlayerHandler;
    }

    /**
     * Creates player specific listeners and initializes ExoPlayer
     *
     */
    protected void _createPlayer() {
        Log.v(TAG, "CreatePlayer called");

        // State is set before the adapter exists, so isInActiveState and the other state checks
        // see an initializing player rather than a stale one.
        mPlayerStateinfo.setPlayerState(PLAYER_FLOW_STATE.INITIALIZATION_PROGRESS);

        mExoPlayerEventListener = new ExoPlayerEventListener();
        mPlayerAdapter = new ExoPlayerAdapter(mContext, mExoPlayerEventListener);
        mExoPlayerEventListener.setClientEventListener(this);
        // The event listener must be wired to this class before initializePlayer, so callbacks
        // raised during initialization reach onPlayerStateChanged and the other listener methods.
        mPlayerAdapter.initializePlayer();

    }

    /**
     * Releases the player instance, cleans up the handler threads and moves
     * the player to the idle state.
     */

    private void _releasePlayer(boolean isInforce) {
        // Adapter release comes first, then both threads are stopped, and IDLE is set last; the
        // boolean argument is not read.
        mPlayerAdapter.release();
        timeUpdatthreadCleanup();
        mPlayerStateinfo.setPlayerState(PLAYER_FLOW_STATE.IDLE);

    }

    void clearPlayerState() {
        // Resetting both flags to false means PREPARED is posted only after both onTracksReceived
        // and _isSeekable have run again for the new preparation.
        mPlayerStateinfo.getCurrentTrackInfo().clearState();
        mSeekableReceived = false;
        mTrackReceived = false;
    }

    /**
     * Constructor method for {@link ExoWrapper}.
     * <p/>
     * Creates and runs a thread with a looper to process player events.
     *
     * @param context application context.
     */
    ExoWrapper(Context context) {
        Log.v(TAG, "new ExoWrapper constructor called");
        mContext = context;
        // Created before any request is sent, because setDisplay and _processPrepare may enqueue
        // into it.
        mImplicitOperationQueue = new ConcurrentLinkedQueue();

        mPlayerStateinfo = new ExoPlayerStateInfo();

        mPlayerStateinfo.clearState();

        // The event poster is started first so events raised while the player initializes have a
        // running thread to go through.
        mPosterHandler = new ClientEventPostThread(this);
        mPosterHandler.start();

        // Main thread handler to perform the operations in the activity level
        // context.
        mMainHandler = new Handler(Looper.getMainLooper());

        if (mPlayerHandler == null) {
            mPlayerHandler = new ExoPlayerHandlerThread(this);
        }

        if (!mPlayerHandler.isAlive()) {
            mPlayerHandler.start();
        }
        // The first request queued is INITALIZE_PLAYER, so any later call made right after
        // construction is queued behind player initialization.
        Bundle data = new Bundle();

        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.INITALIZE_PLAYER.ordinal());
        Message msg = new Message();

        msg.setData(data);
        mPlayerHandler.sendRequest(msg);
    }

    void _processPrepare(Message msg) {
        // Any command arriving while STALLING cancels the scheduled retry; the same guard opens
        // each _process method that touches playback.
        if (mPlayerStateinfo.getmPlayerState() == PLAYER_FLOW_STATE.STALLING) {
            mMainHandler.removeCallbacks(retryHandler, null);
        }

        Log.v(TAG, "Player state in prepare is: " + mPlayerStateinfo.getmPlayerState());
        // When the player is active, preparing is deferred. PREPARE is queued and a pause is
        // requested; when READY arrives paused, onPlayerStateChanged sets IMPLICIT_PAUSE and calls
        // prepare() again, which then takes the else branch.
        if (mPlayerStateinfo.isInActiveState()) {
            Log.v(TAG, "Player is in Active state. Call an implicit Pause");
            mImplicitOperationQueue.add(ExoPlayerHandlerThread.MessageType.PREPARE);
            pause();
        } else if (mPlayerStateinfo.getmPlayerState() == PLAYER_FLOW_STATE.PREPARING) {
            Log.d(TAG, "Prepare : Open in progress ..");
        } else {
            String curSource = mPlayerStateinfo.getMediaUri();

            int nIdx = curSource.indexOf("://");
            if (nIdx >= 0) {

                // Set state before the adapter starts preparing.
                mPlayerStateinfo.setPlayerState(PLAYER_FLOW_STATE.PREPARING);
                try {
                    Log.v(TAG, "ExoPlayer prepareA" + curSource);
                    // Clearing the track and seek flags before adapter.prepare ensures the
                    // PREPARED event waits for fresh track and seekability callbacks.
                    clearPlayerState();
                    mPlayerAdapter.prepare();
                } catch (IllegalArgumentException e) {
                    // Only IllegalArgumentException from prepare is mapped to ERROR plus an
                    // ERROR_UNKNOWN event; other exceptions propagate.
                    mPlayerStateinfo.setPlayerState(PLAYER_FLOW_STATE.ERROR);
                    mPosterHandler.postToHandler(ExoPlayerHandlerThread.MessageType.ERROR_UNKNOWN);

                }

            }

        }

    }

    void _processDataSource(Message msg) {
        if (mPlayerStateinfo.getmPlayerState() == PLAYER_FLOW_STATE.STALLING) {
            mMainHandler.removeCallbacks(retryHandler, null);
        }

        // Reads the keys written by setDataSource(String, String) and stores them again in the
        // state before passing them to the adapter.
        Bundle b = msg.getData();

        String mediauri = b.getString("mediaUri");
        String licenceUrl = b.getString("licenceUrl");

        Log.v(TAG, "MediaUri in setDataSource: " + mediauri);
        Log.v(TAG, "licenceUrl in setDataSource: " + licenceUrl);

        mPlayerStateinfo.setLicenceUrl(licenceUrl);
        mPlayerStateinfo.setMediaUri(mediauri);

        if (mPlayerAdapter != null) {
            mPlayerAdapter.setDataSource(mediauri, licenceUrl);
        }

    }

    void _processStop(Message msg) {

        Log.v(TAG, "Stop : Media Play Back stopped");
        if (mPlayerAdapter != null) {
            // A stop during STALLING cancels the retry but keeps the STALLING state, as does
            // ERROR, so onPlayerStateChanged does not report a STOP event for it.
            if (mPlayerStateinfo.getmPlayerState() == PLAYER_FLOW_STATE.STALLING) {
                mMainHandler.removeCallbacks(retryHandler, null);
            }
            // A stop during preparation first moves to PREPARED, so the following check then moves
            // it on to STOPPING.
            if (mPlayerStateinfo.getmPlayerState() == PLAYER_FLOW_STATE.PREPARING) {
                mPlayerStateinfo.setPlayerState(PLAYER_FLOW_STATE.PREPARED);
            }

            // STOPPING is what lets the later IDLE callback post the client STOP event.
            if (mPlayerStateinfo.getmPlayerState() != PLAYER_FLOW_STATE.STALLING
                    && mPlayerStateinfo.getmPlayerState() != PLAYER_FLOW_STATE.ERROR) {
                mPlayerStateinfo.setPlayerState(PLAYER_FLOW_STATE.STOPPING);
            }

            if (mPlayerAdapter != null) {
                Log.v(TAG, "XPlayer stopped");
                // Flags are cleared before stop and reset so a later prepare must wait for new
                // track and seekability callbacks.
                mTrackReceived = false;
                mSeekableReceived = false;
                mPlayerAdapter.stop();
                mPlayerAdapter.reset();
            }
        }

    }

    void _processStart(Message msg) {
        Log.v(TAG, "_processStart");
        if (mPlayerAdapter != null) {
            Log.v(TAG, "isinPlaybackState: " + mPlayerStateinfo.isInPlaybackState());
            // The retry is cancelled first; start only reaches the adapter when isInPlaybackState
            // is true, so a start in other states is silently ignored.
            if (mPlayerStateinfo.getmPlayerState() == PLAYER_FLOW_STATE.STALLING) {
                mMainHandler.removeCallbacks(retryHandler, null);
            }
            // PLAYING is set right after the adapter call, before the READY callback confirms it.
            if (mPlayerStateinfo.isInPlaybackState() && mPlayerAdapter != null) {
                Log.v(TAG, "Starting the player");
                mPlayerAdapter.start();
                mPlayerStateinfo.setPlayerState(PLAYER_FLOW_STATE.PLAYING);
            }
        }

    }

    void _processPause(Message msg) {
        if (mPlayerStateinfo.getmPlayerState() == PLAYER_FLOW_STATE.STALLING) {
            mMainHandler.removeCallbacks(retryHandler, null);
        }

        if (mPlayerStateinfo.isInPlaybackState() && mPlayerAdapter != null) {
            // Only a playing player is paused; the PAUSED state and event come later from the
            // READY callback with playWhenReady false.
            if (mPlayerStateinfo.isIsPlaying()) {
                Log.v(TAG, "XPlayer paused");
                mPlayerAdapter.pause();
            }
        }

    }

    void _processSeekTo(Message msg) {
        if (mPlayerStateinfo.getmPlayerState() == PLAYER_FLOW_STATE.STALLING) {
            mMainHandler.removeCallbacks(retryHandler, null);
        }

        // The bundle value is read as seconds and converted to milliseconds; 30 becomes 30000.
        int s = msg.getData().getInt(S_seekPos);

        int msec = s * 1000;
        Log.v(TAG, "Seek called with: " + msec);
        // Outside a playback state the seek is dropped, even though seekTo has already set
        // SEEKING.
        if (mPlayerStateinfo.isInPlaybackState()) {
            if (mPlayerAdapter != null) {
                mPlayerAdapter.seekTo(msec);
            }
        }
    }

    void _setDisplay(Message msg) {
        Log.v(TAG, "Calling Player SetDisplay: " + mPlayerAdapter);

        if (mPlayerAdapter != null) {
            // The view comes from the state object, not the message, so setDisplay must store the
            // anchor view before sending SET_DISPLAY.
            mPlayerAdapter.setDisplay(mPlayerStateinfo.getAnchorView());
        }

    }

    void _setWakemode(Message msg) {
        int mode = msg.getData().getInt(S_wakeMode);
        if (mPlayerAdapter != null) {
            mPlayerAdapter.setWakeMode(mContext, mode);

        }
    }

    void _setVolume(Message msg) {
        Bundle b = msg.getData();

        // Missing keys read as 0.0f from the bundle, which would mute that channel.
        float left = b.getFloat(S_leftVolume);
        float right = b.getFloat(S_rightVolume);
        if (mPlayerAdapter != null) {
            mPlayerAdapter.setVolume(left, right);

        }

    }

    void _release(Message msg) {
        if (mPlayerAdapter != null) {
            mPlayerAdapter.release();
        }

    }

    void _reset(Message msg) {
        if (mPlayerAdapter != null) {
            mPlayerAdapter.reset();
        }

    }

    void _requestFullScreen(Message msg) {
        if (mPlayerAdapter != null) {
            mPlayerAdapter.requestFullScreen();
        }
    }

    void _cancelFullScreen(Message msg) {
        if (mPlayerAdapter != null) {
            mPlayerAdapter.cancelFullScreen();
        }

    }

    /**
     * Method to get the current elapsed time duration from Player adapter.
     *
     * @param msg {@link Message} to be processed.
     */
    void _getCurrentPosition(Message msg) {
        if (mPlayerAdapter != null) {
            // Stores the adapter position in milliseconds, then posts TIME_UPDATE;
            // getCurrentPosition later divides it by 1000.
            mPlayerStateinfo.setElapsedDuration(mPlayerAdapter.getCurrentPosition());
            mPosterHandler.postToHandler(ExoPlayerHandlerThread.MessageType.TIME_UPDATE);

        }

    }

    /**
     * Method to get the buffered duration from Player adapter.
     *
     * @param msg {@link Message} to be processed.
     */
    void _getBufferedDuration(Message msg) {
        if (mPlayerAdapter != null) {
            mPlayerStateinfo.setBufferedDuration(mPlayerAdapter.getBufferedDuration());
        }
    }

    void _getmBufferedPercent(Message msg) {

        if (mPlayerAdapter != null) {
            int duration = mPlayerAdapter.getDuration();
            // Percent is buffered over total duration times 100; with 50000 buffered and 200000
            // total this gives 25, and a non-positive duration gives 0.
            mPlayerStateinfo.setBufferedPercent(duration > 0 ? (int) (mPlayerAdapter.getBufferedDuration() * 100 / duration) : 0);
        }
        // The GET_BUFFER_PERCENT event is posted even when there is no adapter, carrying whatever
        // percent the state already held.
        mPosterHandler.postToHandler(ExoPlayerHandlerThread.MessageType.GET_BUFFER_PERCENT);
    }

    /**
     * Method to set the audio code(soundtrack) in the Player adapter.
     *
     * @param msg {@link Message} to be processed.
     */
    void _setAudioStream(Message msg) {
        if (mPlayerAdapter != null) {
            Bundle bundle = msg.getData();
            String audiocode = bundle.getString(S_audioCode);
            mPlayerAdapter.setAudioStream(audiocode);

        }

    }

    /**
     * Method to set the subtitle in the Player adapter.
     *
     * @param msg {@link Message} to be processed.
     */
    void _setTextStream(Message msg) {
        if (mPlayerAdapter != null) {
            Bundle bundle = msg.getData();
            String subtitleCode = bundle.getString(S_textCode);
            Log.v(TAG, "Subtitle code to set: " + subtitleCode);
            mPlayerAdapter.setTextStream(subtitleCode);

        }

    }

    void _isSeekable() {
        if (mPlayerAdapter != null) {
            Log.v(TAG, "Is seekable in player to be called");
            if (mPlayerStateinfo != null) {
                // Runs in response to the IS_SEEKABLE request sent from onTimelineChanged; it
                // records seekability and duration before checking whether preparation can be
                // reported.
                boolean seekable = mPlayerAdapter.isSeekable();
                Log.v(TAG, "Setting seek state to: " + seekable);
                mSeekableReceived = true;
                mPlayerStateinfo.setIsSeekable(seekable);

                mPlayerStateinfo.setContentDuration(mPlayerAdapter.getDuration());

                // Whichever of this method and onTracksReceived runs second while PREPARING moves
                // the state to PREPARED and posts the PREPARE event; the first one only sets its
                // own flag.
                if (mPlayerStateinfo.getmPlayerState() == PLAYER_FLOW_STATE.PREPARING) {
                    if (mSeekableReceived && mTrackReceived) {
                        Log.v(TAG, "Send Prepared state");
                        Log.v(TAG, "This is the first time after prepare, call prepared");
                        mPlayerStateinfo.setPlayerState(PLAYER_FLOW_STATE.PREPARED);
                        mPosterHandler.postToHandler(ExoPlayerHandlerThread.MessageType.PREPARE);
                    }
                }

            }
        }
    }

    void closePlayer() {
        Bundle data = new Bundle();
        // Unlike release, this sends CLOSE_PLAYER; the request is queued and handled on the player
        // handler thread.
        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.CLOSE_PLAYER.ordinal());
        Message closePlayer = new Message();
        closePlayer.setData(data);
        mPlayerHandler.sendRequest(closePlayer);
    }

    private void isCurrentWindowSeekable() {
        Log.v(TAG, "Requesting seekability");
        Bundle data = new Bundle();
        // Sends IS_SEEKABLE to the handler thread instead of querying the adapter directly, so the
        // query is queued behind earlier requests.
        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.IS_SEEKABLE.ordinal());
        Message isSeek = new Message();
        isSeek.setData(data);
        mPlayerHandler.sendRequest(isSeek);

    }

    protected void doRetryPlayBack() {

        // Seeks to the position recorded in whole seconds when the stall was seen, then prepares
        // again. A stall at 65 s gives seekTo(65), which _processSeekTo turns into 65000 ms.
        if (mPlayerAdapter != null) {
            Log.v(TAG, "Calling prepare with :" + mPlayerStateinfo.getLastStalledPosition());
            seekTo((int) mPlayerStateinfo.getLastStalledPosition());
            prepare();

        }
    }

    @Override
    void prepare() {
        Log.v(TAG, "prepare() called");
        Bundle data = new Bundle();
        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.PREPARE.ordinal());

        Message msg = new Message();

        msg.setData(data);
        mPlayerHandler.sendRequest(msg);

    }

    @Override
    void prepareAsync() {

    }

    @Override
    void stop() {
        Log.v(TAG, "stop() called");
        // The poster's stopSelf is called at once on the caller's thread, before the STOP request
        // is even queued.
        mPosterHandler.stopSelf();
        Bundle data = new Bundle();
        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.STOP.ordinal());

        Message msg = new Message();

        msg.setData(data);
        mPlayerHandler.sendRequest(msg);

    }

    @Override
    int getDuration() {
        // Duration in seconds while in a playback state, otherwise -1; the content duration is
        // cast to int before it is divided by 1000.
        return mPlayerStateinfo.isInPlaybackState() ? (int) mPlayerStateinfo.getContentDuration() / 1000 : -1;
    }

    @Override
    int getCurrentPosition() {

        // Elapsed milliseconds to whole seconds with truncation, 65400 gives 65; -1 outside a
        // playback state.
        return mPlayerStateinfo.isInPlaybackState() ? (int) (mPlayerStateinfo.getElapsedDuration() / 1000L) : -1;
    }

    @Override
    boolean isLooping() {
        return mPlayerStateinfo.isIsLooping();
    }

    @Override
    void setLooping(boolean looping) {
        mPlayerStateinfo.setIsLooping(looping);
    }

    @Override
    boolean isPlaying() {
        return mPlayerStateinfo.isIsPlaying();
    }

    @Override
    void pause() {
        // As in stop(), the poster's stopSelf runs at once on the caller's thread before the PAUSE
        // request is queued.
        mPosterHandler.stopSelf();
        Bundle data = new Bundle();
        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.PAUSE.ordinal());

        Message msg = new Message();

        msg.setData(data);
        mPlayerHandler.sendRequest(msg);
    }

    @Override
    void start() {
        Log.v(TAG, "Start called in ExoWrapper");
        Bundle data = new Bundle();
        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.START.ordinal());

        Log.v(TAG, "Send start message to thread");
        Message msg = new Message();

        msg.setData(data);
        mPlayerHandler.sendRequest(msg);
    }

    @Override
    void seekTo(int msec) {
        Log.v(TAG, "SEek called with msec: " + msec);
        Log.v(TAG, "SEek called when player state: " + mPlayerStateinfo.getmPlayerState());
        Bundle data = new Bundle();
        // The value is stored as is and read as seconds by _processSeekTo, despite the parameter
        // name.
        data.putInt(S_seekPos, msec);

        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.SEEK_TO.ordinal());
        // TODO: improve behavior to avoid this hack.
        if (mPlayerStateinfo.getmPlayerState() == PLAYER_FLOW_STATE.PREPARED) {
            // When still PREPARED, a START request is queued ahead of the seek so playback begins
            // once the seek lands.
            Log.v(TAG, "Happend during activation stage: Move to setPlay when ready");
            start();

        }
        // SEEKING is set on the caller's thread before the request runs; onSeekProcessed posts the
        // client SEEK_TO event only while this state holds.
        mPlayerStateinfo.setPlayerState(PLAYER_FLOW_STATE.SEEKING);
        Message msg = new Message();
        msg.setData(data);

        mPlayerHandler.sendRequest(msg);

    }

    @Override
    void setAudioStreamType(int streamtype) {

    }

    @Override
    void setDataSource(String path) {

        // Only the two-argument form with a licence URL is accepted here.
        throw new UnsupportedOperationException("");

    }

    @Override
    void setDataSource(String mediaUri, String licenceUrl) {

        Bundle data = new Bundle();
        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.SET_DATA_SOURCE.ordinal());

        Message msg = new Message();
        // The state is updated at once on the caller's thread, and _processDataSource stores the
        // same values again when the message is handled.
        mPlayerStateinfo.setMediaUri(mediaUri);
        mPlayerStateinfo.setLicenceUrl(licenceUrl);
        Log.v(TAG, "setData source received is: " + mediaUri);
        Log.v(TAG, "setData source licence received is: " + licenceUrl);

        data.putString("mediaUri", mediaUri);
        data.putString("licenceUrl", licenceUrl);

        msg.setData(data);
        mPlayerHandler.sendRequest(msg);

    }

    /**
     * Sets the view the player renders into. If the player is playing, it is
     * paused first and the display is applied once the pause completes.
     *
     * @param holder
     */
    @Override
    void setDisplay(View holder) {
        synchronized (this) {
            // While playing, the view is stored and SET_DISPLAY is queued behind an implicit
            // pause. The READY-paused callback then calls this method again, which now takes the
            // else branch, and onExoPlayerViewChanged restarts playback from IMPLICIT_PAUSE.
            if (mPlayerStateinfo.isIsPlaying()) {
                Log.v(TAG, "Player is active.First call Pause");
                mPlayerStateinfo.setAnchorView(holder);
                mImplicitOperationQueue.add(ExoPlayerHandlerThread.MessageType.SET_DISPLAY);
                pause();
            } else {
                mPlayerStateinfo.setAnchorView(holder);
                Bundle data = new Bundle();
                data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.SET_DISPLAY.ordinal());
                Message disPlaymsg = new Message();
                disPlaymsg.setData(data);
                mPlayerHandler.sendRequest(disPlaymsg);
            }

        }

    }

    @Override
    void setSurface(Surface surface) {
        Bundle data = new Bundle();
        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.SET_SURFACE.ordinal());

        Message msg = new Message();
        msg.setData(data);
        mPlayerHandler.sendRequest(msg);

    }

    @Override
    void setWakeMode(Context context, int mode) {
        Bundle data = new Bundle();
        data.putInt(S_wakeMode, mode);
        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.SET_WAKEMODE.ordinal());
        Message msg = new Message();
        msg.setData(data);
        mPlayerHandler.sendRequest(msg);

    }

    @Override
    void setVolume(float leftVolume, float rightVolume) {
        Bundle data = new Bundle();
        data.putFloat(S_leftVolume, leftVolume);
        data.putFloat(S_rightVolume, rightVolume);
        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.SET_VOLUME.ordinal());
        Message msg = new Message();
        msg.setData(data);
        mPlayerHandler.sendRequest(msg);

    }

    @Override
    int getVideoHeight() {
        return 0;
    }

    @Override
    int getVideoWidth() {
        return 0;
    }

    @Override
    void release() {
        Bundle data = new Bundle();
        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.RELEASE.ordinal());

        Message msg = new Message();
        msg.setData(data);
        mPlayerHandler.sendRequest(msg);

    }

    @Override
    void reset() {
        Bundle data = new Bundle();
        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.RESET.ordinal());

        Message msg = new Message();
        msg.setData(data);
        mPlayerHandler.sendRequest(msg);

    }

    /**
     * Toggle FullScreen
     */
    @Override
    void toggleFullScreen() {

        // The flag flips on the caller's thread before the request is queued, so isFullScreen
        // reflects the new value before the adapter acts.
        if (!mPlayerStateinfo.getFullscreen()) {
            mPlayerStateinfo.setFullscreen(true);
            Bundle data = new Bundle();
            data.putInt("MESSAGE_TYPE",
                    ExoPlayerHandlerThread.MessageType.REQUEST_FULLSCREEN.ordinal());
            Message msg = new Message();
            msg.setData(data);
            mPlayerHandler.sendRequest(msg);
        } else {

            mPlayerStateinfo.setFullscreen(false);
            Bundle data = new Bundle();
            data.putInt("MESSAGE_TYPE",
                    ExoPlayerHandlerThread.MessageType.CANCEL_FULLSCREEN.ordinal());
            Message msg = new Message();
            msg.setData(data);
            mPlayerHandler.sendRequest(msg);

        }
    }

    @Override
    boolean requestFullScreen() {

        // Returns true only when a request was actually sent; calling it while already fullscreen
        // sends nothing and returns false.
        boolean result = false;
        if (!mPlayerStateinfo.getFullscreen()) {
            mPlayerStateinfo.setFullscreen(true);

            Bundle data = new Bundle();
            data.putInt("MESSAGE_TYPE",
                    ExoPlayerHandlerThread.MessageType.REQUEST_FULLSCREEN.ordinal());
            Message msg = new Message();
            msg.setData(data);
            mPlayerHandler.sendRequest(msg);

            result = true;

        }

        return result;

    }

    @Override
    boolean cancelFullScreen() {

        boolean result = false;
        // Mirrors requestFullScreen: cancelling while not fullscreen sends nothing and returns
        // false.
        if (mPlayerStateinfo.getFullscreen()) {

            mPlayerStateinfo.setFullscreen(false);

            Bundle data = new Bundle();
            data.putInt("MESSAGE_TYPE",
                    ExoPlayerHandlerThread.MessageType.CANCEL_FULLSCREEN.ordinal());
            Message msg = new Message();
            msg.setData(data);
            mPlayerHandler.sendRequest(msg);

            result = true;

        }

        return result;

    }

    @Override
    boolean isFullScreen() {
        return mPlayerStateinfo.getFullscreen();

    }

    @Override
    void setAudioStream(String code) {
        Bundle data = new Bundle();
        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.SET_AUDIO_STREAM.ordinal());
        data.putString(S_audioCode, code);
        Message msg = new Message();
        msg.setData(data);
        mPlayerHandler.sendRequest(msg);
    }

    @Override
    void setTextStream(String code) {
        Bundle data = new Bundle();
        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.SET_TEXT_STREAM.ordinal());
        data.putString(S_textCode, code);
        Message msg = new Message();
        msg.setData(data);
        mPlayerHandler.sendRequest(msg);
    }

    @Override
    String getSoundTrack() {
        return mPlayerStateinfo.getAudioCode();
    }

    @Override
    String getSubtitle() {
        return mPlayerStateinfo.getSubtitleCode();
    }

    @Override
    void setMediaPlayBackListener(IMediaPlayBackEventListener iPlayBackEventListener) {
        // Client playback events posted through mPosterHandler go to this listener.
        mPosterHandler.setMedisPlaybackListener(iPlayBackEventListener);
    }

    @Override
    int validSDKLicense() {
        // TODO: Need to check if needed.
        return 1;
    }

    @Override
    long getBufferedDuration() {

        return mPlayerStateinfo.getBufferedDuration();

    }

    @Override
    Map<String, String> getSubtitleAll() {
        Log.v(TAG, "Return subtitles all: " + mPlayerStateinfo.getCurrentTrackInfo().getSubtitleMap());
        return mPlayerStateinfo.getCurrentTrackInfo().getSubtitleMap();
    }

    @Override
    Map<String, String> getSoundTrackAll() {
        Log.v(TAG, "Return soundtracks all: " + mPlayerStateinfo.getCurrentTrackInfo().getSoundtrackMap());
        return mPlayerStateinfo.getCurrentTrackInfo().getSoundtrackMap();
    }

    @Override
    boolean isSeekable() {
        Log.v(TAG, "Seekable : " + mPlayerStateinfo.isSeekable());
        return mPlayerStateinfo.isSeekable();
    }

    void getPlayerBufferedDuration() {
        Bundle data = new Bundle();
        // The result arrives asynchronously in the state object via _getBufferedDuration; this
        // method returns nothing.
        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.GET_BUFFER_DURATION.ordinal());
        Message msg = new Message();
        msg.setData(data);
        mPlayerHandler.sendRequest(msg);
    }

    void getPlayerBufferedPercent() {
        Bundle data = new Bundle();
        data.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType.GET_BUFFER_PERCENT.ordinal());
        Message msg = new Message();
        msg.setData(data);
        mPlayerHandler.sendRequest(msg);
    }

    /* (non-Javadoc)
     * @see aero.panasonic.inflight.services.mediaplayer.IExoPlayerClientEventListener#onPlayerStateChanged(boolean, int)
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.v(TAG, "Player state: " + playbackState);

        // Numeric states as marked: 1 idle, 2 buffering, 3 ready, 4 ended; other values are
        // ignored.
        switch (playbackState) {
            case 2: // STATE_BUFFERING
                Log.v(TAG, "Player state: STATE_BUFFERING" + playWhenReady);
                if (mPosterHandler != null)
                    mPosterHandler.stopSelf();
                // On buffering, a buffered-percent query is queued; its GET_BUFFER_PERCENT event
                // reaches the client once _getmBufferedPercent runs.
                getPlayerBufferedPercent();
                break;

            case 4: // STATE_ENDED
                Log.v(TAG, "Player state: STATE_ENDED" + playWhenReady);
                if (mPosterHandler != null)
                    mPosterHandler.stopSelf();
                mPlayerStateinfo.setPlayerState(PLAYER_FLOW_STATE.PLAYBACK_COMPLETED);
                mPosterHandler.postToHandler(ExoPlayerHandlerThread.MessageType.PLAYBACK_COMPLETED);
                // After PLAYBACK_COMPLETED is posted, stop() is requested, so the later IDLE
                // callback reports STOP only if _processStop sets STOPPING.
                stop();
                break;

            case 1: // STATE_IDLE
                Log.v(TAG, "Player state: STATE_IDLE" + playWhenReady);
                mPlayerStateinfo.setIsPlaying(false);

                // Idle while STALLING schedules doRetryPlayBack after 5000 ms and records the
                // position in seconds for it to seek back to.
                if (mPlayerStateinfo.getmPlayerState() == PLAYER_FLOW_STATE.STALLING) {
                    mMainHandler.postDelayed(retryHandler, STALLED_RETRY_TIME);
                    mPlayerStateinfo.setLastStalledPosition(getCurrentPosition());
                    Log.v(TAG, "State is stalled. Call retry: " + getCurrentPosition());

                } else if (mPlayerStateinfo.getmPlayerState() == PLAYER_FLOW_STATE.STOPPING) {
                    Log.v(TAG, "State changed to IDLE due to Stop API");
                    // Only an idle reached through _processStop is reported as STOP; idle in other
                    // states posts nothing.
                    mPosterHandler.postToHandler(ExoPlayerHandlerThread.MessageType.STOP);
                }
                break;

            case 3: // STATE_READY
                Log.v(TAG, "Player state: STATE_READY" + playWhenReady);

                // TODO: check for seek and post Play message
                Log.v(TAG, "Player state: " + mPlayerStateinfo.getmPlayerState());

                // READY with playWhenReady true is reported as playing and starts position
                // updates; false means the player paused, either by request or implicitly.
                mPlayerStateinfo.setIsPlaying(playWhenReady);
                if (playWhenReady) {

                    Log.v(TAG, "Post started");
                    mPlayerStateinfo.setPlayerState(PLAYER_FLOW_STATE.PLAYING);
                    mPosterHandler.postToHandler(ExoPlayerHandlerThread.MessageType.START);
                    if (mPosterHandler != null)
                        mPosterHandler.postToHandler(ExoPlayerHandlerThread.MessageType.CURRENT_POSITION);

                } else {

                    // An empty queue means a client-requested pause, reported as PAUSED; otherwise
                    // the queued operation is taken off the head and replayed, leaving the state
                    // at IMPLICIT_PAUSE.
                    if (mImplicitOperationQueue.peek() == null) {
                        Log.v(TAG, "Send paused event");
                        mPlayerStateinfo.setPlayerState(PLAYER_FLOW_STATE.PAUSED);
                        mPosterHandler.postToHandler(ExoPlayerHandlerThread.MessageType.PAUSE);
                        // TODO: Issue to be fixed: When content is paused, it
                        // sends paused when adaptation happens and this causes
                        // external player buttons to toggle.
                    } else {
                        Log.v(TAG, "Paused due to implicit pause");
                        if (mImplicitOperationQueue.peek() == ExoPlayerHandlerThread.MessageType.SET_DISPLAY) {
                            Log.v(TAG, "Call SET_DISPLAY");

                            mImplicitOperationQueue.remove();
                            mPlayerStateinfo.setPlayerState(PLAYER_FLOW_STATE.IMPLICIT_PAUSE);
                            setDisplay(mPlayerStateinfo.getAnchorView());

                        } else if (mImplicitOperationQueue.peek() == ExoPlayerHandlerThread.MessageType.PREPARE) {

                            Log.v(TAG, "Call PREPARE");
                            // The head is removed before prepare() runs, so the re-entered
                            // _processPrepare does not loop back into another implicit pause
                            // through the queue.
                            mImplicitOperationQueue.remove();
                            mPlayerStateinfo.setPlayerState(PLAYER_FLOW_STATE.IMPLICIT_PAUSE);
                            prepare();

                        }

                    }

                }
                break;

            default:
                break;
        }

    }

    /* (non-Javadoc)
     * @see aero.panasonic.inflight.services.mediaplayer.IExoPlayerClientEventListener#onElapsedTimeChanged(int)
     */
    @Override
    public void onElapsedTimeChanged(int mElapsedTime) {
        mPosterHandler.postToHandler(ExoPlayerHandlerThread.MessageType.CURRENT_POSITION);

    }

    /* (non-Javadoc)
     * @see aero.panasonic.inflight.services.mediaplayer.IExoPlayerClientEventListener#onPlayerError(int, java.lang.String)
     */
    @Override
    public void onPlayerError(int messageType, String errorMessage) {

        Log.v(TAG, "Error received is: " + errorMessage);
        Log.v(TAG, "Error received is: " + messageType);

        if (mPosterHandler != null)
            mPosterHandler.stopSelf();

        // Error type 0 is treated as a stall: the first one moves to STALLING and posts
        // SERVER_DIED, and repeats while already STALLING are ignored. The retry itself is armed
        // later by the IDLE callback.
        if (messageType == 0) {
            if (mPlayerStateinfo.getmPlayerState() != PLAYER_FLOW_STATE.STALLING) {
                Log.v(TAG, "Player error: " + messageType);
                Log.v(TAG, "Player error: " + errorMessage);
                mPosterHandler.stopSelf();
                mPlayerStateinfo.setPlayerState(PLAYER_FLOW_STATE.STALLING);
                mPosterHandler.postToHandler(ExoPlayerHandlerThread.MessageType.SERVER_DIED);
            }
        } else {
            // Any other error type posts IO_ERROR without changing the flow state.
            mPosterHandler.postToHandler(ExoPlayerHandlerThread.MessageType.IO_ERROR);

        }

    }

    /* (non-Javadoc)
     * @see aero.panasonic.inflight.services.mediaplayer.IExoPlayerClientEventListener#onPrepared()
     */
    @Override
    public void onPrepared() {

    }

    /* (non-Javadoc)
     * @see aero.panasonic.inflight.services.mediaplayer.IExoPlayerClientEventListener#onSeekProcessed()
     */
    @Override
    public void onSeekProcessed() {
        Log.v(TAG, "Player state is: " + mPlayerStateinfo.getmPlayerState());
        // Seek completions are reported only for seeks started through seekTo; a seek from
        // doRetryPlayBack also sets SEEKING and is reported the same way.
        if (mPlayerStateinfo.getmPlayerState() == PLAYER_FLOW_STATE.SEEKING)
            mPosterHandler.postToHandler(ExoPlayerHandlerThread.MessageType.SEEK_TO);

    }

    /* (non-Javadoc)
     * @see aero.panasonic.inflight.services.mediaplayer.IExoPlayerClientEventListener#onLoadingChanged(boolean)
     */
    @Override
    public void onLoadingChanged(boolean isLaoding) {
        Log.v(TAG, "onLoadingChanged received:");
        Log.v(TAG, "Player state is: " + mPlayerStateinfo.getmPlayerState());

    }

    /* (non-Javadoc)
     * @see aero.panasonic.inflight.services.mediaplayer.IExoPlayerClientEventListener#onTimelineChanged
     * (aero.panasonic.inflight.services.exoplayer2.Timeline, java.lang.Object)
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

        // Each timeline change queues a seekability query, and its handling in _isSeekable is one
        // of the two signals needed to report PREPARED.
        isCurrentWindowSeekable();

    }

    /* (non-Javadoc)
     * @see aero.panasonic.inflight.services.mediaplayer.IExoPlayerClientEventListener#onPositionDiscontinued()
     */
    @Override
    public void onPositionDiscontinued() {

    }

    /* (non-Javadoc)
     * @see aero.panasonic.inflight.services.mediaplayer.IExoPlayerClientEventListener#onTracksReceived
     * (aero.panasonic.inflight.services.mediaplayer.ExoPlayerTrackInfo)
     */
    @Override
    public void onTracksReceived(ExoPlayerTrackInfo info) {
        Log.v(TAG, "TrackInfo received: " + info.getSoundtrackMap());
        Log.v(TAG, "TrackInfo received: " + info.getSubtitleMap());

        mPlayerStateinfo.getCurrentTrackInfo().setSoundtrackMap(info.getSoundtrackMap());
        mPlayerStateinfo.getCurrentTrackInfo().setSubtitleMap(info.getSubtitleMap());
        Log.v(TAG, "Current video index: " + mPlayerStateinfo.getCurrentTrackInfo().getCurrentVideoIndex());
        // Each index pair keeps the previous and current selection. A video change is detected
        // against the previous index, soundtrack and subtitle changes against the current index.
        if (mPlayerStateinfo.getCurrentTrackInfo().getPrevVideoIndex() != info.getCurrentVideoIndex()) {
            mPlayerStateinfo.getCurrentTrackInfo()
                    .setPrevVideoIndex(mPlayerStateinfo.getCurrentTrackInfo().getCurrentVideoIndex());
            mPlayerStateinfo.getCurrentTrackInfo().setCurrentVideoIndex(info.getCurrentVideoIndex());

        }

        // Example: current soundtrack index 0 and received 1 makes previous 0 and current 1,
        // stores the new audio code, and posts SET_AUDIO_STREAM; an unchanged index posts nothing.
        if (mPlayerStateinfo.getCurrentTrackInfo().getCurrentSoundTrackIndex() != info.getCurrentSoundTrackIndex()) {
            mPlayerStateinfo.getCurrentTrackInfo()
                    .setPrevSoundTrackIndex(mPlayerStateinfo.getCurrentTrackInfo().getCurrentSoundTrackIndex());
            mPlayerStateinfo.getCurrentTrackInfo().setCurrentSoundTrackIndex(info.getCurrentSoundTrackIndex());

            mPlayerStateinfo.setAudioCode(info.getSoundtrackCode());
            mPosterHandler.postToHandler(ExoPlayerHandlerThread.MessageType.SET_AUDIO_STREAM);

        }

        Log.v(TAG, "Prev subtitle index: " + mPlayerStateinfo.getCurrentTrackInfo().getPrevSubtitleIndex());
        Log.v(TAG, "Recv current subtitle index: " + info.getCurrentSubtitleIndex());
        if (mPlayerStateinfo.getCurrentTrackInfo().getCurrentSubtitleIndex() != info.getCurrentSubtitleIndex()) {
            mPlayerStateinfo.getCurrentTrackInfo()
                    .setPrevSubtitleIndex(mPlayerStateinfo.getCurrentTrackInfo().getCurrentSubtitleIndex());
            mPlayerStateinfo.getCurrentTrackInfo().setCurrentSubtitleIndex(info.getCurrentSubtitleIndex());

            mPlayerStateinfo.setSubtitleCode(info.getSubtitleCode());
            mPosterHandler.postToHandler(ExoPlayerHandlerThread.MessageType.SET_TEXT_STREAM);

        }

        // Set video index when it is not yet set or has changed
        if (mPlayerStateinfo.getCurrentTrackInfo().getCurrentVideoIndex() == -1
                || mPlayerStateinfo.getCurrentTrackInfo().getPrevVideoIndex() != info.getCurrentVideoIndex()) {
            // This repeats the video index update when the stored index is still -1 or the
            // previous index differs from the received one.
            Log.v(TAG, "Video index changed: " + info.getCurrentVideoIndex());
            mPlayerStateinfo.getCurrentTrackInfo()
                    .setPrevVideoIndex(mPlayerStateinfo.getCurrentTrackInfo().getCurrentVideoIndex());
            mPlayerStateinfo.getCurrentTrackInfo().setCurrentVideoIndex(info.getCurrentVideoIndex());

        }

        // The track flag is set on every call; together with mSeekableReceived it gates the
        // PREPARED transition below.
        mTrackReceived = true;
        if (mPlayerStateinfo.getmPlayerState() == PLAYER_FLOW_STATE.PREPARING) {
            if (mSeekableReceived && mTrackReceived) {

                Log.v(TAG, "Send Prepared state");
                Log.v(TAG, "This is the first time after prepare, call prepared");
                mPlayerStateinfo.setPlayerState(PLAYER_FLOW_STATE.PREPARED);
                mPosterHandler.postToHandler(ExoPlayerHandlerThread.MessageType.PREPARE);
            }
        }
    }

    /**
     * To access the ExoPlayer methods in {@link ExoPlayerHandlerThread},
     * instance of {@link ExoPlayerAdapter} is needed.
     */
    @Override
    public ExoPlayerAdapter getPlayer() {
        // Null until _createPlayer runs.
        return mPlayerAdapter;
    }

    /* (non-Javadoc)
     * @see aero.panasonic.inflight.services.mediaplayer.IExoPlayerClientEventListener#onExoPlayerViewChanged()
     */
    @Override
    public void onExoPlayerViewChanged() {
        Log.v(TAG, "ExoPlayerView changed");
        // Playback resumes only after an implicit pause, so a view change during a client pause
        // leaves the player paused.
        if (mPlayerStateinfo.getmPlayerState() == PLAYER_FLOW_STATE.IMPLICIT_PAUSE) {
            start();
        }
    }

}
