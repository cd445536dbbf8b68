package aero.panasonic.inflight.services.shellapp;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

/**
 * Button that shows the sound level's icon of its WidgetSoundIndicator; a click mutes the sound
 * or brings the muted level back.
 */
class SoundIndicatorView extends ImageButton {

    private Avod mAvod;
    private WidgetSoundIndicator mSoundWidget;
    private double mVolume;

    public SoundIndicatorView(Context context) {
        super(context);
    }

    void setAvod(Avod avod) {
        mAvod = avod;
    }

    void setSoundIndicatorWidget(WidgetSoundIndicator soundWidget) {
        mSoundWidget = soundWidget;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                double volume = mAvod.getVolume("");
                if (volume > 0) {
                    mVolume = volume;
                    mAvod.setVolume("", 0);
                    updateAsset(0);
                } else {
                    mAvod.setVolume("", mVolume);
                    updateAsset(mVolume);
                }
            }
        });
    }

    /**
     * Shows the icon for the current volume.
     */
    protected void setSoundIndicatorAsset() {
        if (mAvod != null && mSoundWidget != null) {
            updateAsset(mAvod.getVolume(""));
        }
    }

    /**
     * @param volume a fraction of the maximum volume, from 0 to 1
     */
    private void updateAsset(double volume) {
        if (volume > 0) {
            mVolume = volume;
        }
        mSoundWidget.showLevel(mSoundWidget.getAssetForVolumePercentage((int) (volume * 100)), this);
    }
}
