package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.media.MediaItemBase;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.Notification;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * MediaPlayerV1 allows the application to customize the media experience.
 * It makes use of the video playback customization capability of the {@link aero.panasonic.inflight.services.mediaplayer.MediaController}
 * <p>Application can configure :
 * <ul>
 *     <li>the skin (to be used while video is being played)</li>
 *     <li>Video playback control </li>
 * </ul> </p>
 * <p>
 * The MediaPlayerView is nothing but the {@link aero.panasonic.inflight.services.mediaplayer.MediaController} which is
 * used as a base to build the MediaPlayerUI.Customization of skin and MediaItem for playback and control of the
 * playback is achieved through it
 * </p>
 * <p>Following steps have to be followed to configure and use MediaPlayerV1.</p>
 * <ol>
 *     <li>Creation of {@link aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1} object. This can be done by following code snippet:
 *     <ul><li>
 *         <code>
 *             MediaPlayerV1.initService(this, "fragTag", callback, null);
 *         </code>
 *         </li>
 *         <li>it is suggested to use unique fragTag per activity so that error conditions are avoided,
 *          also remember to get the same instance associated with fragTag back,
 *          if you wish to communicate or access the same {@link aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1}
 *          object</li></ul>
 *     </li>
 *     <li>Choose the player type for configuring the MediaPlayerUI and UX parameters.
 *         It can be {@link MediaPlayerType#AOD}, {@link MediaPlayerType#VOD}, {@link MediaPlayerType#TV}
 *         or {@link MediaPlayerType#RADIO}</li>
 *     <li>Create a rectangle object which indicates the relative bounds of the video player on the screen.</li>
 *     <li>create a Skin object (it can be null also if you chose to use default skin which comes with the
 *     MediaPlayerView).</li>
 *     <li>Initialize the MediaPlayerView by calling the {@link #initialize initialize} function of MediaPlayerV1</li>
 *     <li>Once the MediaPlayerV1 skin and display parameters are configured load the MediaItem
 *     by invoking {@link #loadMedia(ArrayList) loadMedia} function of MediaPlayerV1.</li>
 *     <li>Additionally {@link #playlistGetInfo() playlistGetInfo} API can be used to get the array of the media items
 *     that have been passed to the loadMedia API of the MediaPlayerV1</li>
 * </ol>
 *
 * <p>Please observe the following to get the best out of your MediaPlayerV1</p>
 *      <ul>
 *          <li>do not create multiple MediaPlayerV1 objects for same MediaPlayerUI. MediaPlayerV1 is a local top level
 *          communicator while MediaController is actual brain for the MediaPlayerUI</li>
 *          <li>It will be ideal to relinquish the MediaPlayerV1 by calling the {@link #remove remove} function
 *          when you do not need it any more</li>
 *      </ul>
 * </p>
 *
 * <p> Please use the {@link #enableBackgroundAodNotification enableBackgroundAodNotification}
 * and {@link #disableBackgroundAodNotification disableBackgroundAodNotification} for background playback scenario</p>
 */
public class MediaPlayerV1 extends Fragment {
    /**
     * This is the hosting activity. It is refreshed in onCreate and onCreateView because the
     * retained fragment outlives activities, and it is cleared in onDestroy.
     */
    protected Activity mSelf;
    private MediaController mMyMediaController;
    private SkinManager mSkinManager;
    private Context mClientAppContext;
    private static final String TAG = MediaPlayerV1.class.getSimpleName();

    private String mFragmentID;
    private MediaPlayerType mPlayerType;
    private MediaControlWidgets mMediaControlWidgets;
    /**
     * A value of -1 means that no parent container id has been recorded yet.
     */
    private int mParentContainer = -1;

    private static final String FRAGMENT_INDEX = "fragmentID";
    private PowerManager powerManager;

    public static final String SDK_VERSION = "03.67.00.1";
    private final static int notificationId = 111;

    private IfeAodServiceConnection mAodServiceConnection = null;

    /**
     * This is true after pause() and false after play(). onResume reads it to decide whether an
     * OS-paused player may be resumed.
     */
    private boolean mPauseAPI = false;

    /**
     * public constructor to keep fragment manager happy!
     */
    public MediaPlayerV1() {

    }

    /**
     * The libraries are loaded at most once, according to InflightLibLoader.isLoaded().
     */
    private static void loadSDKLibs(Context appContext){
        if(InflightLibLoader.isLoaded()) {
            Log.v(TAG," do nothing ");

        } else {
            Log.v(TAG," startPreload ");
            InflightLibLoader.Load(appContext);
        }
    }

    /**
     * Creates (or looks up) the MediaPlayerV1 fragment tagged with the given id and reports the result
     * through the callback.
     * @param activity activity that hosts the fragment
     * @param serviceInstanceId unique tag of the fragment within the activity
     * @param inFlightCallback notified when the service is ready or failed
     * @param obj InFlight instance used for the compatibility check; a new one is created when null
     */
    public static void initService(final Activity activity, String serviceInstanceId, final IInFlightCallback inFlightCallback, InFlight obj) {
        final String service=InFlightServices.MEDIA_PLAYER_V1_SERVICE.getServiceName();
        if (obj==null) {
            obj = new InFlight();
        }
        // Everything below runs only when the compatibility check with SDK_VERSION passes.
        if((obj.checkCompatibility(activity,service, SDK_VERSION, inFlightCallback))==true) {
            // Native libraries are preloaded only when not running on a seatback, or when running
            // on the seatback emulator.
            if(!ServiceUtil.isOnSeatback(activity) || ServiceUtil.isSeatbackEmulator(activity) ){
                loadSDKLibs(activity);
            }

            final FragmentManager fragmentManager = activity.getFragmentManager();
            // A null or empty tag is reported as ERROR_SERVICE_INTERNAL, and no fragment is
            // created. The callback is optional throughout.
            if (serviceInstanceId == null || serviceInstanceId.isEmpty()) {
                if(inFlightCallback != null){
                    inFlightCallback.onInitServiceFailed(service, InFlight.Error.ERROR_SERVICE_INTERNAL);
                }
                return;
            } else {
                // A fragment that already carries this tag is returned as is, and the callback
                // runs synchronously. The tag must not belong to a fragment of another class,
                // because the cast would fail.
                MediaPlayerV1 fragment = (MediaPlayerV1) fragmentManager.findFragmentByTag(serviceInstanceId);
                if (fragment == null) {
                    Log.d(TAG,"Creating MediaPlayerV1 instance " + serviceInstanceId);
                    fragment = new MediaPlayerV1();
                    // The tag is passed in the arguments because onCreate reads it back as
                    // mFragmentID. The AOD connection and remove() use that id as the key.
                    Bundle b=new Bundle();
                    b.putString(FRAGMENT_INDEX,serviceInstanceId);
                    fragment.setArguments(b);

                    final MediaPlayerV1 f = fragment;
                    if (!activity.isFinishing()) {
                        fragmentManager.beginTransaction().
                                add(fragment, serviceInstanceId).commitAllowingStateLoss();

                        // The callback is posted to the main looper, so a newly created fragment
                        // is always reported asynchronously on the main thread. If the activity is
                        // finishing by then, or already was at the check above, no callback is
                        // delivered at all.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                if(activity != null && !activity.isFinishing()) {
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                        if(!activity.isDestroyed())
                                            fragmentManager.executePendingTransactions();
                                    } else
                                        fragmentManager.executePendingTransactions();

                                    if(inFlightCallback != null){
                                        inFlightCallback.onInitServiceComplete(f,service);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    if(inFlightCallback != null){
                        inFlightCallback.onInitServiceComplete(fragment,InFlightServices.MEDIA_PLAYER_V1_SERVICE.getServiceName());
                    }
                }

            }
        }
        }
    /**
     * Initialize of MediaPlayerV1 with a skin view
     * @param mediaPlayerType specifies the mediaplayer type that is needed and customization can be done based on the
     *                        value provided for this. This is a mandatory field
     * @param mediaPlayerView specifies the viewport of the MP within the app's view or screen.
     * @param mediaPlayerSkin specifies the skin to be applied to the MP. It can be null if application chooses to use
     *                        default skin else it should be using the widgets available.
     * @param parentContainer specifies the parent container within which mediaPlayerView is laid.
     */
    public void initialize (MediaPlayerType mediaPlayerType, Rect mediaPlayerView, android.view.View mediaPlayerSkin, View parentContainer) throws Exception {

        Log.v(TAG, "initialize: PlayerType: " + mediaPlayerType);

        android.view.View skin = null;

        // A null type fails this check too, because it matches none of the four values.
        if(mediaPlayerType != MediaPlayerType.AOD &&
                mediaPlayerType != MediaPlayerType.VOD &&
                mediaPlayerType != MediaPlayerType.TV &&
                mediaPlayerType != MediaPlayerType.RADIO) {
            throw new MediaPlayerV1Exception("IllegalArgumentException: Not a valid MediaPlayerType");
        }
        // mPlayerType is stored before the parent container check, so it is updated even when that
        // check throws.
        mPlayerType = mediaPlayerType;
        if( parentContainer == null ) {
            throw new MediaPlayerV1Exception("IllegalArgumentException:ParentContainer cannot be null");
        }
        Log.v(TAG, "initialise : fragment Id " + mFragmentID + "mediaController "+mMyMediaController);
        // Without a controller, no skin is prepared and the controller initialization below is
        // skipped. No exception is raised.
        if( mMyMediaController != null ) {
            if( mediaPlayerSkin == null ) {
                // The default widgets get a VOD or AOD flag. TV and RADIO use the other variant.
                boolean isVodOrAod = (mediaPlayerType == MediaPlayerType.VOD || mediaPlayerType == MediaPlayerType.AOD) ? true : false;
                mMediaControlWidgets = new MediaControlWidgets(mClientAppContext, isVodOrAod, mediaPlayerView);
                mMediaControlWidgets.setMediaPlayer(this);
                skin = mMediaControlWidgets;
            } else {

                Log.v(TAG, "skin before setMediaPlayer: " + mediaPlayerSkin);
                if (mediaPlayerSkin instanceof BaseMediaPlayerControlWidgets) {
                    ( (BaseMediaPlayerControlWidgets) mediaPlayerSkin).setMediaPlayer(this);
                }
                skin = mediaPlayerSkin;
            }
        }
        try {
            if( mMyMediaController != null && parentContainer != null ) {
                Log.v(TAG, "MULTIPLAYER: Initializing mediaController: " + mMyMediaController);
                mMyMediaController.initialize(mediaPlayerType.getMediaPlayerType(), mediaPlayerView, skin, parentContainer);
                // The parent id is kept so that onCreateView can reattach the player view after
                // the activity is recreated.
                mParentContainer = parentContainer.getId();
                Log.v("In Initialize MPV1","Activity "+getActivity()+" parentContainer "+mParentContainer);
            }
        } catch (MediaPlayerV1Exception ex) {
            throw ex;
        }

        // AOD players are registered with the service connection under this fragment's tag. This
        // lets a later fragment instance recover the controller in onCreate, and lets remove()
        // find it.
        if( isAOD(mediaPlayerType)) {
                Log.v(TAG,"Register MediaController client");
                IfeAodServiceConnection.initInstance(mClientAppContext);

                mAodServiceConnection = IfeAodServiceConnection.getInstance();
                if (mAodServiceConnection != null) {
                 Log.v(TAG,"Registering MediaController client");
                  mAodServiceConnection.register(mMyMediaController, mFragmentID);
                }
        }
    }

    /**
     * Initialize of MediaPlayerV1 with JSON skin
     * @param mediaPlayerType specifies the mediaplayer type that is needed and customization can be done based on the
     *                        value provided for this. This is a mandatory field
     * @param mediaPlayerView specifies the viewport of the MP within the app's view or screen.
     * @param mediaPlayerSkin specifies the skin view to be applied to the MP. If it is not null it is used
     *                        instead of the JSON skin
     * @param mediaPlayerJSONSkin specifies the JSON skin to be applied to the MP. If it is null or empty the
     *                        default skin from the assets is used
     * @param parentContainer specifies the parent container within which mediaPlayerView is laid.
     */
    public void initialize (MediaPlayerType mediaPlayerType, Rect mediaPlayerView, android.view.View mediaPlayerSkin, String  mediaPlayerJSONSkin, View parentContainer) throws Exception {

        Log.v(TAG, "initialize: PlayerType: " + mediaPlayerType);

        android.view.View skin = null;

        if(mediaPlayerType != MediaPlayerType.AOD &&
                mediaPlayerType != MediaPlayerType.VOD &&
                mediaPlayerType != MediaPlayerType.TV &&
                mediaPlayerType != MediaPlayerType.RADIO) {
            throw new MediaPlayerV1Exception("IllegalArgumentException: Not a valid MediaPlayerType");
        }
        mPlayerType = mediaPlayerType;
        if( parentContainer == null ) {
            throw new MediaPlayerV1Exception("IllegalArgumentException:ParentContainer cannot be null");
        }
        Log.v(TAG, "initialise : fragment Id " + mFragmentID + "mediaController "+mMyMediaController);
        if( mMyMediaController != null ) {
            // A skin view takes priority over the JSON skin. The JSON skin is used only when no
            // view is given.
            if( mediaPlayerSkin != null ) {
                Log.v(TAG, "skin before setMediaPlayer: " + mediaPlayerJSONSkin);
                if (mediaPlayerSkin instanceof BaseMediaPlayerControlWidgets) {
                    ( (BaseMediaPlayerControlWidgets) mediaPlayerSkin).setMediaPlayer(this);
                }
                skin = mediaPlayerSkin;
            } else if( mediaPlayerJSONSkin == null || mediaPlayerJSONSkin.isEmpty() || mediaPlayerJSONSkin.equalsIgnoreCase("null") ){
                // readDefaultFile returns an empty string if the asset cannot be read.
                mediaPlayerJSONSkin = readDefaultFile (mClientAppContext);
            }
        }
        try {
            if( mMyMediaController != null && parentContainer != null ) {
                Log.v(TAG, "MULTIPLAYER: Initializing mediaController: " + mMyMediaController);
                if(skin != null)
                    mMyMediaController.initialize(mediaPlayerType.getMediaPlayerType(), mediaPlayerView, skin, parentContainer);
                else
                    mMyMediaController.initialize(mediaPlayerType.getMediaPlayerType(), mediaPlayerView, mediaPlayerJSONSkin, parentContainer);

                mParentContainer = parentContainer.getId();
                Log.v("In Initialize MPV1","Activity "+getActivity()+" parentContainer "+mParentContainer);
            }
        } catch (MediaPlayerV1Exception ex) {
            throw ex;
        }

        if( isAOD(mediaPlayerType)) {
            Log.v(TAG,"Register MediaController client");
            IfeAodServiceConnection.initInstance(mClientAppContext);

            mAodServiceConnection = IfeAodServiceConnection.getInstance();
            if (mAodServiceConnection != null) {
                Log.v(TAG,"Registering MediaController client");
                mAodServiceConnection.register(mMyMediaController, mFragmentID);
            }
        }
    }

    /**
     * loadMedia api will load the media of the given mediaURI.
     * @param mediaURIList is an ArrayList of Strings specifying a media playlist. At present MP-V1 only supports
     *                     local file references
     * @param autoPlay boolean flag which can be used to force autoplay of the mediaURI if needed
     * @param PPVToken used only if the particular channel in TV or Radio realm needs PPV token.
     */
    private void loadMedia (ArrayList<String> mediaURIList, Boolean autoPlay, String PPVToken) throws Exception {

        if( mMyMediaController != null ) {
            try {
                mMyMediaController.loadMedia(mediaURIList, autoPlay, PPVToken);
            } catch (MediaPlayerV1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * loadMedia api will load the media of the given mediaURI.
     * @param mediaURI     will load the given media
     * @param PPVToken     pay per view token is passed along with the media to be loaded
     */
    private void loadMedia (ArrayList<String> mediaURI, String PPVToken) throws Exception {

        if( mMyMediaController != null ) {
            try {
                mMyMediaController.loadMedia(mediaURI, PPVToken);
            } catch (MediaPlayerV1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * loadMedia api will load the media of the given mediaURI.
     * @param mediaURIList is an ArrayList of Strings specifying a media playlist. At present MP-V1 only supports
     *                     local file references
     * @param customAttrib - Additional attributes along with load api to cutomize the
     *                     playback of the media. The custom attributes also specify the autoplay ,
     *                     PPVToken, SoundTrack and Subtitle
     *
     * @throws Exception when the customAttrib values stated are invalid.
     */
    public void loadMedia (ArrayList<String> mediaURI, MediaPlayerV1CustomAttrib customAttrib) throws Exception {

        if( mediaURI == null ) {
            // A null list is rejected even when there is no controller. customAttrib must be
            // non-null, because its fields are read for logging.
            throw new MediaPlayerV1Exception("IllegalArgumentException:mediaURI cannot be null");
        }
        if( mMyMediaController != null ) {
            try {
                Log.v(TAG, "MediaPlayerCustomAttributes: AutoPlay = " + customAttrib.mAutoPlay +", PPVToken = " + customAttrib.param1
                        +", SoundTrack code = " + customAttrib.mSoundTrack + ", Subtitle code = "+ customAttrib.mSubtitle);
                mMyMediaController.loadMedia(mediaURI, customAttrib);
            } catch (MediaPlayerV1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * loadMedia api will load the media of the given mediaURI without a PPV token.
     * @param mediaURIList is an ArrayList of Strings specifying a media playlist. At present MP-V1 only supports
     *                     local file references
     * @param autoPlay boolean flag which can be used to force autoplay of the mediaURI if needed
     */
    @Deprecated
    public void loadMedia (ArrayList<String> mediaURIList, Boolean autoPlay) throws Exception {
        if( mediaURIList == null ) {
            throw new MediaPlayerV1Exception("IllegalArgumentException:mediaURI cannot be null");
        }
        if( mMyMediaController != null ) {
            try {
                mMyMediaController.loadMedia(mediaURIList, autoPlay,null);
            } catch (MediaPlayerV1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * loadMedia api will load the mediaURI.
     * @param mediaURIList is an ArrayList of Strings specifying a media playlist. At present MP-V1 only supports
     *                     local file references. It sets default values for AutoPlay and PPVToken
     */
    public void loadMedia(ArrayList<String> mediaURIList) throws Exception{
        if( mediaURIList == null ) {
            throw new MediaPlayerV1Exception("IllegalArgumentException:mediaURI cannot be null");
        }
        if( mMyMediaController != null ) {
            try {
                mMyMediaController.loadMedia(mediaURIList);
            } catch (MediaPlayerV1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * loadMedia api will load the media of the given media items.
     * @param mediaItemBaseList is a list of media items specifying a media playlist.
     * @param customAttrib - Additional attributes along with load api to cutomize the
     *                     playback of the media. The custom attributes also specify the autoplay ,
     *                     PPVToken, SoundTrack and Subtitle
     *
     * @throws Exception when the customAttrib values stated are invalid.
     */
    public void loadMedia (List<MediaItemBase> mediaItemBaseList, MediaPlayerV1CustomAttrib customAttrib) throws Exception {

        if( mediaItemBaseList == null ) {
            throw new MediaPlayerV1Exception("IllegalArgumentException:mediaURI cannot be null");
        }
        if( mMyMediaController != null ) {
            try {
                Log.v(TAG, "MediaPlayerCustomAttributes: AutoPlay = " + customAttrib.mAutoPlay +", PPVToken = " + customAttrib.param1
                        +", SoundTrack code = " + customAttrib.mSoundTrack + ", Subtitle code = "+ customAttrib.mSubtitle);
                mMyMediaController.loadMedia(mediaItemBaseList, customAttrib);
            } catch (MediaPlayerV1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * Issues a play command with the PPV token for the token protected channels.
     * @param PPVToken for the PPV token protection if needed (generally applies to TV and Radio)
     * @throws MediaPlayerV1Exception.
     */
    private void play(String PPVToken)throws Exception {
        if( mMyMediaController != null ) {
            try {
                mMyMediaController.play(PPVToken);
            } catch (MediaPlayerV1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     *
     *  when media playback is paused using pause() function then play() will resume from the last
     *  non conflicting state and if media is in new then play will start the playback.
     *  If user pauses the media through native control on MediaPlayer UI and wants to resume
     *  the play through play API then one should first pause the media using MediaPlayerV1.pause()
     *  and then call the play method of MediaPlayerV1
     *
     * @throws MediaPlayerV1Exception
     */
    public void play()throws Exception {
        if( mMyMediaController != null ) {
            try {
                // Clearing the flag allows onResume to auto-resume playback again. It is cleared
                // before the call, so it stays cleared even if the controller throws.
                mPauseAPI = false;
                mMyMediaController.play();
            } catch (MediaPlayerV1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     *  call will pause the media
     *  @throws MediaPlayerV1Exception
     */
    public void pause() throws Exception{
        Log.v(TAG,"public pause api");
        if( mMyMediaController != null ) {
            try {
                // Setting the flag stops onResume from resuming playback that the application
                // paused itself. It stays set until play() is called.
                mPauseAPI = true;
                mMyMediaController.pause();
            } catch (MediaPlayerV1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     *  @return true if the MP is in paused state or there is no media controller
     */
    public boolean paused() {
        // Without a controller, the player reports itself as paused.
        boolean result = true;
        if( mMyMediaController != null ) {
            result = mMyMediaController.paused();
        }
        return result;
    }

    /**
     * Returns the time in milliseconds or percent value up to which media can be buffered.
     * Based on the MP type the units will differ.
     * @return long value indicating the buffered content.
     */
    public long buffered() {
        return mMyMediaController != null ? mMyMediaController.buffered() : 0;
    }

    public void stop() throws Exception{
        if( mMyMediaController != null ) {
            try {
                mMyMediaController.stop();
            } catch (MediaPlayerV1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     *  call will take the media playback to a specific location
     *  @param seekToPos is an integer value indicating the location to seek to (this is in ms or percent)
     *  @throws MediaPlayerV1Exception
     */
    public void seek(int seekToPos) throws Exception {
        Log.v(TAG, "seek() called inside MediaPlayerV1:" + seekToPos);
        if( mMyMediaController != null ) {
            try {
                Log.v(TAG, "seek() called inside MediaPlayerV1 1:" + seekToPos);
                mMyMediaController.seek(seekToPos);
            } catch (MediaPlayerV1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * method will get the duration of the current media being played .
     * @return will return 0 if there is no media controller else it will return actual value
     */
    public long getDuration() {
        long result = 0;
        if( mMyMediaController != null ) {
            result = mMyMediaController.getDuration();
        }
        return result;
    }

    /**
     * returns the current playback time on the media.
     * @return long value indicating the current playback time
     */
    public long getCurrentTime() {
        long result = 0;
        if( mMyMediaController != null ) {
            result = mMyMediaController.getCurrentTime();
        }
        return result;
    }

    /**
     * Method will add items to existing playlist with given MediaURIs.
     * @param mediaURIList media uris to be added to the playlist
     * @return void
     */
    public void playlistAddItemByMediaURI(ArrayList<String> mediaURIList) {
        if( mMyMediaController != null ) {
            Log.v(TAG,"MPV1 PlaylistAdditebyMediaURI");
            mMyMediaController.playlistAddItemByMediaURI(mediaURIList);
        }
    }

    /**
     * Method will add an item to existing playlist with given MediaURI at given index.
     * E.g. add third item to playlist ["media1 uri", "media2 uri"] at index 1
     * then the playlist will be ["media1 uri", "media3 uri", "media2 uri" ]
     * @param mediaURIList media uris to be added to the playlist
     * @param index is the location at which the media needs to be added in the playlist
     * @param ppvToken pay per view token for the added media
     * @return void
     */
    private void playlistAddItemByMediaURI(ArrayList<String>mediaURIList, int index, String ppvToken) {
        if( mMyMediaController != null ) {
            mMyMediaController.playlistAddItemByMediaURI(mediaURIList,index,ppvToken);
        }
    }

    /**
     * Method will add an item to existing playlist with given MediaURI at given index. PPV token is NULL
     * E.g. add third item to playlist ["media1 uri", "media2 uri"] at index 1
     * then the playlist will be ["media1 uri", "media3 uri", "media2 uri" ]
     * @param mediaURIList media uris to be added to the playlist
     * @param index is the location at which the media needs to be added in the playlist
     * @return void
     */
    @Deprecated
    public void playlistAddItemByMediaURI(ArrayList<String>mediaURIList, int index) {
        if( mMyMediaController != null ) {
            mMyMediaController.playlistAddItemByMediaURI(mediaURIList,index,null);
        }
    }

    /**
     * Method will add an item to existing playlist with given MediaURI at given index. PPV token is NULL
     * E.g. add third item to playlist ["media1 uri", "media2 uri"] at index 1
     * then the playlist will be ["media1 uri", "media3 uri", "media2 uri" ]
     * @param mediaURIList media uris to be added to the playlist
     * @param index is the location at which the media needs to be added in the playlist
     * @return void
     */
    public void playlistAddItemByIndex(ArrayList<String>mediaURIList, int index) {
        // This is the same call as the deprecated playlistAddItemByMediaURI(list, index), and the
        // PPV token is always null.
        if( mMyMediaController != null ) {
            mMyMediaController.playlistAddItemByMediaURI(mediaURIList,index,null);
        }
    }

    private void playlistAddItemByMediaURI(ArrayList<String> mediaURIList, String ppvToken) {
        if( mMyMediaController != null ) {
            mMyMediaController.playlistAddItemByMediaURI(mediaURIList, ppvToken);
        }
    }

    /**
     * Method will add the list of media items to the playlist.
     * @param playlistAddItemCustomAttrib adds the additional Custom params for the API playlist add.
     * @param mediaItemBaseList   is a list of MediaItem that should be added to the playlist
     * @return void
     */
    public void playlistAddItem(List<MediaItemBase> mediaItemBaseList,PlaylistAddItemCustomAttrib playlistAddItemCustomAttrib) {
        if( mMyMediaController != null ) {
            mMyMediaController.playlistAddItem(mediaItemBaseList,playlistAddItemCustomAttrib);
        }
    }


    /**
     * Method will Play item with given MediaURI in the playlist.
     * @param mediaURI is a String containing MediaURI of the item to be played.
     * @return boolean true if successful else false
     * @throws MediaPlayerV1Exception
     */
    public boolean playlistPlayItemByMediaURI(String mediaURI) throws Exception{
        // Without a controller, this returns true even though nothing is played. The same holds
        // for the index and bookmark variants.
        boolean result = true;
        try {
            if (mMyMediaController != null) {
                result = mMyMediaController.playlistPlayItemByMediaURI(mediaURI);
            }
            return result;
        } catch (MediaPlayerV1Exception ex) {
            throw ex;
        }
    }

    /**
     * Method will Play item with given index in the playlist.
     * @param index is an integer containg index of the item to be played.
     * @return boolean true if successful else false
     * @throws MediaPlayerV1Exception
     */
    public boolean playlistPlayItemByIndex(int index) throws Exception {
        boolean result = true;
        try {
            if (mMyMediaController != null) {
                result = mMyMediaController.playlistPlayItemByIndex(index);
            }
            return result;
        } catch (MediaPlayerV1Exception ex) {
            throw ex;
        }
    }

    /**
     * Method will Play item with bookmarked MediaItem in the playlist.
     * @param bookmark is a Bookmark object containing media uri and offset.
     * @return boolean true if successful else false
     * @throws MediaPlayerV1Exception
     */
    public boolean playlistPlayItemByBookmark(Bookmark bookmark) throws Exception {
        boolean result = true;
        try {
            if (mMyMediaController != null) {
                result = mMyMediaController.playlistPlayItemByBookmark(bookmark);
            }
            return result;
        } catch (MediaPlayerV1Exception ex) {
            throw ex;
        }
    }

    /**
     * method will remove the item with given index from the playlist
     * @param index represents the location for the item to be removed.
     * @return return true if the indexed item is removed else it will return false.
     */
    public boolean playlistRemoveItemByIndex(int index) {
        boolean result= false;
        if( mMyMediaController != null ) {
            result = mMyMediaController.playlistRemoveItemByIndex(index);
        }
        return result;
    }

    /**
     * Method will remove a item with MediaURI in the playlist.
     * @param mediaURI is a String containing the MediaURI of the item to be removed
     * @return boolean true if successful else false
     */
    public boolean playlistRemoveItemByMediaURI(String mediaURI) {
        boolean result= false;
        if( mMyMediaController != null ) {
            result = mMyMediaController.playlistRemoveItemByMediaURI(mediaURI);
        }
        return result;
    }

    /**
     * Method will re-order a sublist or a single element in the playlist.
     * The length is used to select a sublist having length number of items
     * Eg: original list is [item1, item2, item3, item4, item5, item6]
     * Lets say startIndex = 1, length = 3, insertAt = 0
     * After the call to the method, list should look like this
     * [item2,item3,item4,item1,item5,item6]
     * @param startIndex specifies the start of the sublist to be extracted
     * @param length specifies the number of items to be reordered
     * @param insertAt specifies the index before which the elements will be inserted
     * @return void
     */
    public void playlistItemReorderByIndex(int startIndex, int length, int insertAt) {
        if( mMyMediaController != null ) {
            mMyMediaController.playlistItemReorderByIndex(startIndex,length,insertAt);
        }
    }

    /**
     * Method will play the next item in the playlist if present
     * @return void
     * @throws MediaPlayerV1Exception
     */
    public void playlistPlayNext() throws Exception{
        if( mMyMediaController != null ) {
            try {
                mMyMediaController.playlistPlayNext();
            } catch (MediaPlayerV1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * Method will play the previous item in the playlist if present
     * @return void
     * @throws MediaPlayerV1Exception
     */
    public void playlistPlayPrevious() throws Exception {
        if( mMyMediaController != null ) {
            try {
                mMyMediaController.playlistPlayPrevious();
            } catch (MediaPlayerV1Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * Method will cancel the full screen state of mediaplayerUI.
     * @return boolean true/false
     */
    public boolean cancelFullScreen() {
        boolean result = false;
        if( mMyMediaController != null ) {
            result = mMyMediaController.cancelFullScreen();
        }
        return result;
    }

    /**
     * This method is used to identify whether video player is in full screen.
     * @return boolean true while video player is in full screen.
     */
    public boolean isFullScreen() {
        boolean result = false;
        if( mMyMediaController != null ) {
            result = mMyMediaController.isFullScreen();
        }
        return result;
    }

 /**
     * Method will switch video player to full screen mode from small screen mode
     *  @return boolean true/false
     */
    public boolean requestFullScreen() {
        boolean result = false;
        if( mMyMediaController != null ) {
            result = mMyMediaController.requestFullScreen();
        }
        return result;
    }

    /**
     * Returns the current display state of player.
     * @return the current display state of player.
     */
    public String getDisplayState(){
        String result="";
        if( mMyMediaController != null ) {
            result = mMyMediaController.getDisplayState();
        }
        return result;
    }


    /**
     * Get repeat mode value.
     *
     * @return the repeat mode value of player
     */
    public int playlistGetRepeatMode() {
        int result = 0;
        if( mMyMediaController != null ) {
            result = mMyMediaController.playlistGetRepeatMode();
        }
        return result;
    }

    /**
     * Set repeat mode.
     *
     * @param mReapeatMode value of repeat mode want to set
     */
    public void playlistSetRepeatMode(int mReapeatMode) {
        if( mMyMediaController != null ) {
            mMyMediaController.playlistSetRepeatMode(mReapeatMode);
        }
    }

    /**
     * Get shuffle mode of player.
     *
     * @return the shuffle state of player, true is on, false is off
     */
    public boolean playlistGetShuffleMode() {
        boolean result = false;
        if( mMyMediaController != null ) {
            result = mMyMediaController.playlistGetShuffleMode();
        }
        return result;
    }

    /**
     * * Set shuffle mode.
     *
     * @param mShuffleMode shuffle state want to set. true is on, false is off
     */
    public void playlistSetShuffleMode(boolean mShuffleMode){
        if( mMyMediaController != null ) {
            mMyMediaController.playlistSetShuffleMode(mShuffleMode);
        }
    }

    /**
     * Same as {@link #initialize(MediaPlayerType, Rect, android.view.View, View)}
     * except it provides a mechanism for the the application to use the native controls in its own customized views.
     *
     *
     * @param skinView     android.view.View is a class that represents the basic building block
     *                     for user interface components. A View occupies a rectangular area on the screen and is responsible
     *                     for drawing and event handling.
     */
    public void configureGui(android.view.View skinView) {

        if (skinView instanceof BaseMediaPlayerControlWidgets) {
                ((BaseMediaPlayerControlWidgets) skinView).setMediaPlayer(this);
        }
        if( mMyMediaController != null ) {
            mMyMediaController.configureGUI(skinView);
        }
    }


    /**
     * Applies a JSON skin defining the look and feel of media controls.
     *
     *
     * @param skinJson JSON skin; ignored when null or empty
     */
    public void configureGui(String skinJson) {
        if ( skinJson != null && !skinJson.isEmpty()){
            if( mMyMediaController != null ) {
                mMyMediaController.configureGUI(skinJson);
            }
        }
    }

    /**
     * Method returns the array list of media URLs that are currently in the playlist
     * @return ArrayList<String> playlist elements -  null if there is no media controller
     */
    public ArrayList<String> playlistGetInfo() {
        ArrayList<String> mediaURL = null;
        if( mMyMediaController != null ) {
            mediaURL = mMyMediaController.playlistGetInfo();
        }
        return mediaURL;
    }

    /**
     * MP_V1 method to fetch index of current item in the playlist
     * @return int represents slot in list, -1 if there is no media controller
     */
    public int playlistGetCurrentItemIndex() {
        int currentItemIndex = -1;
        if( mMyMediaController != null ) {
            currentItemIndex = mMyMediaController.playlistGetCurrentItemIndex();
        }
        return currentItemIndex;
    }

    /**
     * Method checks if there is any item next to the current item in the playlist
     * @return true is there are more items else false
     */
    public boolean playlistHasNext() {
        return mMyMediaController != null ? mMyMediaController.playlistHasNext() : false ;
    }

    /**
     * Method checks if there is any item previous to the current item in the playlist
     * @return true is there are more items else false
     */
    public boolean playlistHasPrevious() {
        return mMyMediaController != null ? mMyMediaController.playlistHasPrevious(): false;
    }

    /**
     * show is used to make the controls visible
     */
    public void show() {
        if( mMyMediaController != null ) {
            mMyMediaController.show();
        }
    }

    /**
     * Hide is used to hide the controls
     */
    public void hide() {
        if( mMyMediaController != null ) {
            mMyMediaController.hide();
        }
    }

    /**
     * Set view port.
     *
     * @param rect Rect object containing a rectangle defined
     * by its top left and bottom right coordinates.
     */
    public void setViewPort(Rect rect) {
        if (mMyMediaController != null) {
            mMyMediaController.setViewPort(rect);
        }
    }

    /**
     * Get mediaplayer type.
     *
     * @return mediaplayer type {@link aero.panasonic.inflight.services.mediaplayer.MediaPlayerType}.
     */
    public MediaPlayerType getMediaPlayerType() {
        // The type comes from the controller rather than mPlayerType, so it is null before
        // onCreate and after onDestroy.
        return mMyMediaController != null ? mMyMediaController.getMediaPlayerType() : null;
    }

    /*
     * This method returns the selected SoundTrackCode(Audio) of VOD/AOD
     * @return Selected SoundTrack code
     */
    public String getSoundTrack() {
        // Unlike the other accessors, this one and the three below have no controller check. They
        // need to be called between onCreate and onDestroy.
        return mMyMediaController.getSoundTrack();
    }

    /*
     * This method sets the SoundTrackCode(Audio) for VOD/AOD
     * @param code : SoundTrack code to be set
     */
    public void setSoundTrack(String code) {
        mMyMediaController.setSoundTrack(code);
    }

    /*
     * This method returns the selected SubtitleCode of VOD/AOD
     * @return Selected Subtitle code
     */
    public String getSubtitle() {
        return mMyMediaController.getSubtitle();
    }

    /*
     *This method sets the SubtitleCode for VOD/AOD
     * @param subtitleCode : Subtitle code to be set
     */
    public void setSubtitle(String subtitleCode) {
        mMyMediaController.setSubtitle(subtitleCode);
    }

    Activity getParentActivity () {
        return mSelf;
    }


    private boolean isAOD(MediaPlayerType playerType) {
        Log.v(TAG,"isAOD : "+(playerType == MediaPlayerType.AOD));
        return playerType == MediaPlayerType.AOD;
    }

    /**
     * API to create bookmark of media.
     *
     * @return Bookmark object
     * @see Bookmark
     */
    public Bookmark createBookmark() {
        // A bookmark is always returned. It is left empty when there is no controller or no
        // current media item.
        final Bookmark bookmark = new Bookmark();
        if(mMyMediaController != null){
            if(mMyMediaController.getCurrentMediaItem() != null ) {
                bookmark.setMediaUri(mMyMediaController.getCurrentMediaItem().getMediaUri());
                if(mMyMediaController.getCurrentMediaItem().hasSubItems()){
                    // While an advertisement sub-item is current, the elapsed time is stored as 0.
                    // Otherwise the current playback time is stored.
                    if(mMyMediaController.getCurrentMediaItem().getCurrentSubItem().isAdvertisement())
                        bookmark.setElapsedTime(0);
                    else
                        bookmark.setElapsedTime(mMyMediaController.getCurrentTime());
                } else
                    bookmark.setElapsedTime(mMyMediaController.getCurrentTime());
            }
        }
        return bookmark;
    }

    /**
     * Starts the AOD service in the foreground with the given ongoing notification.
     * @return the result of starting the service, Integer.MIN_VALUE if the player is not AOD
     * or the AOD service is not connected
    **/
    public int enableBackgroundAodNotification(Notification ongoingNotification) {
        // Integer.MIN_VALUE means that the player is not AOD or the AOD service is not connected.
        int result = Integer.MIN_VALUE;
        Log.v(TAG,"enableNotificationForBackgroundAod() : "+getMediaPlayerType()+", mIfeAodConnection: "+ mAodServiceConnection);
        if (isAOD(getMediaPlayerType())) {
            Log.v(TAG,"startBackgroundAodPlayback() : "+mPlayerType+", mIfeAodConnection: "+ mAodServiceConnection);
            if( mAodServiceConnection != null && mAodServiceConnection.isConnected()) {
                // Start the AOD service in Foreground
                result = mAodServiceConnection.startServiceInFroeground(ongoingNotification);
            }

        }
        return result;
    }

    /*
     * This method is used to disable background notification for AOD and stop the ongoing notification
     * @return true if the AOD service was connected and has been taken out of the foreground
     */
    public boolean disableBackgroundAodNotification() {
        boolean result = false;
        Log.v(TAG,"disableNotificationForBackgroundAod() : "+getMediaPlayerType()+", mIfeAodConnection: "+ mAodServiceConnection);
        // The player type is not checked here. Any connected AOD service is taken out of the
        // foreground.
        if( mAodServiceConnection != null && mAodServiceConnection.isConnected()) {
            mAodServiceConnection.stopServiceFromFroeground(true);
            result = true;
        }
        return result;
    }

    public boolean isMediaSeekable() {
        if ( mMyMediaController != null && mMyMediaController.isMediaSeekable()) {
            return true;
        }
        return false;
    }

    public boolean isAdvertisement() {
        if ( mMyMediaController != null && mMyMediaController.isAdvertisement()) {
            return true;
        }
        return false;
    }

    public boolean skipAdvertisement() {
        if ( mMyMediaController != null && mMyMediaController.skipAdvertisement()) {
            return true;
        }
        return false;
    }

    protected boolean isPausedByOS() {
        // This reports false when there is no controller or no pause state manager.
        if ( mMyMediaController != null && ( null != mMyMediaController.mMediaPlayerPauseByOSStateManager ) ) {
            return mMyMediaController.mMediaPlayerPauseByOSStateManager.isPausedByOS();
        }
        return false;
    }


    /**
     * Must be called to mark this fragment as no longer
     * created.
     */
    public void remove() throws Exception{
        // The AOD service is told only when its connection is connected. The fragment is removed
        // either way.
        Log.v(TAG,"Removing MediaPlayerV1 fragment "+mMyMediaController);
        mAodServiceConnection = IfeAodServiceConnection.getInstance();
        if (mAodServiceConnection != null && mAodServiceConnection.isConnected()) {
            mAodServiceConnection.stopServiceFromFroeground(true);
            Log.v(TAG, "Retrieving registered MediaController client for " + mFragmentID + mAodServiceConnection.getMediaController(mFragmentID, null));
            MediaController mediaController = mAodServiceConnection.getMediaController(mFragmentID, null);
            // Only an AOD controller registered under this tag is removed and unregistered here.
            // Non-AOD controllers are removed in onDestroy, which runs when the fragment removal
            // below takes effect.
            if (mediaController != null && isAOD(mediaController.getMediaPlayerType())) {
                try {
                    Log.d(TAG,"Calling remove ofAOD player: " + mediaController);
                    mediaController.remove();
                    if( mAodServiceConnection != null ) {
                        mAodServiceConnection.unregister(mFragmentID);
                    }
                } catch (Exception ex) {
                    Log.exception(ex);
                }
            }
        }

        if (mSelf != null) {
            // The fragment transaction goes through runOnUiThread, so remove() may be called
            // from any thread. The tag is looked up again when the runnable runs, because the
            // fragment may already be gone.
            mSelf.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mSelf != null && mSelf.getFragmentManager().findFragmentByTag(mFragmentID) != null)
                        mSelf.getFragmentManager().beginTransaction().remove(mSelf.getFragmentManager().findFragmentByTag(mFragmentID)).commitAllowingStateLoss();
                }
            });
        }
    }

    String readDefaultFile(Context context) {
        // Reads the default skin JSON from the app's assets

        StringBuilder sb = new StringBuilder();
        String mLine;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open("native_skin.json"), "UTF-8"));

            // Lines are joined without separators, which is enough for the JSON content of the
            // skin.
            mLine = reader.readLine();
            while (mLine != null) {
                sb.append(mLine);
                mLine = reader.readLine();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mClientAppContext= getActivity().getApplicationContext();
        // The id falls back to an empty string when there are no arguments. initService always
        // sets them.
        mFragmentID = getArguments()!=null?getArguments().getString(FRAGMENT_INDEX):"";
        mSelf = getActivity();
        boolean isRegistered = false;
        // powerManager is used only by onResume, to check whether the screen is interactive.
        powerManager =(PowerManager) mSelf.getSystemService(Context.POWER_SERVICE);
        IfeAodServiceConnection.initInstance(mClientAppContext);
        mAodServiceConnection= IfeAodServiceConnection.getInstance();
        // A controller registered with the AOD service connection under this fragment's tag is
        // reused, so an AOD player that was set up by an earlier instance keeps its state in the
        // new one. It counts as registered only if it is an AOD player; otherwise a new controller
        // replaces it below.
        if( mAodServiceConnection != null && mAodServiceConnection.isConnected() && mMyMediaController==null ) {
            Log.v(TAG,"Retrieving registered MediaController client for "+mFragmentID+ mAodServiceConnection.getMediaController(mFragmentID, null));
            if( mAodServiceConnection.getMediaController(mFragmentID, null)!=null ) {
                mMyMediaController = mAodServiceConnection.getMediaController(mFragmentID, null);
                isRegistered = isAOD(mMyMediaController.getMediaPlayerType());

            }
        }

        // A new controller gets its own skin manager. A controller reused from the AOD connection
        // keeps the skin manager it already has.
        if( !isRegistered) {
            Log.v(TAG,"Creating new MediaController client for "+mFragmentID);
            mMyMediaController = new MediaController(mClientAppContext,mFragmentID);
            mSkinManager = new SkinManager(mClientAppContext);
            mSkinManager.setPlayer(this);
            mMyMediaController.setSkinManager(mSkinManager);
        }
        // Retaining the instance keeps the media controller and the fields across configuration
        // changes, when the activity is recreated but this fragment is not. Because onCreate does
        // not run again for the recreated activity, mSelf is also refreshed in onCreateView, and
        // onCreateView reattaches the player view to the new activity.
        this.setRetainInstance(true);
    }
    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG,"onCreateView in MPV1");
        View view;
        mSelf=getActivity();

        // mParentContainer is above -1 only after initialize has stored a parent id. A parent
        // without an id returns View.NO_ID (-1), so its player view is never reattached here.
        if( mParentContainer >-1) {
                View v = getActivity().findViewById(mParentContainer);
                if( v!= null ) {
                    Log.d(TAG,"View in MPV1: "+ v.getId());
                    Log.d(TAG,"View in MPV1: "+ v);
                    Log.v(TAG,"Setting ParentView from onCreateView in MPV1");
                    if(mMyMediaController!=null)
                        mMyMediaController.addMediaPlayerView(v);
                }
            }
        view = null;
        // This fragment has no UI of its own. The player view lives inside the application's
        // parent container.
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is not paused for a configuration change such as rotation. AOD players are
        // left running in the background. Other player types are paused only if they are in a
        // playback state, and they are flagged as paused by the OS so that onResume knows it may
        // resume them.
        if( mSelf != null && !mSelf.isChangingConfigurations() ) {
            if( mMyMediaController != null ) {
                if( null != mMyMediaController.mMediaPlayerPauseByOSStateManager ) {
                    try {
                        if (mMyMediaController.mPlayerTypeInt != MediaPlayerType.AOD.getMediaPlayerType()) {
                            if( mMyMediaController.isInPlaybackState()) {
                                Log.v(TAG, "Activity pushed to background, pause the player. " + mMyMediaController.mPlayerTypeInt);
                                mMyMediaController.mMediaPlayerPauseByOSStateManager.setIsPausedByOS(true);
                                // The controller's target state is set to code 4007 before
                                // pausing. onResume sets the same code instead of calling play
                                // when the current state is 4012.
                                mMyMediaController.setTargetMPState(4007);
                                mMyMediaController.pause();
                            }
                        }
                    }catch(Exception e){
                        Log.exception(e);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if( mMyMediaController != null && null != mMyMediaController.mMediaPlayerPauseByOSStateManager ) {
            try {
                boolean isInteractive;
                // isScreenOn is deprecated from API level 20.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
                    isInteractive = powerManager.isInteractive();
                } else{
                    isInteractive = powerManager.isScreenOn();
                }
                Log.v(TAG,"resume the player, mPauseAPI = " + mPauseAPI + ", isPausedByOS = " + mMyMediaController.mMediaPlayerPauseByOSStateManager.isPausedByOS()
                + ", isScreenInteractive() = " + isInteractive + ", MediaPlayerState.ACTIVATED = " + (4016 == mMyMediaController.getMediaPlayerActiveState()));
                // Resuming happens only when the pause came from onStop and the screen is
                // interactive. If the screen is off, the flag stays set, so a later onResume can
                // still resume.
                if(mMyMediaController.mMediaPlayerPauseByOSStateManager.isPausedByOS() && isInteractive){
                    mMyMediaController.mMediaPlayerPauseByOSStateManager.setIsPausedByOS(false);

                    // A pause requested through pause() wins: mPauseAPI keeps the player paused
                    // until the application calls play(). AOD players are never auto-resumed here,
                    // because onStop never paused them.
                    if( mMyMediaController.mPlayerTypeInt != MediaPlayerType.AOD.getMediaPlayerType() && !mPauseAPI && 4016 == mMyMediaController.getMediaPlayerActiveState()) {
                        if(mMyMediaController.getMPCurrentState() == 4012){
                            mMyMediaController.setTargetMPState(4007);
                        } else {
                            mMyMediaController.play();
                        }
                    }
                }
            }catch(Exception e){
                Log.exception(e);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "Destroying the View");
        if( mMyMediaController != null ) {
            Log.v(TAG, "Removing View from Parent Container");
            // Detaches the player view from the parent container of the activity whose views are
            // being destroyed. onCreateView attaches it again to the next activity.
            mMyMediaController.removeMediaPlayerView();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
       if( mMyMediaController != null ) {
            try {
                Log.d(TAG,"Calling remove in onDestroy: " + mMyMediaController);
                // AOD controllers are not removed here. They stay registered with the AOD service
                // connection and are removed only by remove(). After this point every
                // controller-based call becomes a no-op, except the sound track and subtitle
                // accessors.
                if( !isAOD(getMediaPlayerType())) {
                    mMyMediaController.remove();
                }
            } catch ( Exception ex ) {
                Log.exception(ex);
            }
            Log.d(TAG,"Setting mMyMediaController to null");
            mMyMediaController = null;
            mSkinManager = null;
            mSelf = null;

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Bookmark of a media item: its media uri and the elapsed playback time.
     */
    public static class Bookmark extends aero.panasonic.inflight.services.common.v2.Bookmark {
        public Bookmark(String path) {
            super(path);
        }

        public Bookmark() {
        }

        public Bookmark(JSONObject json) {
            super(json);
        }

        /**
         * These protected setters are overridden here so that createBookmark in the enclosing
         * class can call them. The superclass is in another package, so its protected members
         * could not be called from outside the body of a subclass.
         */
        @Override
        protected void setMediaUri(String mediaUri) {
            super.setMediaUri(mediaUri);
        }

        @Override
        public String getMediaUri() {
            return super.getMediaUri();
        }

        @Override
        protected void setElapsedTime(long elapsedTime) {
            super.setElapsedTime(elapsedTime);
        }

        @Override
        public long getElapsedTime() {
            return super.getElapsedTime();
        }

        @Override
        public boolean isAvailable() {
            return super.isAvailable();
        }

        @Override
        public void saveBookmark(String path) {
            super.saveBookmark(path);
        }

        @Override
        public String toString() {
            return super.toString();
        }

        @Override
        public JSONObject toJson() {
            return super.toJson();
        }

        @Override
        public String toJsonString() {
            return super.toJsonString();
        }
    }
}
