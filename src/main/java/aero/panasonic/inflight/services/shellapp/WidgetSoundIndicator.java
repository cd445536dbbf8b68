package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import android.widget.ImageButton;

import java.util.ArrayList;

/**
 * Widget that picks one of several level assets to show for the current volume.
 */
class WidgetSoundIndicator extends WidgetClickable {

    private static String TAG = WidgetSoundIndicator.class.getSimpleName();
    private ArrayList<BaseAsset> levels;
    private ImageLoader mImageLoader;

    public WidgetSoundIndicator(ImageLoader imageLoader) {
        super(imageLoader);
        mImageLoader = imageLoader;
    }

    public void setLevels(ArrayList<BaseAsset> levels) {
        this.levels = levels;
    }

    public ArrayList<BaseAsset> getLevels() {
        return levels;
    }

    /**
     * Returns null when no levels are set. With 4 levels each section is 25: 0 gives index 0, 10
     * or 25 gives index 1, and anything above 75 gives the last level.
     */
    public BaseAsset getAssetForVolumePercentage(int volumePercentage) {
        if (levels != null && levels.size() > 0) {
            float sectionSize = 100f / (float) levels.size();
            for (int i = 0; i < levels.size(); i++) {
                if (volumePercentage <= i * sectionSize) {
                    return levels.get(i);
                }
            }
            return levels.get(levels.size() - 1);
        }
        return null;
    }

    /**
     * Shows the image of a level asset on the view once it has loaded.
     */
    void showLevel(BaseAsset asset, final ImageButton view) {
        if (asset instanceof AssetBitmapFile && mImageLoader != null) {
            mImageLoader.get(((AssetBitmapFile) asset).getUrl(), new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "onErrorResponse: " + error.getMessage());
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                    if (imageContainer.getBitmap() != null) {
                        view.setImageBitmap(imageContainer.getBitmap());
                    }
                }
            });
        }
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.SOUND_INDICATOR;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
