/*
 * Handles service broadcasts for one MediaController. Each event first pauses playback when the
 * state manager reports state 4007 or 4008. Then, if initialization is pending and the intent's
 * InstanceId matches the controller's, it ends initialization, stores the MPPlayerTypeList extra
 * and sets state 4002. Broadcasts for other instances leave the controller waiting.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaControllerBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = MediaControllerBroadcastReceiver.class.getSimpleName();
	private MediaController mMediaController = null;
	
	protected MediaControllerBroadcastReceiver(MediaController dockObj) {
		mMediaController = dockObj;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String eventName = intent.getStringExtra("eventName");
		Log.i(TAG, "Service Event Received " + eventName);
		
		if(mMediaController.mMediaPlayerStateMgr.getMPCurrentState() == 4007 ||
				mMediaController.mMediaPlayerStateMgr.getMPCurrentState() == 4008){
			mMediaController.mMediaPlayerController.pause();
		}
		if(mMediaController.mIsInitializeInProgress){
			Log.v(TAG, "Initialize in progress");
			
			Log.v(TAG, "Current MediaControllerInstance Id : " + mMediaController.mMyInstanceId);
			Log.v(TAG, "MediaControllerInstance Id received: " + intent.getIntExtra("InstanceId", 0));
						
			// A missing InstanceId extra reads as 0, so it matches only a controller whose id is
			// 0.
			if(intent.getIntExtra("InstanceId", 0) == mMediaController.mMyInstanceId){
				mMediaController.mIsInitializeInProgress = false;
				mMediaController.mMediaPlayerType	= intent.getIntegerArrayListExtra("MPPlayerTypeList");
				Log.v(TAG, "MediaPlayer Type list is:");
				if(mMediaController.mMediaPlayerType != null) {
					for (Integer mediaPlayerType : mMediaController.mMediaPlayerType) {
						Log.v(TAG, "mediaPlayerType: " + mediaPlayerType);
						
					}
				}
				mMediaController.mMediaPlayerStateMgr.setMPCurrentState(4002);
				
			}
		}
	}
}
