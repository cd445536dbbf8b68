package aero.panasonic.inflight.services.shellapp;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Watches the system settings and reports the music stream's volume to the skin view.
 */
class VolumeContentObserver extends ContentObserver {

    private AudioManager audio;
    private CustomSkinView skinViewListener;

    public VolumeContentObserver(Context context, Handler handler, CustomSkinView listenerSkinView) {
        super(handler);
        skinViewListener = listenerSkinView;
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Every notification forwards the volume, even when it has not changed.
        skinViewListener.sendVolumeChangeEvent(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
