package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * <h1>VolumeContentObserver</h1>
 * ContentObserver implementation to monitor Music Stream volume change
 */
class VolumeContentObserver extends ContentObserver {
	/**
	 * Watches change notifications and reports the STREAM_MUSIC volume to the skin view.
	 */
	private static String TAG = VolumeContentObserver.class.getSimpleName();

	private int previousVolume;
	private Context mContext;
	private AudioManager audio;
	private int currentVolume;
	private NativeSkinView skinViewListener;

	/**
	 * Standard Constructor used to initialize ContentObserver with required listeners
	 * @param context
	 * @param handler
	 * @param listenerSkinView
	 */
	public VolumeContentObserver(Context context, Handler handler, NativeSkinView listenerSkinView) {
		super(handler);
		mContext = context;
		skinViewListener = listenerSkinView;
		audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// -1 marks that no earlier volume has been recorded.
		previousVolume = -1;
	}

	/* (non-Javadoc)
	 * @see android.database.ContentObserver#deliverSelfNotifications()
	 */
	@Override
	public boolean deliverSelfNotifications() {
		return super.deliverSelfNotifications();
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

		// Every notification forwards the volume, even when it has not changed. skinViewListener
		// must be non-null.
		skinViewListener.sendVolumeChangeEvent(currentVolume);

	}
	
	/**
	 * @return the current music stream volume
	 */
	int getVolume() {
		// Queries AudioManager on every call instead of returning the cached currentVolume.
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	double getMaxVolume(){

		Log.v(TAG, "getMaxVolume() called:");
		
		try
		{
			if(audio != null){
				int volumeLevel=audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				Log.v(TAG, "Getting Max Volume " +volumeLevel );

				return volumeLevel;
			}

		}
		catch(Exception ex){
			Log.e(TAG, "Error while getting Volume "+ex.getMessage());
		}	

		// The 1.0 fallback keeps the divisor in SoundIndicatorView.updateAsset above zero.
		return 1.0;
	}

	/**
	 * setVolume : set audio stream volume
	 * @param newVolume
	 * @return true if the volume was applied
	 */
	public boolean setVolume(int newVolume) {
		
		boolean isVolumeLevelConfigured = false;
		try
		{
			if(audio != null){
				
				//Value for flag is set to zero to disable any UI display
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume > getMaxVolume() ? audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : newVolume, 0 );
				
				Log.v(TAG, "setVolume() called: Volume Level after scaling " +newVolume );
				isVolumeLevelConfigured = true;
			}
		}
		catch(Exception ex)	{
			Log.e(TAG, "Error while getting Volume "+ex.getMessage());
		}	
		return isVolumeLevelConfigured;
	}
}
