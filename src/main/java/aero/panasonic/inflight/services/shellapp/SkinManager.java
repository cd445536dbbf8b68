/*
 * Holds the skin currently applied to a player. setSkin parses a skin JSON into an asset list and
 * a widget list, stores the player id and load flag, and reports back through a SkinListener.
 * getplayerSkin then places those widgets under a newly built root widget and passes them, with
 * the stored base URL and a Volley image loader, to SkinRenderer to build the view. The Volley
 * queue and loader are created later on the main looper, so any call that runs before that posted
 * task sees a null loader. All state lives in unsynchronized mutable fields.
 */
package aero.panasonic.inflight.services.shellapp;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which takes care of all skin related loading, parsing, and rendering
 */
class SkinManager {

    private static String TAG = SkinManager.class.getSimpleName();
    /**
     * 1024 * 1024 is 1,048,576 bytes, so a single 512x512 ARGB_8888 bitmap (512 * 512 * 4 bytes)
     * fills the whole cache.
     */
    private static int LRU_CACHE_SIZE = 1024 * 1024;
    private String baseUrl;
    private HashMap<Integer, Bitmap> cachedBitmap;
    /**
     * Stays -1 until setSkin stores the caller's value, which is handed back unchanged to
     * onSkinReady.
     */
    private int mIsLoad;

    /**
     * Interface to notify listeners about completion of skin setting
     */
    public interface SkinListener {
        void onSkinReady(String playerId, int isLoad);
    }

    private Context mContext;
    private SkinParser mSkinParser;
    private SkinRenderer mSkinRenderer;
    private Handler mHandler;
    private SkinListener mSkinListener;
    private String mPlayerId;
    private Avod mAvod;
    private ArrayList<BaseAsset> assets;
    private ArrayList<Widget> widgets;
    private String mSkinJson;
    private ImageLoader mVolleyImageLoader;
    private RequestQueue mVolleyRequestQueue;


    public SkinManager(Context context) {
        baseUrl = "";
        mIsLoad = -1;
        mSkinParser = new SkinParser();
        mSkinRenderer = new SkinRenderer();
        assets = new ArrayList<>();
        widgets = new ArrayList<>();
        this.mContext = context;
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mSkinJson = null;

        // Volley objects are created on the main thread
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                mVolleyRequestQueue = Volley.newRequestQueue(mContext);
                mVolleyImageLoader = new ImageLoader(mVolleyRequestQueue,
                        new ImageLoader.ImageCache() {
                            // Entries are sized by their bitmap byte count, so LRU_CACHE_SIZE is a limit in bytes.
                            private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(LRU_CACHE_SIZE) {
                                @Override
                                protected int sizeOf(String key, Bitmap value) {
                                    return value.getByteCount();
                                }
                            };

                            @Override
                            public void putBitmap(String url, Bitmap bitmap) {
                                Log.v("CACHE", "Putting to the cache: " + url);
                                mCache.put(url, bitmap);
                            }

                            @Override
                            public Bitmap getBitmap(String url) {
                                Log.v("CACHE", "Getting from the cache: " + url);
                                Log.v("CACHE", "Is available: " + mCache.get(url));
                                return mCache.get(url);
                            }
                        });
            }
        });
    }

    /**
     * Does a linear scan and returns the first asset whose name equals assetName, or null when
     * assetName is null or nothing matches. providedAssets must be non-null, and so must every
     * asset name, whenever assetName is non-null.
     */
    public static BaseAsset getAsset(String assetName, ArrayList<BaseAsset> providedAssets) {
        if (assetName != null) {
            for (BaseAsset asset : providedAssets) {
                Log.v(TAG, "asset : " + asset.getName() + " , assetName= " + assetName);
                if (asset.getName().equals(assetName)) {
                    return asset;
                }
            }
        }
        return null;
    }

    /**
     * Constructs and returns the Root Widget from the skin
     */
    public Widget getRootWidget() {
        // Builds a new root on every call with an opaque green colour background. It hands over
        // the manager's current widgets list reference, not a copy made here.
        Widget mRootWidget = new Widget();

        ArrayList<Widget> tempArr = widgets;
        AssetColor color = new AssetColor();
        color.setAlpha(1);
        color.setColor("#00FF00");

        mRootWidget.setBackgroundAsset(color);
        Log.d(TAG, "Arraylist of widgets: " + tempArr);
        mRootWidget.setWidgets(tempArr);


        Log.d(TAG, "Returning  widget: " + mRootWidget);
        return mRootWidget;
    }

    /**
     * Parses the provided skin JSON and notifies the listener
     */
    public void setSkin(String playerId, String SkinJSON, SkinListener listener, int isLoad) {
        mPlayerId = playerId;
        mSkinListener = listener;
        Log.d(TAG, "Skinjson in SetSKin " + SkinJSON);
        mSkinJson = SkinJSON;
        mIsLoad = isLoad;

        JSONObject skinJsonObject;
        try {
            // An empty object such as "{}" has no names, so both lists are cleared and baseUrl
            // keeps its previous value. Otherwise baseUrl changes only when the key is present.
            skinJsonObject = new JSONObject(SkinJSON);
            if (skinJsonObject.names() == null) {
                if (widgets != null)
                    widgets.clear();
                if (assets != null)
                    assets.clear();
            } else if (skinJsonObject.names() != null) {
                if (skinJsonObject.has("baseUrl"))
                    baseUrl = skinJsonObject.getString("baseUrl");
                Log.v(TAG, "BaseUrl in SetSkin" + baseUrl);
                // The parser receives the raw string again, not the JSONObject already built here.
                ArrayList<BaseAsset> TempAssets = mSkinParser.parseAssets(SkinJSON);
                if (assets != null)
                    assets.clear();

                if (TempAssets != null) {
                    for (BaseAsset tempAsset : TempAssets) {
                        assets.add(tempAsset);
                    }
                }
                if (SkinJSON != null) {
                    // If "widgets" is missing, getJSONArray throws before widgets is touched. The
                    // assets are already replaced at that point, so the old widgets stay paired
                    // with the new assets.
                    String widgetArray = skinJsonObject.getJSONArray("widgets").toString();
                    Log.v(TAG, "Parsed Base Assets: " + assets);
                    if (widgets != null)
                        widgets.clear();
                    // The image loader passed here is null if setSkin runs before the
                    // constructor's posted task.
                    widgets = mSkinParser.parseWidgets(playerId, widgetArray, assets, mVolleyImageLoader);
                    Log.v(TAG, "Parsed Base widgets: " + widgets);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listener is notified even after a JSONException, so a failed parse still reports
        // ready with whatever state is left. listener must be non-null.
        Log.v(TAG, "On skin ready called: ");
        mSkinListener.onSkinReady(mPlayerId, mIsLoad);
    }

    public View getplayerSkin(Context playerId, final IAvod mIAvod,
                              final CustomSkinView mCustomSkinView, IJsCallbacks mIJsCallbacks) {
        Log.v(TAG, "Get player Skin called: ");
        // The renderer receives mPlayerId from the last setSkin, not the Context argument named
        // playerId.
        Widget r = getRootWidget();
        View view = SkinRenderer.renderSkin(mPlayerId, r, mIAvod, playerId, mCustomSkinView,
                mIJsCallbacks, mVolleyImageLoader, baseUrl);
        return view;
    }

    public String getUrl() {
        // Returns "" until a skin with a "baseUrl" key has been set.
        return baseUrl;
    }
}
