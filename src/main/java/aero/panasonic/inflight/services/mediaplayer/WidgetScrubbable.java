/*
 * Styles a SeekBar-based widget from configured assets. setViewProperties builds the thumb for
 * three states (enabled and not pressed, pressed, disabled) from gradient, bitmap-file,
 * base64-bitmap or colour assets held by a lazily created Scrubber, then builds the progress
 * drawable from the track and progress assets. Base64 assets are decoded as soon as they are set
 * on the Scrubber, on a Handler tied to the main looper, and collected into the Scrubber's own
 * StateListDrawable. That drawable reaches the thumb only once setImageDrawable has recorded the
 * SeekBar. getScrubber must be used instead of the field, because it creates the shared Handler
 * before the Scrubber posts any work.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;
import com.android.volley.toolbox.ImageLoader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.CornerPathEffect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;

/**
 * Subclasses must supply a SeekBar, because setViewProperties casts the view it receives to
 * SeekBar and would throw ClassCastException for any other view.
 */
abstract class WidgetScrubbable extends Widget {

    private static final String TAG = WidgetScrubbable.class.getSimpleName();
    /**
     * Static, so every instance shares it; the first getScrubber call binds it to that context's
     * main looper.
     */
    private static Handler mHandler;
    private Context mContext;
    private BaseAsset progressAsset;
    private BaseAsset trackAsset;
    /**
     * Kept as a string and parsed with Integer.parseInt when the track is a colour or gradient, so
     * it must hold a plain integer in that case.
     */
    private String trackHeight;
    private Scrubber scrubber;

    public WidgetScrubbable(Context context,
                            com.android.volley.toolbox.ImageLoader imageLoader) {
        super(context, imageLoader);
        // Kept for building the Handler, resolving resources and converting sizes to device
        // pixels.
        mContext = context;
    }

    /**
     * Creates the Handler before the Scrubber, so the Scrubber never receives a null handler to
     * post its decode and thumb work to.
     */
    Scrubber getScrubber() {
        if (scrubber == null) {
            if (mHandler == null) {
                mHandler = new Handler(mContext.getMainLooper());
            }
            scrubber = new Scrubber(mContext, mHandler);
        }
        return scrubber;
    }

    BaseAsset getProgressAsset() {
        return progressAsset;
    }

    void setProgressAsset(BaseAsset progressAsset) {
        this.progressAsset = progressAsset;
    }

    BaseAsset getTrackAsset() {
        return trackAsset;
    }

    void setTrackAsset(BaseAsset trackAsset) {
        this.trackAsset = trackAsset;
    }

    String getTrackHeight() {
        return trackHeight;
    }

    void setTrackHeight(String trackHeight) {
        this.trackHeight = trackHeight;
    }

    @Override
    protected View setViewProperties(final View viewToAdd) {
        // The base properties are applied first; the thumb, track and progress settings below then
        // override what they cover.
        super.setViewProperties(viewToAdd);
        // Keeps the track drawn continuously under the thumb on API 21 and later; older versions
        // are left as they are.
        setSeekbarSplitTrack((SeekBar) viewToAdd);
        // One empty rectangle, shared as the bottom layer of every gradient thumb layer built
        // below.
        final ShapeDrawable rect1Shape = new ShapeDrawable(new RectShape());
        // Collects the thumb states from all three asset branches. A StateListDrawable uses its
        // first matching entry, and the enabled entry requires "not pressed", so a pressed enabled
        // thumb falls through to the pressed entry added later. The bitmap-file and base64
        // branches add nothing to it.
        StateListDrawable stateListDrawable = new StateListDrawable();
        int[] colors = null;
        GradientDrawable gradient = null;
        if (getScrubber().getUpAsset() instanceof AssetGradient) {
            // Room for every colour, and at least a start and an end colour. With a single colour
            // the second slot stays 0, which is fully transparent.
            colors = new int[Math.max(2, ((AssetGradient) getScrubber().getUpAsset()).getColours().size())];
            for (int k = 0; k < ((AssetGradient) getScrubber().getUpAsset()).getColours().size(); k++) {
                colors[k] = (Integer) ((AssetGradient) getScrubber().getUpAsset()).getColours().get(k);
            }
            gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            gradient.setGradientType(((AssetGradient) getScrubber().getUpAsset()).getDirection());
            gradient.setShape(GradientDrawable.RECTANGLE);
            // Width and height come from the Scrubber as strings; null or non-numeric values throw
            // NumberFormatException here.
            gradient.setSize(Utils.convertSizeToDeviceDependent(Integer.parseInt(getScrubber().getWidth()), mContext),
                    Utils.convertSizeToDeviceDependent(Integer.parseInt(getScrubber().getHeight()), mContext));
            // The list needs at least one entry, because only radii[0] is used, as one radius for
            // all four corners.
            if (((AssetGradient) getScrubber().getUpAsset()).getCornerRadii() != null) {
                float[] radii = new float[((AssetGradient) getScrubber().getUpAsset()).getCornerRadii().size()];
                for (int radius = 0; radius < ((AssetGradient) getScrubber().getUpAsset()).getCornerRadii().size(); radius++) {
                    radii[radius] = Utils.convertSizeToDeviceDependent((Integer) ((AssetGradient) getScrubber().getUpAsset()).getCornerRadii().get(radius), mContext);
                }
                gradient.setCornerRadius(radii[0]);
            }

            // The gradient is drawn over the empty rectangle layer.
            LayerDrawable layer = new LayerDrawable(new Drawable[]{rect1Shape, gradient});
            // Matches only when the view is enabled and not pressed, which keeps this entry out of
            // the pressed state.
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, layer);
            ((SeekBar) viewToAdd).setThumb(stateListDrawable);
        } else if (getScrubber().getUpAsset() != null && getScrubber().getUpAsset() instanceof AssetBitmapFile) {
            // The bitmap is fetched asynchronously; the listener gets the view and this widget and
            // handles the result, so this branch sets no thumb itself.
            InFlightImageListener scrubListener = new InFlightImageListener(mContext);
            scrubListener.init(viewToAdd, this);
            getImageResources(getImageUrlScheme(((AssetBitmapFile) getScrubber().getUpAsset()).getUrl()), scrubListener);
        } else if (getScrubber().getUpAsset() != null && getScrubber().getUpAsset() instanceof AssetBitmapBase64File) {
            // The Scrubber started decoding this asset when it was set. This call records the
            // SeekBar and posts setThumb with the Scrubber's own list drawable. If decoding has
            // not finished, the thumb is applied later from updateDrawable.
            getScrubber().setImageDrawable((SeekBar) viewToAdd);
        } else if (getScrubber().getUpAsset() instanceof AssetColor) {

            ShapeDrawable colorDrawable;
            // The top-left border value is used only as a switch: any positive value makes an oval
            // thumb, zero or less a rectangle.
            if (((AssetColor) getScrubber().getUpAsset()).getTopLeftBorder() > 0) {
                colorDrawable = new ShapeDrawable(new OvalShape());
            } else {
                colorDrawable = new ShapeDrawable(new RectShape());
            }
            colorDrawable.getPaint().setColor(((AssetColor) getScrubber().getUpAsset()).getColor());
            // A width of zero or less leaves the intrinsic width as it is; the same holds for
            // height below.
            if (Integer.parseInt(getScrubber().getWidth()) > 0) {
                colorDrawable.setIntrinsicWidth(Utils.convertSizeToDeviceDependent(Integer.parseInt(getScrubber().getWidth()), mContext));
            }
            if (Integer.parseInt(getScrubber().getHeight()) > 0) {
                colorDrawable.setIntrinsicHeight(Utils.convertSizeToDeviceDependent(Integer.parseInt(getScrubber().getHeight()), mContext));
            }

            // Same state set as the gradient case, so the enabled thumb uses whichever up asset is
            // configured.
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, colorDrawable);

            ((SeekBar) viewToAdd).setThumb(stateListDrawable);
        }
        // The pressed state is built the same way from the down asset; its entries come after the
        // enabled entry in stateListDrawable.
        if (getScrubber().getDownAsset() instanceof AssetGradient) {
            colors = new int[Math.max(2, ((AssetGradient) getScrubber().getDownAsset()).getColours().size())];
            for (int k = 0; k < ((AssetGradient) getScrubber().getDownAsset()).getColours().size(); k++) {
                colors[k] = (Integer) ((AssetGradient) getScrubber().getDownAsset()).getColours().get(k);
            }
            gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            gradient.setGradientType(((AssetGradient) getScrubber().getDownAsset()).getDirection());
            gradient.setShape(GradientDrawable.RECTANGLE);
            gradient.setSize(Utils.convertSizeToDeviceDependent(Integer.parseInt(getScrubber().getWidth()), mContext),
                    Utils.convertSizeToDeviceDependent(Integer.parseInt(getScrubber().getHeight()), mContext));
            if (((AssetGradient) getScrubber().getDownAsset()).getCornerRadii() != null) {
                float[] radii = new float[((AssetGradient) getScrubber().getDownAsset()).getCornerRadii().size()];
                for (int radius = 0; radius < ((AssetGradient) getScrubber().getDownAsset()).getCornerRadii().size(); radius++) {
                    radii[radius] = Utils.convertSizeToDeviceDependent((Integer) ((AssetGradient) getScrubber().getDownAsset()).getCornerRadii().get(radius), mContext);
                }
                gradient.setCornerRadius(radii[0]);
            }
            LayerDrawable layer = new LayerDrawable(new Drawable[]{rect1Shape, gradient});
            // Pressed alone is enough here, because an enabled, pressed view has already failed
            // the enabled entry's "not pressed" condition.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, layer);
            ((SeekBar) viewToAdd).setThumb(stateListDrawable);
        } else if (getScrubber().getDownAsset() != null && getScrubber().getDownAsset() instanceof AssetBitmapFile) {
            InFlightImageListener scrubListener = new InFlightImageListener(mContext);
            scrubListener.init(viewToAdd, this);
            getImageResources(getImageUrlScheme(((AssetBitmapFile) getScrubber().getDownAsset()).getUrl()), scrubListener);
        } else if (getScrubber().getDownAsset() != null && getScrubber().getDownAsset() instanceof AssetBitmapBase64File) {
            getScrubber().setImageDrawable((SeekBar) viewToAdd);
        } else if (getScrubber().getDownAsset() instanceof AssetColor) {

            ShapeDrawable colorDrawable;
            if (((AssetColor) getScrubber().getDownAsset()).getTopLeftBorder() > 0) {
                colorDrawable = new ShapeDrawable(new OvalShape());
            } else {
                colorDrawable = new ShapeDrawable(new RectShape());
            }
            colorDrawable.getPaint().setColor(((AssetColor) getScrubber().getDownAsset()).getColor());
            if (Integer.parseInt(getScrubber().getWidth()) > 0) {
                colorDrawable.setIntrinsicWidth(Utils.convertSizeToDeviceDependent(Integer.parseInt(getScrubber().getWidth()), mContext));
            }
            if (Integer.parseInt(getScrubber().getHeight()) > 0) {
                colorDrawable.setIntrinsicHeight(Utils.convertSizeToDeviceDependent(Integer.parseInt(getScrubber().getHeight()), mContext));
            }
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, colorDrawable);
            ((SeekBar) viewToAdd).setThumb(stateListDrawable);

        }
        // The disabled state is built the same way from the disabled asset.
        if (getScrubber().getDisabledAsset() instanceof AssetGradient) {
            colors = new int[Math.max(2, ((AssetGradient) getScrubber().getDisabledAsset()).getColours().size())];
            for (int k = 0; k < ((AssetGradient) getScrubber().getDisabledAsset()).getColours().size(); k++) {
                colors[k] = (Integer) ((AssetGradient) getScrubber().getDisabledAsset()).getColours().get(k);
            }
            gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            gradient.setGradientType(((AssetGradient) getScrubber().getDisabledAsset()).getDirection());
            gradient.setShape(GradientDrawable.RECTANGLE);
            gradient.setSize(Utils.convertSizeToDeviceDependent(Integer.parseInt(getScrubber().getWidth()), mContext),
                    Utils.convertSizeToDeviceDependent(Integer.parseInt(getScrubber().getHeight()), mContext));
            if (((AssetGradient) getScrubber().getDisabledAsset()).getCornerRadii() != null) {
                float[] radii = new float[((AssetGradient) getScrubber().getDisabledAsset()).getCornerRadii().size()];
                for (int radius = 0; radius < ((AssetGradient) getScrubber().getDisabledAsset()).getCornerRadii().size(); radius++) {
                    radii[radius] = Utils.convertSizeToDeviceDependent((Integer) ((AssetGradient) getScrubber().getDisabledAsset()).getCornerRadii().get(radius), mContext);
                }
                gradient.setCornerRadius(radii[0]);
            }
            LayerDrawable layer = new LayerDrawable(new Drawable[]{rect1Shape, gradient});
            // Negative enabled matches any disabled view, whether pressed or not.
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, layer);
            ((SeekBar) viewToAdd).setThumb(stateListDrawable);
        } else if (getScrubber().getDisabledAsset() != null && getScrubber().getDisabledAsset() instanceof AssetBitmapFile) {
            InFlightImageListener scrubListener = new InFlightImageListener(mContext);
            scrubListener.init(viewToAdd, this);
            getImageResources(getImageUrlScheme(((AssetBitmapFile) getScrubber().getDisabledAsset()).getUrl()), scrubListener);
        } else if (getScrubber().getDisabledAsset() != null && getScrubber().getDisabledAsset() instanceof AssetBitmapBase64File) {
            getScrubber().setImageDrawable((SeekBar) viewToAdd);
        } else if (getScrubber().getDisabledAsset() instanceof AssetColor) {

            ShapeDrawable colorDrawable;
            if (((AssetColor) getScrubber().getDisabledAsset()).getTopLeftBorder() > 0) {
                colorDrawable = new ShapeDrawable(new OvalShape());
            } else {
                colorDrawable = new ShapeDrawable(new RectShape());
            }
            colorDrawable.getPaint().setColor(((AssetColor) getScrubber().getDisabledAsset()).getColor());
            if (Integer.parseInt(getScrubber().getWidth()) > 0) {
                colorDrawable.setIntrinsicWidth(Utils.convertSizeToDeviceDependent(Integer.parseInt(getScrubber().getWidth()), mContext));
            }
            if (Integer.parseInt(getScrubber().getHeight()) > 0) {
                colorDrawable.setIntrinsicHeight(Utils.convertSizeToDeviceDependent(Integer.parseInt(getScrubber().getHeight()), mContext));
            }
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, colorDrawable);
            ((SeekBar) viewToAdd).setThumb(stateListDrawable);

        }
        ((SeekBar) viewToAdd).setThumbOffset(0);
        // Both drawables stay null unless their assets are a supported type, and the null case
        // leaves the SeekBar's progress drawable unchanged.
        Drawable trackDrawable = null;
        Drawable progressDrawable = null;
        // A colour track is a plain rectangle whose corners are rounded by a CornerPathEffect
        // using the asset's top-left border.
        if (trackAsset instanceof AssetColor) {
            trackDrawable = new ShapeDrawable(new RectShape());
            ((ShapeDrawable) trackDrawable).getPaint().setColor(((AssetColor) trackAsset).getColor(1));
            ((ShapeDrawable) trackDrawable).getPaint().setPathEffect(new CornerPathEffect(((AssetColor) trackAsset).getTopLeftBorder()));
            ((ShapeDrawable) trackDrawable).setIntrinsicHeight(Utils.convertSizeToDeviceDependent(Integer.parseInt(trackHeight), mContext));
        } else if (trackAsset instanceof AssetGradient) {

            // A solid rectangle in the first colour gives the gradient track its height; the list
            // must hold at least one colour for get(0).
            ShapeDrawable trackShape = new ShapeDrawable(new RectShape());
            trackShape.getPaint().setColor((Integer) ((AssetGradient) trackAsset).getColours().get(0));
            trackShape.setIntrinsicHeight(Utils.convertSizeToDeviceDependent(Integer.parseInt(trackHeight), mContext));

            int[] gradientColors = null;
            GradientDrawable drawable = null;
            // Uses the same padding to at least two colours as the thumb gradients.
            gradientColors = new int[Math.max(2, ((AssetGradient) trackAsset).getColours().size())];
            for (int k = 0; k < ((AssetGradient) trackAsset).getColours().size(); k++) {
                gradientColors[k] = (Integer) ((AssetGradient) trackAsset).getColours().get(k);
            }
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setGradientType(((AssetGradient) trackAsset).getDirection());
            // As with the thumb, only the first radius is used, converted to device pixels after
            // being read.
            if (((AssetGradient) trackAsset).getCornerRadii() != null) {
                float[] radii = new float[((AssetGradient) trackAsset).getCornerRadii().size()];
                for (int radius = 0; radius < ((AssetGradient) trackAsset).getCornerRadii().size(); radius++) {
                    radii[radius] = (Integer) ((AssetGradient) trackAsset).getCornerRadii().get(radius);
                }
                drawable.setCornerRadius(Utils.convertSizeToDeviceDependent((int) radii[0], mContext));
            }
            // The gradient is drawn over the solid base rectangle.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{trackShape, drawable});
            trackDrawable = layerDrawable;

        }

        // Only a colour asset produces a progress drawable; any other type leaves it null.
        if (progressAsset instanceof AssetColor) {
            progressDrawable = new ShapeDrawable(new RectShape());
            ((ShapeDrawable) progressDrawable).getPaint().setColor(((AssetColor) progressAsset).getColor(1));
            ((ShapeDrawable) progressDrawable).getPaint().setPathEffect(new CornerPathEffect(Utils.convertSizeToDeviceDependent(((AssetColor) progressAsset).getTopLeftBorder(), mContext)));
        }

        // The progress drawable is replaced only when both layers exist.
        if (progressDrawable != null && trackDrawable != null) {
            // SeekBar passes a level derived from its progress down through the layers, and this
            // clip shows only that share from the left. For example, progress 30 of max 100 gives
            // level 3000 of 10000, so the left 30% of the colour is drawn.
            ClipDrawable clipped = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            // Insets the track on every side by a pixel count chosen by density and API level, so
            // the track sits inside the progress fill's bounds.
            InsetDrawable inset = new InsetDrawable(trackDrawable, getResolutionDependentInset());
            Drawable[] drawarray = {inset, clipped};
            // Track first and progress second, so the fill is drawn over the track.
            LayerDrawable layerdrawable = new LayerDrawable(drawarray);
            ((SeekBar) viewToAdd).setProgressDrawable(layerdrawable);
        }
        return viewToAdd;
    }

    /**
     * Returns a pixel inset by density bucket and platform level. Below API 21 it is 1 under xhdpi
     * and 8 from xhdpi up; from API 21 it is 10 and 20. Densities under DENSITY_LOW get 1. For
     * example, densityDpi 480 on API 23 falls in the xxhdpi bucket and gives 20.
     */
    private int getResolutionDependentInset() {
        DisplayMetrics metrics = DeviceInfo.getDisplayMetrics(mContext);
        int inset = 0;
        if (metrics.densityDpi >= DisplayMetrics.DENSITY_LOW &&
                metrics.densityDpi < DisplayMetrics.DENSITY_MEDIUM) {
            Log.v(TAG, "LOW - MEDIUM");
            if (Build.VERSION.SDK_INT < 21) {
                inset = 1;
            } else {
                inset = 10;
            }

        } else if (metrics.densityDpi >= DisplayMetrics.DENSITY_MEDIUM &&
                metrics.densityDpi < DisplayMetrics.DENSITY_HIGH) {
            Log.v(TAG, "MEDIUM - HIGH");
            if (Build.VERSION.SDK_INT < 21) {
                inset = 1;
            } else {
                inset = 10;
            }

        } else if (metrics.densityDpi >= DisplayMetrics.DENSITY_HIGH &&
                metrics.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            Log.v(TAG, "HIGH - XHDPI");
            if (Build.VERSION.SDK_INT < 21) {
                inset = 1;
            } else {
                inset = 10;
            }
        } else if (metrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH &&
                metrics.densityDpi < DisplayMetrics.DENSITY_XXHIGH) {
            Log.v(TAG, "XHDPI - XXHDPI");
            if (Build.VERSION.SDK_INT < 21) {
                inset = 8;
            } else {
                inset = 20;
            }
        } else if (metrics.densityDpi >= DisplayMetrics.DENSITY_XXHIGH &&
                metrics.densityDpi < DisplayMetrics.DENSITY_XXXHIGH) {
            Log.v(TAG, "XXHDPI - XXXHDPI");
            if (Build.VERSION.SDK_INT < 21) {
                inset = 8;
            } else {
                inset = 20;
            }
        } else if (metrics.densityDpi >= DisplayMetrics.DENSITY_XXXHIGH) {
            Log.v(TAG, "XXXHDPI and more");
            if (Build.VERSION.SDK_INT < 21) {
                inset = 8;
            } else {
                inset = 20;
            }
        } else {
            Log.v(TAG, "default");
            inset = 1;
        }
        return inset;
    }

    @SuppressLint("NewApi")
    private static void setSeekbarSplitTrack(SeekBar seekBar) {
        // setSplitTrack exists only from API 21; this runtime check is what makes the lint
        // suppression hold.
        if (Build.VERSION.SDK_INT >= 21) {
            seekBar.setSplitTrack(false);
        }
    }

    /**
     * Holds the thumb assets and size strings. Each base64 asset is decoded on the handler into a
     * bitmap for its state and added to one StateListDrawable, which is applied to the recorded
     * SeekBar.
     */
    static class Scrubber {

        /**
         * Static, and every constructor overwrites it, so all Scrubbers post to the handler passed
         * to the most recently created one.
         */
        private static Handler mHandler;
        private Context mContext;
        /**
         * Set by setImageDrawable so that a decode finishing later can still apply the thumb.
         */
        private SeekBar mView;
        private BaseAsset upAsset;
        private BaseAsset downAsset;
        private BaseAsset disabledAsset;
        /**
         * Width and height are strings that setViewProperties parses as integers before converting
         * them to device pixels.
         */
        private String width;
        private String height;
        private Bitmap pressedBitmap;
        private Bitmap disabledBitmap;
        private Bitmap enabledBitmap;
        /**
         * Created on the first successful decode; until then setImageDrawable posts nothing.
         */
        private StateListDrawable listDrawable;
        /**
         * Holds the most recent decoded bitmap, shared by all decodes.
         */
        private Bitmap bitmap;

        public Scrubber(Context context, Handler handler) {
            mContext = context;
            mHandler = handler;
        }

        BaseAsset getDisabledAsset() {
            return disabledAsset;
        }

        void setDisabledAsset(BaseAsset disabledAsset) {
            this.disabledAsset = disabledAsset;
            // Setting a base64 asset starts its decode at once, under flag 2 for the disabled
            // state.
            if (this.disabledAsset != null && this.disabledAsset instanceof AssetBitmapBase64File) {
                getImageResources((AssetBitmapBase64File) this.disabledAsset, 2);
            }
        }

        BaseAsset getDownAsset() {
            return downAsset;
        }

        void setDownAsset(BaseAsset downAsset) {
            this.downAsset = downAsset;
            // Flag 0 stores the result as the pressed bitmap.
            if (this.downAsset != null && this.downAsset instanceof AssetBitmapBase64File) {
                getImageResources((AssetBitmapBase64File) this.downAsset, 0);
            }
        }

        String getHeight() {
            return height;
        }

        void setHeight(String height) {
            this.height = height;
        }

        BaseAsset getUpAsset() {
            return upAsset;
        }

        void setUpAsset(BaseAsset upAsset) {
            this.upAsset = upAsset;
            if (this.upAsset != null && this.upAsset instanceof AssetBitmapBase64File) {
                // Flag 1 stores the result as the enabled bitmap.
                getImageResources((AssetBitmapBase64File) this.upAsset, 1);
            }
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        // flag: 0 = pressed, 1 = enabled, 2 = disabled
        private void getImageResources(final AssetBitmapBase64File assetBitmap, final int flag) {
            // Decoding and changes to the drawable run on the handler's thread, which is the main
            // looper when the Scrubber comes from getScrubber.
            Runnable runSetImage = new Runnable() {
                @Override
                public void run() {
                    byte[] decodedString = Base64.decode(assetBitmap.getBase64Data(), Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    // When decoding fails, decodeByteArray returns null and nothing changes for
                    // this state.
                    if (bitmap != null) {
                        if (listDrawable == null) {
                            listDrawable = new StateListDrawable();
                        }
                        if (flag == 0) {
                            pressedBitmap = bitmap;
                        } else if (flag == 1) {
                            enabledBitmap = bitmap;
                        } else if (flag == 2) {
                            disabledBitmap = bitmap;
                        }
                        // Adds the bitmap under the state chosen by the flag and re-applies the
                        // thumb if a view is recorded.
                        updateDrawable(flag);
                    }
                }
            };
            mHandler.post(runSetImage);
        }

        @SuppressLint("NewApi")
        private void updateDrawable(int flag) {
            // addState appends, so setting the same asset type twice adds a second entry for that
            // state, and the earlier one keeps matching first.
            if (mContext != null) {
                if (flag == 0 && pressedBitmap != null) {
                    listDrawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(mContext.getResources(), pressedBitmap));
                } else if (flag == 1 && enabledBitmap != null) {
                    listDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, new BitmapDrawable(mContext.getResources(), enabledBitmap));
                } else if (flag == 2 && disabledBitmap != null) {
                    listDrawable.addState(new int[]{-android.R.attr.state_enabled}, new BitmapDrawable(mContext.getResources(), disabledBitmap));
                } else if (bitmap != null) {
                    listDrawable.addState(new int[]{android.R.attr.state_enabled}, new BitmapDrawable(mContext.getResources(), bitmap));
                }
                if (mView != null) {
                    setImageDrawable(mView);
                }
            }
        }

        @SuppressLint("NewApi")
        public void setImageDrawable(final SeekBar view) {
            // The view is recorded even when no list exists yet, so updateDrawable can apply the
            // thumb once a bitmap is decoded.
            mView = view;
            if (listDrawable != null) {
                Runnable runSetImage = new Runnable() {
                    @Override
                    public void run() {
                        view.setThumb(listDrawable);
                    }
                };
                // Posted so that setThumb runs on the handler's thread, after any decode already
                // queued there.
                mHandler.post(runSetImage);
            }
        }

        /**
         * Crops only when at least one clip dimension is positive and the clip rectangle fits
         * inside the bitmap; otherwise the bitmap is returned uncropped. For example, a 200x100
         * bitmap with left 50, top 0, width 100 and height 100 passes, since 150 ≤ 200 and 100 ≤
         * 100, and comes back as a 100x100 crop.
         */
        private Bitmap clipAsset(Bitmap bitmap, AssetBitmapFile asset) {
            if (bitmap != null) {
                Log.v(TAG, "Clipping the Bitmap: " + asset.getName()
                        + ", " + bitmap + " bitmaptop " + asset.getClipTop()
                        + " left " + asset.getClipLeft() + " width "
                        + asset.getClipWidth() + " height " + asset.getClipHeight());
                if ((asset.getClipWidth() > 0 || asset.getClipHeight() > 0)
                        && ((asset.getClipWidth() + asset.getClipLeft()) <= bitmap.getWidth())
                        && ((asset.getClipHeight() + asset.getClipTop() <= bitmap.getHeight()))) {
                    Bitmap clippedBitmap = Bitmap.createBitmap(bitmap, asset.getClipLeft(), asset.getClipTop(), asset.getClipWidth(),
                            asset.getClipHeight());
                    bitmap = clippedBitmap;
                }
            } else {
                bitmap = null;
            }
            return bitmap;
        }

        /**
         * Uses the same crop rule as the file-asset overload, without logging.
         */
        private Bitmap clipAsset(Bitmap bitmap, AssetBitmapBase64File asset) {
            if (bitmap != null) {
                if ((asset.getClipWidth() > 0 || asset.getClipHeight() > 0)
                        && ((asset.getClipWidth() + asset.getClipLeft()) <= bitmap.getWidth())
                        && ((asset.getClipHeight() + asset.getClipTop() <= bitmap.getHeight()))) {
                    bitmap = Bitmap.createBitmap(bitmap, asset.getClipLeft(), asset.getClipTop(), asset.getClipWidth(),
                            asset.getClipHeight());
                }
            } else {
                bitmap = null;
            }
            return bitmap;
        }

    }
}
