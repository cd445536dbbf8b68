/*
 * Defines the abstract contract each player wrapper implements: data source, prepare, start,
 * pause, seek, stop, track and subtitle selection, surfaces, full-screen and volume. It also
 * declares the player-type IDs and the info and error codes reported through playback listeners.
 * It holds the optional pause-by-OS state manager, which is injected through a setter.
 */
package aero.panasonic.inflight.services.mediaplayer;

import android.content.Context;
import android.view.Surface;
import android.view.View;

import java.util.Map;

abstract class MediaPlayerBase {
	// Player Type
	public static final int NEXSTREAMING_PLAYER = 2;
	/**
	 * The four player-type IDs, 1 to 4, are distinct from each other but overlap numerically with
	 * info and error codes.
	 */
	public static final int XPLAYER = 4;
	public static final int STAGEFRIGHT_PLAYER = 1;
	public static final int NEXSTREAMING_TV_PLAYER = 3;

	/**
	 * Info and error codes share values, e.g. MEDIA_INFO_UNKNOWN and MEDIA_ERROR_UNKNOWN are both
	 * 1, so a listener must know which channel a code arrived on.
	 */
	public static final int MEDIA_INFO_UNKNOWN = 1;
	public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;
	public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
	public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
	public static final int MEDIA_INFO_METADATA_UPDATE = 802;

	public static final int MEDIA_INFO_EXTERNAL_METADATA_UPDATE = 803;
	public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
	public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
	public static final int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
	public static final int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

	public static final int MEDIA_ERROR_UNKNOWN = 1;
	public static final int MEDIA_ERROR_IO = -1004;
	public static final int MEDIA_ERROR_MALFORMED = -1007;

	public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
	public static final int MEDIA_ERROR_SERVER_DIED = 100;
	public static final int MEDIA_ERROR_TIMED_OUT = -110;
	public static final int MEDIA_ERROR_UNSUPPORTED = -1010;

	// Explicit playback state events
	public static final int MEDIA_INFO_STOPPED = 20000;
	/**
	 * The 20000-range playback-state codes lie outside every other info and error value declared
	 * here, so they cannot be confused with them.
	 */
	public static final int MEDIA_INFO_STARTED = 20001;
	public static final int MEDIA_INFO_PAUSED = 20002;

	/**
	 * Unset (null) until setMediaPlayerPauseByOSStateManager is called.
	 */
	protected MediaPlayerPauseByOSStateManager mMediaPlayerPauseByOSStateManager;
	
	protected String mSubtitleCode;
	protected String mSoundTrackCode;

	abstract long getBufferedDuration();

	abstract int getCurrentPosition();

	abstract int getDuration();

	abstract String getSoundTrack();

	abstract Map<String, String> getSoundTrackAll();

	abstract String getSubtitle();

	abstract Map<String, String> getSubtitleAll();

	abstract int getVideoHeight();

	abstract int getVideoWidth();

	abstract boolean isFullScreen();

	abstract boolean isLooping();

	abstract boolean isPlaying();

	abstract boolean isSeekable();

	abstract void pause();

	abstract void prepare();

	abstract void prepareAsync();

	abstract void release();

	abstract void reset();

	abstract void seekTo(int position);

	abstract void setAudioStream(String audioStream);

	abstract void setAudioStreamType(int streamType);

	abstract void setDataSource(String path);

	abstract void setDataSource(String path, String headers);

	abstract void setDisplay(View holder);

	abstract void setLooping(boolean looping);

	abstract void setMediaPlayBackListener(IMediaPlayBackEventListener mediaPlayBackEvent);

	abstract void setSurface(Surface surface);

	abstract void setTextStream(String textStream);

	abstract void setVolume(float leftVolume, float rightVolume);

	abstract void setWakeMode(Context context, int mode);

	abstract void start();

	abstract void stop();

	abstract void toggleFullScreen();

	abstract boolean requestFullScreen();

	abstract boolean cancelFullScreen();

	 abstract int validSDKLicense();

	/**
	 * Replaces any previous manager without touching its pause state.
	 */
	void setMediaPlayerPauseByOSStateManager(MediaPlayerPauseByOSStateManager mediaPlayerPauseByOSStateManager){
		mMediaPlayerPauseByOSStateManager = mediaPlayerPauseByOSStateManager;
	}
}
