/*
 * When run, checks the media controller's current player state. Only while it equals 4015, it
 * first passes the current soundtrack code to the media manager controller, then requests
 * bandwidth reallocation for the playlist info and player type.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

class ReallocThread implements Runnable{
	private static final String TAG = ReallocThread.class.getSimpleName();	
	private MediaController mMediaController;
	protected ReallocThread(MediaController mediaController) {
		mMediaController = mediaController;
	}
	public void run() {
		// reallocate bandwidth only while the player is in state 4015
		if(mMediaController.mMediaPlayerStateMgr.getMPCurrentState() == 4015){
			Log.d(TAG,"Calling Realloc in the thread");
			mMediaController.mMediaManagerController.setSoundtrackCode(mMediaController.getSoundTrack());										
			mMediaController.mMediaManagerController.reallocateBW(mMediaController.mPlayListManager.playlistGetInfo(),mMediaController.mPlayerType); 
		}
	}
}
