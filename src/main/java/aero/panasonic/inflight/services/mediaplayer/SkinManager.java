package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parsed assets and widget tree of one player's skin. Parsing may run on a worker
 * thread, while the Volley image loader is built on the main thread.
 */
class SkinManager{

	private static String TAG = SkinManager.class.getSimpleName();
	private ArrayList<BaseAsset> assets;
	private static int LRU_CACHE_SIZE = 1024*1024;
	private String mPlayerId;

	private volatile ArrayList<Widget> widgets;
	private Context mContext;

	private SkinRenderer mSkinRenderer;
	private SkinParser mSkinParser;

	private RequestQueue mVolleyRequestQueue;

	/**
	 * Use "volley" ImageLoder class for image fetching, bitmap conversion, caching at LRU.
	 */
	private ImageLoader mVolleyImageLoader;
	private int mIsLoad = -1;

	private String baseUrl = "";

	private HashMap<Integer,Bitmap> cachedBitmap;

	/**
	 * Handler to run in main UI thread
	 */
	private Handler mHandler;

	private String mSkinJson;
	
	private SkinListener mSkinListener;
	
	private WeakReference<MediaPlayerV1> mPlayer;
	
	/**
	 * @param player the player to hold weakly
	 */
	public void setPlayer(MediaPlayerV1 player) {
		this.mPlayer = new WeakReference<MediaPlayerV1>(player);
	}

	/**
	 * @return the mPlayer
	 */
	public MediaPlayerV1 getPlayer() {
		
		// Returns null both when no player was set and when the held player has been collected.
		return mPlayer != null && mPlayer.get() != null ? mPlayer.get() : null;
	}

	
	/**
	 * Constructor
	 * @param context
	 */
	public SkinManager(Context context ) {
		mSkinParser = new SkinParser(context);
		mSkinRenderer = new SkinRenderer();

		assets = new ArrayList<BaseAsset>();
		widgets = new ArrayList<Widget>();
		mContext = context;

		mHandler = new Handler(Looper.getMainLooper());
		mSkinJson = null;

		// The queue and loader are built on the main looper. Until this runnable runs,
		// mVolleyImageLoader is null, and widgets parsed before then receive null.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mVolleyRequestQueue = Volley.newRequestQueue(mContext);
				mVolleyImageLoader = new ImageLoader(mVolleyRequestQueue, new ImageLoader.ImageCache() {
					// sizeOf counts bitmap bytes, so LRU_CACHE_SIZE caps the cache in bytes.
					private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(LRU_CACHE_SIZE) {
						@Override
						protected int sizeOf(String key, Bitmap value) {
							return value.getRowBytes() * value.getHeight();
						}
					};
					public void putBitmap(String url, Bitmap bitmap) {
						Log.v("CACHE", "Putting to the cache: "+url);
						mCache.put(url, bitmap);
					}

					public Bitmap getBitmap(String url) {
						Log.v("CACHE", "Getting from the cache: "+url);
						Log.v("CACHE", "Is available: "+mCache.get(url));
						return mCache.get(url);
					}
				});
			}
		});


	}


	/**
	 * Used to get asset object, check baseassets contains assetname
	 * @param assetName
	 * @return
	 */
	static BaseAsset getAsset(String assetName,ArrayList<BaseAsset> providedAssets){

		if(assetName != null){
			for(final BaseAsset asset:providedAssets){

				Log.v(TAG, "asset : " + asset.getName() + " , assetName= "+assetName);

				if(asset.getName().equals(assetName))
					return asset;
			}
		}

		return null;
	}

	/**
	 * 
	 * @return This where the Skin levelviews are beginning from..
	 */
	Widget getRootWidget() {
		// Builds a new root container on each call with an opaque green background. It shares the
		// current widgets list instead of a copy; a later setSkin replaces that list rather than
		// clearing it.
		Widget w = new Widget(mContext,mVolleyImageLoader);
		
		ArrayList<Widget> widgets = this.widgets;

		AssetColor colour = new AssetColor();
		colour.setAlpha(1.0f);
		colour.setColor("#00FF00");

		w.setBackgroundAsset(colour);

		Log.d(TAG, "Arraylist of widgets: "+widgets);

		w.setWidgets(widgets);

		Log.d(TAG, "Returning  widget: "+w);

		return w;
	}

	//this is called in thread & ui context
	/**
	 * Called when skin is tobe set for player
	 * @param playerId
	 * @param skinJson
	 * @param listener
	 * @param isLoad
	 */
	public void setSkin(final String playerId,final String skinJson,final SkinListener listener,final int isLoad) {

		// Stored before any parsing so that getPlayerSkin and later calls see this player id even
		// while the parse is still running.
		mPlayerId = playerId;

		mSkinListener = listener;
		mSkinJson = skinJson;

		mIsLoad = isLoad;
		// On the UI thread, parsing moves to a new thread, and onSkinReady is then called on that
		// thread. Otherwise everything runs on the caller's thread before this returns.
		if (isOnUiThread()) {
			Log.d(TAG, "SetSKin post in new thread. "+skinJson);
			new Thread(new Runnable() {
				@Override
				public void run() {
					__setSkin(playerId, skinJson,listener, isLoad);
				}
			}).start();
		}
		else {
			__setSkin(playerId, skinJson,listener, isLoad);
		}



	}

	/**
	 * An empty JSON object clears both lists. Otherwise assets and widgets are rebuilt, and
	 * baseUrl keeps its previous value if the skin has none. listener must be non-null.
	 */
	private void __setSkin(String playerId, String skinJson,SkinListener listener,int isLoad) {

		try {
			Log.d(TAG, "Skinjson in SetSKin "+skinJson);
			JSONObject skinObject = new JSONObject(skinJson);

			// names() is null for an object without keys, such as "{}".
			if (skinObject.names() == null) {	
				if(widgets != null) {
					widgets = new ArrayList<Widget>();
				}
				else {
					widgets = new ArrayList<Widget>();
				}	
				if(assets != null) {
					assets.clear();
				}
				else {
					assets = new ArrayList<BaseAsset>();
				}
			}
			else if (skinObject.names() != null) {

				if(skinObject.has("baseUrl"))	baseUrl  = skinObject.getString("baseUrl");
				Log.v(TAG, "BaseUrl in SetSkin"+baseUrl);
				ArrayList<BaseAsset> baseAssetList = mSkinParser.parseAssets(skinJson);

				if(assets != null) {
					assets.clear();
				}

				if(baseAssetList != null) {
					for(BaseAsset tempAsset : baseAssetList) {
						if (tempAsset != null) {
							assets.add(tempAsset);
						}
					}
				}

				if (skinJson != null) {

					// Throws JSONException when "widgets" is absent or not an array. Assets are
					// already replaced at that point, but widgets keep their previous contents.
					String widgetsArray = skinObject.getJSONArray("widgets").toString();

					Log.v(TAG, "Parsed Base Assets: "+assets);

					if(widgets != null) {
						widgets = new ArrayList<Widget>();
					}

					widgets = mSkinParser.parseWidgets(playerId,widgetsArray, assets,mVolleyImageLoader);
					Log.v(TAG, "Parsed Base widgets: "+widgets);
				}

			}
		}
		catch (JSONException e) {
			Log.exception(e);
		}	

		Log.v(TAG, "On skin ready called: ");
		// Reached even after a JSONException, so the listener fires whether or not the parse
		// succeeded.
		listener.onSkinReady(mPlayer,isLoad);
	}

	/**
	 * Called when player skin is tobe shown
	 * @param context
	 * @param nativeSkinView
	 * @return
	 */
	View getPlayerSkin(Context context, NativeSkinView nativeSkinView) {
		
		Log.v(TAG, "Get player Skin called: ");
		Widget w = getRootWidget();
		return SkinRenderer.renderSkin(mPlayerId,w, context, nativeSkinView, mVolleyImageLoader,baseUrl);
	}

	/**
	 * Retrieve base url string
	 * @return
	 */
	public String getUrl(){
		return baseUrl;
	}


	private boolean isOnUiThread() {
		// True only on the thread of the main looper.
		return mHandler != null && Thread.currentThread() == mHandler.getLooper().getThread();
	}

	/**
	 * Listener notified once the skin has been loaded for the player
	 *
	 */
	interface SkinListener {
		public void onSkinReady(WeakReference<MediaPlayerV1> player,int isLoad);
	};
	
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		
		mSkinParser = null;
		mSkinRenderer = null;
		mPlayer = null;
	}
}
