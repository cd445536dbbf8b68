/*
 * Holds the frame view the ExoPlayer wrapper uses for video. The frame makes a full-size
 * SurfaceView when it is built. setPlayer moves that surface's holder from the previous player to
 * the new one, and releaseSurface takes the surface away for good. Attach and detach events are
 * passed to the given listener.
 */
package aero.panasonic.inflight.services.mediaplayer.exoplayer;

import aero.panasonic.inflight.services.exoplayer2.SimpleExoPlayer;
import aero.panasonic.inflight.services.exoplayer2.trackselection.DefaultTrackSelector;
import aero.panasonic.inflight.services.mediaplayer.ExoPlayerInternalStateChangedListener;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Views the ExoPlayer wrapper shows its video in.
 */
public final class ExoPlayerCustomViews {
    private ExoPlayerCustomViews() {
    }

    /**
     * A frame holding the video surface of a player. The listener learns when the view is
     * attached to (created) and detached from (destroyed) a window.
     */
    public static class ExoPlayerView extends FrameLayout {
        private final ExoPlayerInternalStateChangedListener mListener;
        private final DefaultTrackSelector mTrackSelector;
        private SurfaceView mSurfaceView;
        private SimpleExoPlayer mPlayer;

        public ExoPlayerView(Context context, ExoPlayerInternalStateChangedListener listener,
                             DefaultTrackSelector trackSelector) {
            super(context);
            mListener = listener;
            mTrackSelector = trackSelector;
            mSurfaceView = new SurfaceView(context);
            addView(mSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public void setPlayer(SimpleExoPlayer player) {
            // Detaches the old player from the surface first, so two players never draw to it.
            if (mPlayer != null) {
                mPlayer.clearVideoSurface();
            }
            mPlayer = player;
            // After releaseSurface the surface is null, so a player set later is stored but gets
            // no video surface.
            if (mPlayer != null && mSurfaceView != null) {
                mPlayer.setVideoSurfaceHolder(mSurfaceView.getHolder());
            }
        }

        public SurfaceView getVideoSurfaceView() {
            return mSurfaceView;
        }

        /** Drops the video surface; the view shows nothing afterwards. */
        public void releaseSurface() {
            if (mPlayer != null) {
                // The player is cleared before the view is removed, so it stops rendering into a
                // surface that is going away.
                mPlayer.clearVideoSurface();
            }
            if (mSurfaceView != null) {
                removeView(mSurfaceView);
                // From here on getVideoSurfaceView returns null.
                mSurfaceView = null;
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (mListener != null) {
                mListener.onExoPlayerViewCreated();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (mListener != null) {
                mListener.onExoPlayerViewDestroyed();
            }
        }
    }
}
