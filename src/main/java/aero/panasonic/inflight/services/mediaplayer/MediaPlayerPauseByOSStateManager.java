package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

/**
 * Handles per MediaPlayer instance pause by OS state info.
 */
            
class MediaPlayerPauseByOSStateManager {
	private static final String TAG = MediaPlayerPauseByOSStateManager.class.getSimpleName();
	/**
	 * Static, so all managers share a single lock even though each one keeps its own flag.
	 */
	private static volatile Object objLock = new Object(); // for synchronized
	private boolean mIsPausedByOS; // Check for OS pause state

	protected MediaPlayerPauseByOSStateManager() {
		synchronized (objLock) {
			mIsPausedByOS = false;
		}
	}
	public boolean isPausedByOS() {
		synchronized (objLock) {
			return mIsPausedByOS;
		}
	}
	public void setIsPausedByOS(boolean isPausedByOS) {
		synchronized (objLock) {
			Log.d(TAG, "Setting pause by OS state from: " + mIsPausedByOS + " to :" + isPausedByOS);
			mIsPausedByOS = isPausedByOS;
		}
	}
}
