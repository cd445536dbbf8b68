/*
 * Loads media-control icons as bitmaps and keeps them in a shared in-memory LRU cache keyed by
 * image file name. loadBitmap decodes synchronously from the app's drawable resources through the
 * MAP_ICONS name-to-id table. BitmapWorkerTask decodes on a background thread from PNG files on
 * the classpath, picked by screen density. Both routes shrink an image wider than maxWidth to a
 * maxWidth square, store it in the cache, and set it on the given view, which must be an ImageView
 * or the cast throws.
 */
package aero.panasonic.inflight.services.streamingutils;

import aero.panasonic.inflight.services.streaming.R;
import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageFactory
{
    private static final String LOGTAG;
    /**
     * Filled once in the static block; loadBitmap looks up image names here to find the drawable
     * resource id to decode.
     */
    private static Map<String, Integer> MAP_ICONS;
    /**
     * These file names double as MAP_ICONS keys and as cache keys.
     */
    private static final String MEDIA_CONTROL_ARROW_IMAGE = "ic_media_arrow_down.png";
    private static final String MEDIA_CONTROL_EXIT_IMAGE = "ic_media_exit.png";
    private static final String MEDIA_CONTROL_FULLSCREEN_EXIT_IMAGE = "ic_media_fullscreen_exit.png";
    private static final String MEDIA_CONTROL_FULLSCREEN_IMAGE = "ic_media_fullscreen.png";
    private static final String MEDIA_CONTROL_NEXT_GREY_IMAGE = "ic_media_next_grey.png";
    private static final String MEDIA_CONTROL_NEXT_IMAGE = "ic_media_next.png";
    private static final String MEDIA_CONTROL_PAUSE_IMAGE = "ic_media_pause.png";
    private static final String MEDIA_CONTROL_PLAY_IMAGE = "ic_media_play.png";
    private static final String MEDIA_CONTROL_PREVIOUS_GREY_IMAGE = "ic_media_previous_grey.png";
    private static final String MEDIA_CONTROL_PREVIOUS_IMAGE = "ic_media_previous.png";
    private static final String MEDIA_CONTROL_SOUND_IMAGE = "ic_media_sound_track.png";
    private static final String MEDIA_CONTROL_STOP_IMAGE = "ic_media_stop.png";
    private static final String MEDIA_CONTROL_SUBTITLE_IMAGE = "ic_media_subtitles.png";
    /**
     * Classpath prefix for the density folders; decodeSampledBitmapFromFile repeats the same
     * literal.
     */
    private static final String mIconPackageName = "aero/panasonic/inflight/services/mediaplayer/icons/";
    private Context mContext;
    /**
     * Shared by loadBitmap and BitmapWorkerTask, so a bitmap decoded by either route is found by
     * the other under the same name.
     */
    private LruCache<String, Bitmap> mMemoryCache;

    /**
     * Heap limit converted from bytes to kilobytes.
     */
    final int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024L);
    final int cacheSize;

    static
    {
        LOGTAG = ImageFactory.class.getSimpleName();
        MAP_ICONS = new HashMap<String, Integer>();

        MAP_ICONS.put("ic_media_arrow_down.png", Integer.valueOf(R.drawable.ic_media_arrow_down));

        MAP_ICONS.put("ic_media_play.png", Integer.valueOf(R.drawable.ic_media_play));
        MAP_ICONS.put("ic_media_pause.png", Integer.valueOf(R.drawable.ic_media_pause));
        MAP_ICONS.put("ic_media_fullscreen.png", Integer.valueOf(R.drawable.ic_media_fullscreen));
        MAP_ICONS.put("ic_media_fullscreen_exit.png", Integer.valueOf(R.drawable.ic_media_fullscreen_exit));
        MAP_ICONS.put("ic_media_stop.png", Integer.valueOf(R.drawable.ic_media_stop));
        MAP_ICONS.put("ic_media_previous.png", Integer.valueOf(R.drawable.ic_media_previous));

        MAP_ICONS.put("ic_media_next.png", Integer.valueOf(R.drawable.ic_media_next));
        MAP_ICONS.put("ic_media_previous_grey.png", Integer.valueOf(R.drawable.ic_media_previous_grey));
        MAP_ICONS.put("ic_media_next_grey.png", Integer.valueOf(R.drawable.ic_media_next_grey));

        MAP_ICONS.put("ic_media_exit.png", Integer.valueOf(R.drawable.ic_media_exit));
        MAP_ICONS.put("ic_media_subtitles.png", Integer.valueOf(R.drawable.ic_media_subtitles));
        MAP_ICONS.put("ic_media_sound_track.png", Integer.valueOf(R.drawable.ic_media_sound_track));

    }

    public ImageFactory(Context context)
    {
        // Capacity is counted in sizeOf units, which are kilobytes, so 512 * 1024 = 524288 units
        // allows about 512 MB of bitmaps.
        this.cacheSize = 512 * 1024;
        this.mContext = context;

        this.mMemoryCache = new LruCache<String, Bitmap>(cacheSize)
        {
            // Weighs each entry in kilobytes with integer division, e.g. a 96x96 ARGB_8888 bitmap
            // is 36864 bytes, giving 36; a bitmap under 1 KB weighs 0.
            @Override
            protected int sizeOf(String key, Bitmap bitmap) { return bitmap.getByteCount() / 1024; }
        };
    }

    protected static byte[] convertFileToByteArray(String imgname)
    {
        byte[] bitmapData = new byte[0];
        try
        {
            BitmapFactory.decodeFile(imgname);

            ByteArrayOutputStream blob = new ByteArrayOutputStream();

            blob.toByteArray();
        } catch (Exception e) {
            Log.exception(e);
        }
        return bitmapData;
    }

    /**
     * Convert Byte array to bitmap
     */
    protected static Bitmap convertByteArrayToBitmap(byte[] bitmapdata)
    {
        // Decodes the whole array from offset 0; BitmapFactory returns null when the bytes are not
        // a decodable image.
        return (BitmapFactory.decodeByteArray(bitmapdata, 0,
                bitmapdata.length));
    }

    /**
     * Stores only when the key is absent, so the first bitmap cached under a name is kept even if
     * a later one is decoded.
     */
    protected void addBitmapToMemoryCache(String key, Bitmap bitmap)
    {
        if (getBitmapFromMemCache(key) == null)
            this.mMemoryCache.put(key, bitmap);
    }

    protected Bitmap getBitmapFromMemCache(String key)
    {
        return this.mMemoryCache.get(key);
    }

    /**
     * On a cache hit without forcedUpdate nothing is set on the view. Otherwise the resource is
     * decoded on the calling thread and shown, but a forced re-decode does not replace an existing
     * cache entry.
     */
    public void loadBitmap(String imageName, View imageButton, int maxWidth, boolean forcedUpdate)
    { 
        Log.v(LOGTAG, "loadBitmap() " + imageName);
        String imageKey = imageName;
        Bitmap bitmap = getBitmapFromMemCache(imageKey);

        if ((bitmap == null) || (forcedUpdate)) {
            bitmap = BitmapFactory.decodeResource(this.mContext.getResources(),MAP_ICONS.get(imageName));
            if (bitmap!=null) {

                // Scaling happens only for a positive maxWidth smaller than the width, and the
                // result is square: a 200x150 icon with maxWidth 96 becomes 96x96.
                if ((bitmap.getWidth() > maxWidth) && (maxWidth > 0)) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxWidth, true);
                    if (bitmap != null) {
                        addBitmapToMemoryCache(imageName, bitmap);
                        ((ImageView)imageButton).setImageBitmap(bitmap);              	
                    }
                } else {
                    addBitmapToMemoryCache(imageName, bitmap);
                    ((ImageView) imageButton).setImageBitmap(bitmap);
                }
            }
        } 
    }

    /**
     * Builds a classpath path from the screen density and the name, decodes it at full resolution,
     * and returns null if the file is missing or the stream fails to close.
     */
    private Bitmap decodeSampledBitmapFromFile(String name, boolean scale, int maxWidth)
    {
        Bitmap bitmap = null;
        String imgname ;

        // Maps the exact densityDpi to a folder; any density not listed, such as 213, falls back
        // to drawable-mdpi.
        switch (DeviceInfo.getDisplayMetrics(this.mContext).densityDpi) {
            case 120:
                imgname = "drawable-ldpi/";
                break;
            case 160:
                imgname = "drawable-mdpi/";

                break;
            case 240:
                imgname = "drawable-hdpi/";

                break;
            case 320:
                imgname = "drawable-xhdpi/";

                break;
            case 480:
                imgname = "drawable-xxhdpi/";

                break;
            case 640:
                imgname = "drawable-xxxhdpi/";

                break;
            default:
                imgname = "drawable-mdpi/";

                break;
        }
        imgname = imgname + name;
        Bitmap bm;
        // For example, "ic_media_play.png" at 320 dpi resolves to
        // aero/panasonic/inflight/services/mediaplayer/icons/drawable-xhdpi/ic_media_play.png.
        InputStream is = ImageFactory.class.getClassLoader().getResourceAsStream("aero/panasonic/inflight/services/mediaplayer/icons/" + imgname);

        if (is == null)
        {
            Log.e(LOGTAG, "error retrieving " + imgname);
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample size of 1 decodes every pixel.
            opts.inSampleSize = 1;
            bm = BitmapFactory.decodeStream(is, null, opts);

            if ((bm.getWidth() > maxWidth) && (maxWidth > 0)) {
                bm = Bitmap.createScaledBitmap(bm, maxWidth, maxWidth, true);
            }
            // The bitmap is only handed back after close succeeds; an IOException leaves the
            // result null.
            try
            {
                is.close();
                bitmap = bm;
            } catch (IOException e) {
                Log.exception(e);
            }
        }

        return bitmap;
    }

    /**
     * Run with execute(name, widthString); the view passed to the constructor receives the bitmap
     * once decoding finishes.
     */
    class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap>
    {
        private Bitmap mBitMap;
        private View mImageButton;

        public BitmapWorkerTask(View imageButton)
        {
            this.mImageButton = imageButton;
        }

        @Override
        protected Bitmap doInBackground(String... params)
        {
            // params[1] must parse as an int, otherwise Integer.parseInt throws
            // NumberFormatException; a value of 0 or less disables scaling.
            Bitmap bitmap = ImageFactory.this.decodeSampledBitmapFromFile(params[0], false, Integer.parseInt(params[1]));
            Log.v(LOGTAG, "Bitmap after decoding " + bitmap + ", imageName: " + params[0] + ", image Width = " + Integer.parseInt(params[1]));

            if (bitmap != null) {
                // Caching here runs on the worker thread, before onPostExecute shows the image.
                ImageFactory.this.addBitmapToMemoryCache(params[0], bitmap);
                this.mBitMap = bitmap;
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            // onPostExecute runs on the UI thread, which is why the view is only touched here and
            // not in doInBackground.
            super.onPostExecute(result);
            if (result != null)
            {
                ((ImageView) this.mImageButton).setImageBitmap(result);
            }
        }
    }
}
