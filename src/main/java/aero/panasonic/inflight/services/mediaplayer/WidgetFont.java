/*
 * Text widget base that applies an alignment and a font asset's color and size to a TextView.
 * setAlign stores a raw string, and generate turns it into a Gravity value before delegating to
 * the superclass. setViewProperties then applies that gravity together with the font settings.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

abstract class WidgetFont extends Widget {

    private AssetFontFormat fontAsset;
    private String align;
    /**
     * Stays LEFT unless generate finds left, right or center, ignoring case; any other string
     * keeps the previous gravity.
     */
    private int mGravity = Gravity.LEFT;

    public WidgetFont(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }


    public AssetFontFormat getFontAsset() {
        return fontAsset;
    }

    public void setFontAsset(AssetFontFormat fontAsset) {
        this.fontAsset = fontAsset;
    }

    public int getGravity() {
        return mGravity;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    /**
     * The view must be a TextView, because it is cast without a check.
     */
    @Override
    protected View setViewProperties(View viewToAdd) {
        super.setViewProperties(viewToAdd);
        ((TextView) viewToAdd).setGravity(mGravity);
        if (fontAsset != null) {
            if (fontAsset instanceof AssetFontFormat) {
                ((TextView) viewToAdd).setTextColor(fontAsset.getColor());
                ((TextView) viewToAdd).setTextSize(fontAsset.getFontSize());
            }
        }
        return viewToAdd;
    }

    @Override
    public void generate() {
        if (align.equalsIgnoreCase("left")) {
            mGravity = Gravity.LEFT;
        } else if (align.equalsIgnoreCase("right")) {
            mGravity = Gravity.RIGHT;
        } else if (align.equalsIgnoreCase("center")) {
            mGravity = Gravity.CENTER;
        }
        super.generate();
    }
}
