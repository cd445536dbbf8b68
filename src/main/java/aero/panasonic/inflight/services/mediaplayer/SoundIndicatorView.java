package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * <h1>SoundIndicatorView</h1>
 * SoundIndicatorView is responsible to display appropriate button that hold one of the sound icons
 *
 */
class SoundIndicatorView extends ImageButton{
	private static String TAG = SoundIndicatorView.class.getSimpleName();

	private VolumeContentObserver mVolumeContentObserver;
	private WidgetSoundIndicator mSoundWidget;
	private ImageLoader mImageLoader;
	private ImageLoader.ImageListener mImageListener;
	private int mVolume = 0;
	private String mBaseUrl;

	/**
	 * SoundIndicatorView: standard function
	 * @param context 
	 * @param attrs
	 * @param defStyle
	 */
	public SoundIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * SoundIndicatorView: standard function
	 * @param context 
	 * @param attrs
	 */
	public SoundIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * SoundIndicatorView: standard function
	 * @param context 
	 * @param volumeContentObserver
	 */
	public SoundIndicatorView(Context context, VolumeContentObserver volumeContentObserver) {
		super(context);
		mVolumeContentObserver = volumeContentObserver;		
	}
	/**
	 * 
	 * @param soundWidget
	 */
	public void setSoundIndicatorWidget(WidgetSoundIndicator soundWidget , ImageLoader imageLoader, ImageLoader.ImageListener imageListener,String BaseUrl) { 
		// Requires mVolumeContentObserver, which only the (Context, VolumeContentObserver)
		// constructor sets. Otherwise a click throws NullPointerException.
		mSoundWidget = soundWidget;		
		mImageLoader = imageLoader;
		mImageListener = imageListener;
		mBaseUrl = BaseUrl;
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.v(TAG, " ClickListener called inside SoundIndicatorView." );

				// Toggle: when audible, remember the level and mute. When muted, restore the
				// remembered level. mVolume holds the last audible level this view has seen, and stays
				// at 0 only if the view has never seen an audible level.
				if(mVolumeContentObserver.getVolume() > 0)
				{
					Log.d(TAG, "Toggling mute volume : ");
					mVolume = mVolumeContentObserver.getVolume();
					mVolumeContentObserver.setVolume(0);
					updateAsset(0);
				}
				else {
					Log.v(TAG, "Toggling volume : " + mVolume);
					mVolumeContentObserver.setVolume(mVolume);
					updateAsset(mVolume);
				}
			}
		});
	}

	/**
	 * 
	 * @param soundWidget
	 */
	void setSoundIndicatorWidget(WidgetSoundIndicator soundWidget) { 
		// This overload leaves mImageLoader and mBaseUrl unset, so bitmap-file assets are not
		// fetched, because updateAsset skips the load when the loader is null.
		mSoundWidget = soundWidget;

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.v(TAG, " ClickListener called inside SoundIndicatorView." );

				if(mVolumeContentObserver.getVolume() > 0)
				{
					Log.d(TAG, "Toggling mute volume : ");
					mVolume = mVolumeContentObserver.getVolume();
					mVolumeContentObserver.setVolume(0);
					updateAsset(0);
				}
				else {
					Log.v(TAG, "Toggling volume : " + mVolume);
					mVolumeContentObserver.setVolume(mVolume);
					updateAsset(mVolume);
				}
			}
		});
	}

	/**
	 * setSoundIndicatorAsset: set the button image to initial values
	 */
	protected void setSoundIndicatorAsset() {

		if (mVolumeContentObserver != null && mSoundWidget != null) {
			double volume = mVolumeContentObserver.getVolume();
			Log.d(TAG, "Inside setSoundIndicatorAsset(): " + volume);

			updateAsset(volume);
		} else
			Log.w(TAG, "VolumeContentObserver is not initialized. ");
	}

	/**
	 * getAssetBitMapFile: read asset resources from bitmap file
	 * @return the asset matching the current volume
	 */
	public BaseAsset getAssetBitMapFile() {
		
		double volume = mVolumeContentObserver.getVolume();
		Log.v(TAG, "Volume level in getAssetBitMapFile: " + volume);
		
		return updateAsset(volume);
	}
	
	private String getImageUrlScheme(String imageUrl) {
		
		// Any URL containing "http" is taken as absolute. Others are appended to mBaseUrl, which
		// must then be non-null.
		if(imageUrl.contains("http") || imageUrl.contains("https")) {
			return imageUrl;
		}
		
		// Prepend the baseurl
		return mBaseUrl.concat(imageUrl);
	}

	/**
	 * Find the appropriate asset for the provided volume and set it to the base icon.
	 * @param volume the provided volume, starting from 0;
	 * 
	 */
	private BaseAsset updateAsset(double volume) {
		
		// Maps the volume to a percentage of the stream maximum, truncated. For example, volume 7
		// of max 15 gives 46.67, which becomes 46.
		BaseAsset baseAsset = mSoundWidget.getAssetForVolumePercentage((int) ((volume/mVolumeContentObserver.getMaxVolume())*100));
		if (volume > 0) {
			mVolume = (int) volume;
		}
		
		if(baseAsset instanceof AssetBitmapFile) {
			Log.v(TAG, "updateAsset: AssetBitmapFile: " + volume);
			
			if (mImageLoader!=null) {
				mImageLoader.get(getImageUrlScheme(((AssetBitmapFile)baseAsset).getUrl()), mImageListener);
			}
		}
		else if(baseAsset instanceof AssetBitmapBase64File) {
			Log.v(TAG, "updateAsset: AssetBitmapBase64File: " + volume);
			
			// Base64 assets are decoded and applied right away, without the image loader.
			mSoundWidget.getImageResources(((AssetBitmapBase64File)baseAsset), -1);
			mSoundWidget.setImageDrawable(this);
		}
		
		return baseAsset;
	}
}
