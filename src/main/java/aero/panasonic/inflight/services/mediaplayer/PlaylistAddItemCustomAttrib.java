package aero.panasonic.inflight.services.mediaplayer;

/**
 * This call specifies additional parameters for Playlist Add 
 * to playlist.
 *
 */
public class PlaylistAddItemCustomAttrib {
	/**
	 * Specifies the index at which to add this playlist item.
	 */
	public int mIndex;
	
	public int getIndex() {
		return mIndex;
	}

	/**
	 * Stored as given, without a range check.
	 */
	public void setIndex(int index) {
		this.mIndex = index;
	}
}
