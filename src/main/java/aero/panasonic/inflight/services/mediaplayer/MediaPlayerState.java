/*
 * Defines the media player state codes as offsets 1 to 24 from a base of 4000, with a display name
 * for each. getStateName translates a code into its name for logging or reporting. No reverse
 * lookup from name to code is defined.
 */
package aero.panasonic.inflight.services.mediaplayer;

/**
 * All Media player states
 * 
 *
 */
class MediaPlayerState {
	/**
	 * Every state is derived as base plus offset, so inserting a state in the middle would
	 * renumber every later one.
	 */
	public static final int STATE_BASE_CODE = 4000;
	public static final int IDLE = STATE_BASE_CODE + 1;// a.k.a not active
	public static final int INIT = STATE_BASE_CODE + 2;
	public static final int LOADING = STATE_BASE_CODE + 3;
	public static final int LOAD_WAIT = STATE_BASE_CODE + 4;
	public static final int LOAD_COMPLETE = STATE_BASE_CODE + 5;
	public static final int PREPARED = STATE_BASE_CODE + 6;
	public static final int STARTED = STATE_BASE_CODE + 7;
	public static final int BUFFERING = STATE_BASE_CODE + 8;
	public static final int PLAYBACK_COMPLETED = STATE_BASE_CODE + 9;
	public static final int PAUSED = STATE_BASE_CODE + 10;
	public static final int STOPPED = STATE_BASE_CODE + 11;
	public static final int LOCKED = STATE_BASE_CODE + 12;
	public static final int PLAYBACK_ERROR = STATE_BASE_CODE + 13;
	public static final int LOAD_ERROR = STATE_BASE_CODE + 14;
	public static final int STALLED = STATE_BASE_CODE + 15;
	/**
	 * The activation and bandwidth-allocation states extend the playback lifecycle with
	 * in-progress and completed pairs, 4016 to 4024.
	 */
	public static final int ACTIVATED = STATE_BASE_CODE + 16;
	public static final int DEACTIVATED = STATE_BASE_CODE + 17;
	public static final int DEACTIVATE_IN_PROGRESS = STATE_BASE_CODE + 18;
	public static final int ACTIVATE_IN_PROGRESS = STATE_BASE_CODE + 19;
	public static final int END = STATE_BASE_CODE + 20;
	public static final int BW_ALLOCATED = STATE_BASE_CODE + 21;
	public static final int BW_ALLOCATION_IN_PROGRESS = STATE_BASE_CODE + 22;
	public static final int BW_DEALLOCATED = STATE_BASE_CODE + 23;
	public static final int BW_DEALLOCATION_IN_PROGRESS = STATE_BASE_CODE + 24;

	public static final String S_IDLE = "idle";
	public static final String S_BUFFERING = "buffering";
	public static final String S_INIT = "init";
	/**
	 * Names differ in case and spacing ("Loading", "Play back error", "Stalled"), so any
	 * comparison against them must match exactly.
	 */
	public static final String S_LOADING = "Loading";
	/**
	 * This text is the name reported for LOAD_WAIT; no state constant is named after it.
	 */
	public static final String S_LOADING_IN_PROGRESS = "Loading_in_progress";
	public static final String S_LOAD_COMPLETE = "load_complete";
	public static final String S_PREPARED = "prepared";
	public static final String S_STARTED = "started";
	public static final String S_PLAYBACK_COMPLETED = "playback_completed";
	public static final String S_PAUSED = "paused";
	public static final String S_STOPPED = "stopped";
	public static final String S_LOCKED = "locked";
	public static final String S_PLAYBACK_ERROR = "Play back error";
	public static final String S_LOAD_ERROR = "load error";
	public static final String S_STALLED = "Stalled";
	public static final String S_ACTIVATED = "activated";
	public static final String S_DEACTIVATED = "deactivated";
	public static final String S_DEACTIVATE_IN_PROGRESS = "deactivate_in_progress";
	public static final String S_ACTIVATE_IN_PROGRESS = "activate_in_progress";
	public static final String S_END = "end";
	public static final String S_BW_ALLOCATED = "bw_allocated";
	public static final String S_BW_ALLOCATION_IN_PROGRESS = "bw_allocation_in_progress";
	public static final String S_BW_DEALLOCATED = "bw_deallocated";
	public static final String S_BW_DEALLOCATION_IN_PROGRESS = "bw_deallocation_in_progress";

	/**
	 * Each of the 24 codes from 4001 to 4024 has a case, e.g. 4013 (PLAYBACK_ERROR) gives "Play
	 * back error". Any other value, including the base 4000 itself, falls through and returns ""
	 * rather than null.
	 */
	protected static String getStateName(int stateCode) {
		String result = "";
		switch (stateCode) {
		case IDLE:
			result = S_IDLE;
			break;
		case INIT:
			result = S_INIT;
			break;
		case LOADING:
			result = S_LOADING;
			break;
		case LOAD_WAIT:
			result = S_LOADING_IN_PROGRESS;
			break;
		case LOAD_COMPLETE:
			result = S_LOAD_COMPLETE;
			break;
		case LOAD_ERROR:
			result = S_LOAD_ERROR;
			break;
		case PREPARED:
			result = S_PREPARED;
			break;
		case STARTED:
			result = S_STARTED;
			break;
		case PLAYBACK_COMPLETED:
			result = S_PLAYBACK_COMPLETED;
			break;
		case BUFFERING:
			result = S_BUFFERING;
			break;
		case PLAYBACK_ERROR:
			result = S_PLAYBACK_ERROR;
			break;
		case LOCKED:
			result = S_LOCKED;
			break;
		case STOPPED:
			result = S_STOPPED;
			break;
		case PAUSED:
			result = S_PAUSED;
			break;
		case STALLED:
			result = S_STALLED;
			break;
		case ACTIVATED:
			result = S_ACTIVATED;
			break;
		case DEACTIVATED:
			result = S_DEACTIVATED;
			break;
		case DEACTIVATE_IN_PROGRESS:
			result = S_DEACTIVATE_IN_PROGRESS;
			break;
		case ACTIVATE_IN_PROGRESS:
			result = S_ACTIVATE_IN_PROGRESS;
			break;
		case END:
			result = S_END;
			break;
		case BW_ALLOCATED:
			result = S_BW_ALLOCATED;
			break;
		case BW_ALLOCATION_IN_PROGRESS:
			result = S_BW_ALLOCATION_IN_PROGRESS;
			break;
		case BW_DEALLOCATED:
			result = S_BW_DEALLOCATED;
			break;
		case BW_DEALLOCATION_IN_PROGRESS:
			result = S_BW_DEALLOCATION_IN_PROGRESS;
			break;
		}
		return result;
	}
}
