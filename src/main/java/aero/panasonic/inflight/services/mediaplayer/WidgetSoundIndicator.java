/*
 * Maps a volume percentage onto an ordered list of level assets and prepares a SoundIndicatorView
 * from them. Levels must be set before setViewProperties runs, and the asset type of the first
 * level decides whether the image is fetched by URL or set from base64 data.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

class WidgetSoundIndicator extends WidgetClickable {

	private static String TAG = WidgetSoundIndicator.class.getSimpleName();
    private ArrayList<BaseAsset> levels;

    public WidgetSoundIndicator(Context context, ImageLoader ImageLoader) {
		super(context, ImageLoader);
		mContext = context;
		mImageLoader = ImageLoader;

	}

    public void setLevels( ArrayList<BaseAsset> levels ) {
        this.levels = levels;
    }

    public ArrayList<BaseAsset> getLevels() {
        return levels;
    }

    public BaseAsset getAssetForVolumePercentage( int volumePercentage ) {
        Log.v( TAG, "Getting asset for the volume level: " + volumePercentage );
        if( levels != null && levels.size() > 0 ) {
            // Each of the n levels covers 100/n percent, and the first index whose lower bound
            // i*sectionSize reaches the volume is chosen. With 4 levels, 0 gives levels[0] and 30
            // gives levels[2] because 30 <= 50. 80 passes 75, so it falls through to the last
            // level. Null or empty levels give null.
            float sectionSize = 100f / (float) levels.size();
            for( int i = 0; i < levels.size(); i ++ ) {
                Log.v( TAG, "Getting asset for the volume level: " + sectionSize + ", i: " + i );
                if( volumePercentage <= i * sectionSize ) {
                    return levels.get( i );
                }
            }
            return levels.get( levels.size() -1 );
        } else {
            return null;
        }
    }

	@Override
	protected View setViewProperties(View viewToAdd) {

		super.setViewProperties(viewToAdd);

		// View setup needs at least two levels and a view that is a SoundIndicatorView. Any other
		// case returns the view with only the superclass properties applied.
		if (levels!=null
				&& levels.size() >1
				&& levels.get( 0 ) instanceof AssetBitmapFile) {
			InFlightImageListener sndIndicatorListener = new InFlightImageListener(mContext);
			sndIndicatorListener.init(viewToAdd, this);

			(( SoundIndicatorView )viewToAdd ).setSoundIndicatorWidget(this, mImageLoader, sndIndicatorListener, mBaseUrl);

			// The URL is read back from the view after the view holds this widget, then loaded
			// through the listener.
			String url = (( AssetBitmapFile ) ( (SoundIndicatorView)viewToAdd).getAssetBitMapFile( ) ).getUrl( );

			getImageResources(getImageUrlScheme(url), sndIndicatorListener);

		} else if( levels!=null
				&& levels.size() >1
				&& levels.get( 0 ) instanceof AssetBitmapBase64File) {
			(( SoundIndicatorView )viewToAdd ).setSoundIndicatorWidget( this );
			(( SoundIndicatorView )viewToAdd ).setSoundIndicatorAsset( );
		}
		return viewToAdd;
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
