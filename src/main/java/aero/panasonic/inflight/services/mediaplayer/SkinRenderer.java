/*
 * Builds an Android view tree from a skin description: each child of the given Widget becomes a
 * view, positioned by RelativeLayout rules and added to a new full-size layout that is returned.
 * Container types (nested widgets, auto-hide groups, PA overlays, skip-ad buttons with children)
 * recurse back into renderSkin, so the widget tree becomes an equally nested layout tree. Player
 * controls are not created here but taken from the NativeSkinView, styled, and in several cases
 * registered back with it along with delays, language lists and titles. renderSkin also stores the
 * context, image loader, base url and main-thread handler in static fields that getImageResources
 * and getImageUrlScheme read, so those helpers only work after renderSkin has run at least once.
 * Image backgrounds load asynchronously through a Volley ImageLoader and reach their views later
 * through InFlightImageListener.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.CornerPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds only static members; the static fields form one shared render state that each renderSkin
 * call overwrites and the helper methods read.
 */
class SkinRenderer {
    private static final String TAG = SkinRenderer.class.getSimpleName();
    /**
     * Context of the latest renderSkin call, used for display metrics and for the resources behind
     * decoded Base64 bitmaps.
     */
    private static Context mContext;
    /**
     * renderSkin holds both the class monitor and this lock; both are reentrant, so its recursive
     * calls on the same thread proceed without blocking.
     */
    private static volatile Object objLock = new Object();
    /**
     * Loader passed to the latest renderSkin call; getImageResources reads it when the posted task
     * runs, not when it is posted.
     */
    private static ImageLoader mImageLoader;
    /**
     * Prefix for relative image urls; also copied into every child widget during rendering.
     */
    private static String mBaseUrl;
    /**
     * Created once, on first render, and bound to the main looper so image requests always start
     * on the UI thread.
     */
    private static Handler mHandler;

    /**
     * Loads the image at the given url on the main thread.
     *
     * @param url           the url
     * @param imageListener the image listener
     */
    protected static void getImageResources(final String url, final InFlightImageListener imageListener) {
        // The request is queued rather than run directly, so when renderSkin runs on the main
        // thread the load starts only after rendering returns; the listener applies the image to
        // its view whenever the response arrives.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The static loader is read at run time, so a renderSkin call made between posting
                // and running changes which loader serves this request.
                mImageLoader.get(url, imageListener);
            }
        });

    }

    /**
     * Prefixes the base url to a relative image url.
     *
     * @param url the url
     * @return the image url scheme
     */
    protected static String getImageUrlScheme(String url) {
        // Any url containing "http" anywhere is kept as is; anything else gets the base url
        // prefixed with no separator added, e.g. base "B/" and "img/play.png" give
        // "B/img/play.png". A null url, or a null base url before any render, throws
        // NullPointerException.
        if (!url.contains("http") && !url.contains("https")) {
            url = mBaseUrl.concat(url);
        }
        return url;
    }

    /**
     * Gets the resolution dependent inset for the attached view.
     *
     * @return the resolution dependent inset
     */
    private static int getResolutionDependentInset() {
        // densityDpi comes from the stored context, so this needs a prior renderSkin call to have
        // set mContext.
        int density = DeviceInfo.getDisplayMetrics(mContext).densityDpi;
        // Starting value; every branch below assigns again, so 1 is also the result for densities
        // under DENSITY_LOW.
        int correctionPxl = 1;
        // The ranges are half-open and chained, so each density hits exactly one branch. Example:
        // densityDpi 320 equals DENSITY_XHIGH, falls in the fourth range and returns 20 on API 21
        // or later, 8 before.
        if (density >= DisplayMetrics.DENSITY_LOW && density < DisplayMetrics.DENSITY_MEDIUM) {
            Log.v(TAG, "LOW - MEDIUM");
            // The three lower ranges all give the same pair: 10 on API 21 and later, 1 otherwise.
            correctionPxl = Build.VERSION.SDK_INT >= 21 ? 10 : 1;
        } else if (density >= DisplayMetrics.DENSITY_MEDIUM && density < DisplayMetrics.DENSITY_HIGH) {
            Log.v(TAG, "MEDIUM - HIGH");
            correctionPxl = Build.VERSION.SDK_INT >= 21 ? 10 : 1;
        } else if (density >= DisplayMetrics.DENSITY_HIGH && density < DisplayMetrics.DENSITY_XHIGH) {
            Log.v(TAG, "HIGH - XHDPI");
            correctionPxl = Build.VERSION.SDK_INT >= 21 ? 10 : 1;
        } else if (density >= DisplayMetrics.DENSITY_XHIGH && density < DisplayMetrics.DENSITY_XXHIGH) {
            Log.v(TAG, "XHDPI - XXHDPI");
            // XHIGH and above all give 20 on API 21 and later, 8 otherwise.
            correctionPxl = Build.VERSION.SDK_INT >= 21 ? 20 : 8;
        } else if (density >= DisplayMetrics.DENSITY_XXHIGH && density < DisplayMetrics.DENSITY_XXXHIGH) {
            Log.v(TAG, "XXHDPI - XXXHDPI");
            correctionPxl = Build.VERSION.SDK_INT >= 21 ? 20 : 8;
        } else if (density >= DisplayMetrics.DENSITY_XXXHIGH) {
            Log.v(TAG, "XXXHDPI and more");
            correctionPxl = Build.VERSION.SDK_INT >= 21 ? 20 : 8;
        } else {
            correctionPxl = 1;
            Log.v(TAG, "default");
        }
        return correctionPxl;
    }

    /**
     * Renders the child widgets of the given widget into a layout.
     *
     * @param playerId    the player id
     * @param widget      the widget
     * @param context     the context
     * @param mNativeView the native skin view providing the player controls
     * @param imageLoader the image loader for background images
     * @param BaseUrl     the base url for relative image urls
     * @return the layout holding the rendered skin.
     */
    protected synchronized static ViewGroup renderSkin(String playerId, final Widget widget, final Context context, NativeSkinView mNativeView, ImageLoader imageLoader, String BaseUrl) {
        // Created before the try block so that a failure part way through still returns a layout
        // holding the children added until then.
        RelativeLayout parent = new RelativeLayout(context);
        parent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        try {
            synchronized (objLock) {

                Log.v(TAG, "Rendering skin.." + widget);
                // Taken once per call; the time logged at the end of each loop pass is cumulative
                // from here, not per child.
                long startTime = System.currentTimeMillis();
                // Overwrites the shared state on every call; recursive calls pass the same loader
                // and base url back in, so they stay unchanged for the whole nested render.
                mContext = context;
                mImageLoader = imageLoader;
                mBaseUrl = BaseUrl;
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
                // getWidgets() must not be null here; a null list throws, is caught below, and an
                // empty layout is returned.
                Log.e(TAG, " widget: " + widget + ", size: " + widget.getWidgets().size());

                for (int i = 0; i < widget.getWidgets().size(); i++) {
                    View viewToAdd = null;

                    // Each child gets the base url so its own image handling can resolve relative
                    // urls.
                    final Widget tempWidget = widget.getWidgets().get(i);
                    tempWidget.mBaseUrl = mBaseUrl;
                    Log.v(TAG, "Rendering skin invoked.." + tempWidget.getId() + ", " + tempWidget.getWidgets().size());

                    // Types with no case leave viewToAdd null and are skipped by the layout step
                    // below. Many cases re-assign viewToAdd from setViewProperties, so that
                    // method's return value, not the original view, is what gets laid out.
                    switch (tempWidget.getType()) {
                        case BORDER:
                            viewToAdd = new TextView(context);

                            // The shared background step below makes the same request for an
                            // AssetBitmapFile, so a border with a bitmap url issues two loads for
                            // one view.
                            if (tempWidget.getBackgroundAsset() != null && tempWidget.getBackgroundAsset() instanceof AssetBitmapFile) {
                                final InFlightImageListener imageListener = new InFlightImageListener(context);
                                imageListener.init(viewToAdd, tempWidget);
                                getImageResources(getImageUrlScheme(((AssetBitmapFile) tempWidget.getBackgroundAsset()).getUrl()), imageListener);
                            } else if (tempWidget.getBackgroundAsset() != null && tempWidget.getBackgroundAsset() instanceof AssetBitmapBase64File) {
                                // Malformed Base64 throws IllegalArgumentException, which ends
                                // rendering at this level; data that decodes but is no image makes
                                // decodeByteArray return null, and the view keeps no background.
                                byte[] decodedString = Base64.decode(((AssetBitmapBase64File) tempWidget.getBackgroundAsset()).getBase64Data(), Base64.DEFAULT);
                                Bitmap backGroundImage = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                if (backGroundImage != null)
                                    viewToAdd.setBackground(new BitmapDrawable(mContext.getResources(), backGroundImage));
                            }
                            break;
                        case WIDGET:
                            // A widget with children becomes a wrapper layout holding the
                            // recursively rendered subtree; a childless one becomes a plain styled
                            // View.
                            if (tempWidget.getWidgets().size() > 0) {
                                viewToAdd = new RelativeLayout(context);
                                ((RelativeLayout) viewToAdd) .addView(renderSkin(playerId, tempWidget, context, mNativeView, mImageLoader, mBaseUrl));

                            } else if (tempWidget.getWidgets().size() == 0) {

                                viewToAdd = new View(context);
                                viewToAdd = tempWidget.setViewProperties(viewToAdd);
                                // The delay is a string parsed here; a non-numeric value throws
                                // NumberFormatException, caught below, which drops this widget and
                                // all later siblings at this level.
                                if (tempWidget.getWidgetAutohideDelay() != null)
                                    mNativeView.setWidgetAutohideDelay(Integer.parseInt(tempWidget.getWidgetAutohideDelay()));
                            }


                            break;

                        case PLAYBUTTON:
                            // Controls come from the NativeSkinView and are reused, so rendering a
                            // skin again re-parents the same button objects.
                            viewToAdd = mNativeView.getPlayButton();
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);
                            break;
                        case STOP_BUTTON:
                            viewToAdd = mNativeView.getStopButton();
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);
                            break;
                        case PREVIOUS_BUTTON:
                            viewToAdd = mNativeView.getPreviousButton();
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);
                            break;
                        case NEXT_BUTTON:
                            viewToAdd = mNativeView.getNextButton();
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);
                            break;
                        case PAUSE_BUTTON:
                            viewToAdd = mNativeView.getPauseButton();
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);
                            break;
                        case FULLSCREEN_ENTER_BUTTON:
                            viewToAdd = mNativeView.getFullScreenEntryButton();
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);
                            break;
                        case FULLSCREEN_EXIT_BUTTON:
                            viewToAdd = mNativeView.getFullScreenExitButton();
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);
                            break;
                        case VOLUME_BAR:
                            viewToAdd = mNativeView.getVolumeBar();
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);
                            break;
                        case SCRUB_BAR:
                            viewToAdd = mNativeView.getProgressBar();
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);

                            break;
                        // The container is created even with no children and registered with the
                        // NativeSkinView as the view that auto-hides. The cast assumes every
                        // AUTOHIDE widget is a WidgetAutoHide, and the delay must parse as an int.
                        case AUTOHIDE:
                            viewToAdd = new RelativeLayout(context);
                            if (tempWidget.getWidgets() != null && tempWidget.getWidgets().size() > 0) {
                                ((RelativeLayout) viewToAdd).addView(renderSkin(playerId, tempWidget, context, mNativeView, mImageLoader, mBaseUrl));
                            }

                            mNativeView.setAutohideDelay(Integer.parseInt(((WidgetAutoHide) tempWidget).getAutohideDelay()));
                            mNativeView.setAutohideView(viewToAdd);

                            break;
                        case SOUND_INDICATOR:
                            // The indicator view is built from the widget itself, which must be a
                            // WidgetSoundIndicator.
                            viewToAdd = mNativeView.getSoundIndicatorView((WidgetSoundIndicator) tempWidget);

                            viewToAdd = tempWidget.setViewProperties(viewToAdd);
                            break;

                        case SOUNDTRACK_BUTTON:
                            viewToAdd = mNativeView.getSoundTrackButton();
                            // Separate soundtrack and subtitle buttons turn the combined mode off;
                            // whichever of these buttons is rendered last decides the mode.
                            mNativeView.setCombinedSoundtrackSubtitle(false);
                            if (((WidgetSoundtrackButton) tempWidget).getLanguageNamesAsset() != null) {
                                Log.v(TAG, "Soundtrack: " + ((WidgetSoundtrackButton) tempWidget).getLanguageNamesAsset());
                                mNativeView.setSoundtrackList(((WidgetSoundtrackButton) tempWidget).getLanguageNamesAsset().getLanguageMap());
                            }

                            // The list title is only set for a non-null, non-empty title;
                            // otherwise the NativeSkinView keeps whatever title it had.
                            if (((WidgetSoundtrackButton) tempWidget).getTitle() != null && !((WidgetSoundtrackButton) tempWidget).getTitle().isEmpty()) {
                                Log.v(TAG, "Soundtrack title: " + ((WidgetSoundtrackButton) tempWidget).getTitle());
                                mNativeView.setSoundtrackListTitle(((WidgetSoundtrackButton) tempWidget).getTitle());
                            }
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);
                            break;

                        case SUBTITLE_BUTTON:
                            viewToAdd = mNativeView.getSubtitleButton();
                            mNativeView.setCombinedSoundtrackSubtitle(false);
                            if (((WidgetSubtitleButton) tempWidget).getLanguageNamesAsset() != null) {
                                Log.v(TAG, "Subtitle: " + ((WidgetSubtitleButton) tempWidget).getLanguageNamesAsset());
                                mNativeView.setSubtitleList(((WidgetSubtitleButton) tempWidget).getLanguageNamesAsset().getLanguageMap());
                            }
                            if (((WidgetSubtitleButton) tempWidget).getTitle() != null && !((WidgetSubtitleButton) tempWidget).getTitle().isEmpty()) {
                                Log.v(TAG, "Subtitle title: " + ((WidgetSubtitleButton) tempWidget).getTitle());
                                mNativeView.setSubtitleListTitle(((WidgetSubtitleButton) tempWidget).getTitle());
                            }
                            // Unlike the title, an empty off label is still passed on; only null
                            // is skipped.
                            if (((WidgetSubtitleButton) tempWidget).getOffLabel() != null) {
                                Log.v(TAG, "Subtitle offLabel: " + ((WidgetSubtitleButton) tempWidget).getOffLabel());
                                mNativeView.setSubtitleOffLabel(((WidgetSubtitleButton) tempWidget).getOffLabel());
                            }
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);
                            break;

                        case SOUNDTRACK_SUBTITLE_BUTTON:
                            viewToAdd = mNativeView.getSoundTrackSubtitleButton();
                            // Combined mode feeds the one language map to both lists. The audio
                            // header, subtitle header and off label are applied only when the main
                            // title is non-empty, so with an empty title none of the four titles
                            // change.
                            mNativeView.setCombinedSoundtrackSubtitle(true);
                            if (((WidgetSoundtrackSubtitleButton) tempWidget).getLanguageNamesAsset() != null) {
                                Log.v(TAG, "Soundtrack Subtitle: " + ((WidgetSoundtrackSubtitleButton) tempWidget).getLanguageNamesAsset());
                                mNativeView.setSoundtrackList(((WidgetSoundtrackSubtitleButton) tempWidget).getLanguageNamesAsset().getLanguageMap());
                                mNativeView.setSubtitleList(((WidgetSoundtrackSubtitleButton) tempWidget).getLanguageNamesAsset().getLanguageMap());
                            }

                            if (((WidgetSoundtrackSubtitleButton) tempWidget).getTitle() != null && !((WidgetSoundtrackSubtitleButton) tempWidget).getTitle().isEmpty()) {
                                Log.v(TAG, "Soundtrack title: " + ((WidgetSoundtrackSubtitleButton) tempWidget).getTitle());
                                mNativeView.setSoundtrackSubtitleListTitle(((WidgetSoundtrackSubtitleButton) tempWidget).getTitle());
                                mNativeView.setSoundtrackListTitle(((WidgetSoundtrackSubtitleButton) tempWidget).getAudioHeaderTitle());
                                mNativeView.setSubtitleListTitle(((WidgetSoundtrackSubtitleButton) tempWidget).getSubtitleHeaderTitle());
                                mNativeView.setSubtitleOffLabel(((WidgetSoundtrackSubtitleButton) tempWidget).getOffLabel());
                            }
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);
                            break;

                        case HYPERLINK_BUTTON:
                            // A new button each render, unlike the native controls; its look comes
                            // entirely from setViewProperties.
                            viewToAdd = new ImageButton(context);

                            viewToAdd = tempWidget.setViewProperties(viewToAdd);

                            break;
                        case LABEL:
                            Log.v(TAG, "rendering PA overlay: " + tempWidget.getId() + ", text: " + ((WidgetLabel) tempWidget).getText());

                            // Gravity comes from a WidgetFont cast and the text from a WidgetLabel
                            // cast, so a label widget must be both types.
                            viewToAdd = new TextView(context);
                            ((TextView) viewToAdd).setGravity(((WidgetFont) tempWidget).getGravity());
                            ((TextView) viewToAdd).setText(((WidgetLabel) tempWidget).getText());
                            // Text styling applies only with a font asset; the size is two less
                            // than the asset's, in TextView's default unit (sp), e.g. 16 becomes
                            // 14.
                            if (((WidgetLabel) tempWidget).getFontAsset() != null && ((WidgetLabel) tempWidget).getFontAsset() instanceof AssetFontFormat) {
                                ((TextView) viewToAdd).setTextColor(((WidgetLabel) tempWidget).getFontAsset().getColor());
                                ((TextView) viewToAdd).setTextSize(((WidgetLabel) tempWidget).getFontAsset().getFontSize() - 2);
                                ((TextView) viewToAdd).setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
                            }

                            break;
                        case SKIP_ADVERTISEMENT_BUTTON:
                            viewToAdd = mNativeView.getSkipAdButton();
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);

                            // Nested children are added straight into the skip-ad button, so this
                            // assumes that view is a RelativeLayout; any other type throws
                            // ClassCastException, which ends this level's rendering.
                            if (tempWidget.getWidgets().size() > 0) {
                                ((RelativeLayout) viewToAdd).addView(renderSkin(playerId, tempWidget, context, mNativeView, mImageLoader, mBaseUrl));
                            }
                            break;
                        case CURRENT_TIME_LABEL:
                            viewToAdd = mNativeView.getCurrentTimeLabel();
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);
                            break;
                        case DURATION_LABEL:
                            viewToAdd = mNativeView.getDurationTimeLable();
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);
                            break;
                        case REMAINING_TIME_LABEL:
                            viewToAdd = mNativeView.getRemainingTimeLabel();
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);
                            break;
                        case BUFFERING_OVERLAY:
                            viewToAdd = mNativeView.getBufferingOveralyButton();
                            // Both overlay types write the same overlay timeout, so with both
                            // present the one later in the list wins. This case does not pass the
                            // view through setViewProperties.
                            if (((WidgetBufferingOverlay) tempWidget).getFadeSteps() != null && !((WidgetBufferingOverlay) tempWidget).getFadeSteps().isEmpty())
                                mNativeView.setOverlayTimeout(Integer.parseInt(((WidgetBufferingOverlay) tempWidget).getFadeSteps()));

                            mNativeView.setBufferingOverlayView(viewToAdd);
                            break;

                        case PLAY_BUTTON_OVERLAY:
                            viewToAdd = mNativeView.getPlayOverlayButton();
                            if (((WidgetPlayButtonOverlay) tempWidget).getFadeSteps() != null && !((WidgetPlayButtonOverlay) tempWidget).getFadeSteps().isEmpty())
                                mNativeView.setOverlayTimeout(Integer.parseInt(((WidgetPlayButtonOverlay) tempWidget).getFadeSteps()));
                            viewToAdd = tempWidget.setViewProperties(viewToAdd);
                            mNativeView.setPlayOverlayView(viewToAdd);
                            break;

                        case PA_OVERLAY:
                            viewToAdd = new RelativeLayout(context);
                            Log.v(TAG, "rendering PA overlay: " + tempWidget.getId() + ", size: " + tempWidget.getWidgets().size());

                            if (tempWidget.getWidgets() != null && tempWidget.getWidgets().size() > 0) {
                                ((RelativeLayout) viewToAdd).addView(renderSkin(playerId, tempWidget, context, mNativeView, mImageLoader, mBaseUrl));
                            }
                            // Starts hidden (GONE, taking no space); the NativeSkinView receives
                            // it and controls when it shows.
                            viewToAdd.setVisibility(View.GONE);
                            mNativeView.setPAOverlayView(viewToAdd);
                            break;
                    }

                    // Every case that produced a view goes through the same sizing, margin,
                    // padding, alignment and background steps before being added.
                    if (viewToAdd != null) {
                        int width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        int height = RelativeLayout.LayoutParams.MATCH_PARENT;

                        // A size of -1 means unset and keeps MATCH_PARENT; these values only seed
                        // the params, since the width and height are decided again further down.
                        if (tempWidget.getWidth() > -1) {

                            width = (int) Utils.convertSizeToDeviceDependent(tempWidget.getWidth(), context);

                        }
                        if (tempWidget.getHeight() > -1) {
                            height = (int) Utils.convertSizeToDeviceDependent(tempWidget.getHeight(), context);

                        }
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                        Log.i(TAG, "Widget:" + tempWidget.getType() + " Before Setting layout height: " + tempWidget.getHeight() + ", width: " + tempWidget.getWidth() + ", Top: " + tempWidget.getTop() + ", Left: " + tempWidget.getLeft() + ", Right: " + tempWidget.getRight() + ", Bottom: " + tempWidget.getBottom() + ", percent width" + tempWidget.getPercentWidth() + ", percent height: " + tempWidget.getPercentHeight() + ", paddingTop" + tempWidget.getPaddingTop() + ", paddingLeft: " + tempWidget.getPaddingLeft() + ", paddingRight: " + tempWidget.getPaddingRight() + ", paddingBottom: " + tempWidget.getPaddingBottom() + ", Background Asset: " + tempWidget.getBackgroundAsset() + " , accessibilityLabel " + tempWidget.getAccessibilityLabel() + " horizontal alignment " + tempWidget.getHorAlignment() + " Vertical alignment " + tempWidget.getVerticalAlignment());
                        // Only positive margins are converted to device pixels; zero or negative
                        // ones become 0.
                        layoutParams.setMargins(tempWidget.getLeft() > 0 ? (int) Utils.convertSizeToDeviceDependent(tempWidget.getLeft(), context) : 0, tempWidget.getTop() > 0 ? (int) Utils.convertSizeToDeviceDependent(tempWidget.getTop(), context) : 0, tempWidget.getRight() > 0 ? (int) Utils.convertSizeToDeviceDependent(tempWidget.getRight(), context) : 0, tempWidget.getBottom() > 0 ? (int) Utils.convertSizeToDeviceDependent(tempWidget.getBottom(), context) : 0);
                        // Padding follows the same rule as the margins: positive values converted,
                        // everything else 0.
                        viewToAdd.setPadding(tempWidget.getPaddingLeft() > 0 ? (int) Utils.convertSizeToDeviceDependent(tempWidget.getPaddingLeft(), context) : 0, tempWidget.getPaddingTop() > 0 ? (int) Utils.convertSizeToDeviceDependent(tempWidget.getPaddingTop(), context) : 0, tempWidget.getPaddingRight() > 0 ? (int) Utils.convertSizeToDeviceDependent(tempWidget.getPaddingRight(), context) : 0, tempWidget.getPaddingBottom() > 0 ? (int) Utils.convertSizeToDeviceDependent(tempWidget.getPaddingBottom(), context) : 0);
                        viewToAdd.setContentDescription(tempWidget.getAccessibilityLabel());
                        // With none of the three horizontal values, no horizontal rule is added
                        // and the view sits at the parent's left edge.
                        if (tempWidget.getHorAlignment() == Widget.HORIZONTAL_ALIGNMENT.LEFT) {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        } else if (tempWidget.getHorAlignment() == Widget.HORIZONTAL_ALIGNMENT.RIGHT) {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        } else if (tempWidget.getHorAlignment() == Widget.HORIZONTAL_ALIGNMENT.CENTRE) {
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        }

                        if (tempWidget.getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.TOP) {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        } else if (tempWidget.getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.BOTTOM) {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        } else if (tempWidget.getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.CENTRE) {
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        } else {
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                        }


                        if (tempWidget.getPercentWidth() >= 100) {

                            // A RelativeLayout child is sized in pixels or to its parent, so a
                            // percent of 100 or more fills the parent. A smaller percent falls
                            // through to the width, the margins or the content.
                            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        } else if (tempWidget.getWidth() > 0) {
                            // Example: percent width 50 and width 120 skip the first branch and
                            // use 120 converted to device pixels.
                            layoutParams.width = (int) Utils.convertSizeToDeviceDependent(tempWidget.getWidth(), context);
                        } else if (tempWidget.getLeft() > 0 && tempWidget.getRight() > 0) {
                            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        } else {
                            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        }
                        if (tempWidget.getPercentHeight() >= 100) {
                            // Same rule as the width.
                            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        } else if (tempWidget.getHeight() > 0) {
                            layoutParams.height = (int) Utils.convertSizeToDeviceDependent(tempWidget.getHeight(), context);
                        } else if (tempWidget.getTop() > 0 && tempWidget.getBottom() > 0) {
                            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        } else {
                            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        }

                        // The bitmap request is made again from here; the listener gets the view
                        // and widget so it can apply the image when it arrives.
                        if (tempWidget.getBackgroundAsset() != null && tempWidget.getBackgroundAsset() instanceof AssetBitmapFile) {
                            final InFlightImageListener imageListener = new InFlightImageListener(context);
                            imageListener.init(viewToAdd, tempWidget);
                            getImageResources(getImageUrlScheme(((AssetBitmapFile) tempWidget.getBackgroundAsset()).getUrl()), imageListener);
                        } else if (tempWidget.getBackgroundAsset() != null && tempWidget.getBackgroundAsset() instanceof AssetBitmapBase64File) {
                            // base64 backgrounds get no further background here
                        } else if (tempWidget.getBackgroundAsset() instanceof AssetColor) {

                            // A solid rectangle in the asset's colour; a positive top-left value
                            // rounds every corner through the path effect, not just the top-left
                            // one.
                            ShapeDrawable colorDrawable = new ShapeDrawable(new RectShape());
                            colorDrawable.getPaint().setColor(((AssetColor) tempWidget.getBackgroundAsset()).getColor());
                            if (((AssetColor) tempWidget.getBackgroundAsset()).getTopLeftBorder() > 0) {
                                colorDrawable.getPaint().setPathEffect(new CornerPathEffect((int) Utils.convertSizeToDeviceDependent(((AssetColor) tempWidget.getBackgroundAsset()).getTopLeftBorder(), context)));
                            }
                            if (((AssetColor) tempWidget.getBackgroundAsset()).getWidth() > 0) {
                                colorDrawable.setIntrinsicWidth((int) Utils.convertSizeToDeviceDependent(((AssetColor) tempWidget.getBackgroundAsset()).getWidth(), context));
                            }
                            if (((AssetColor) tempWidget.getBackgroundAsset()).getHeight() > 0) {
                                colorDrawable.setIntrinsicHeight((int) Utils.convertSizeToDeviceDependent(((AssetColor) tempWidget.getBackgroundAsset()).getHeight(), context));
                            }

                            // These params use the asset's size even when that size is 0 or
                            // negative, but addView below passes layoutParams, which replace them.
                            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) Utils.convertSizeToDeviceDependent(((AssetColor) tempWidget.getBackgroundAsset()).getWidth(), context), (int) Utils.convertSizeToDeviceDependent(((AssetColor) tempWidget.getBackgroundAsset()).getHeight(), context));
                            viewToAdd.setLayoutParams(lp);

                            if (colorDrawable != null) {
                                tempWidget.setBackDrawable(viewToAdd, colorDrawable);
                            }
                        } else if (tempWidget.getBackgroundAsset() instanceof AssetGradient) {
                            // The array holds one entry per colour and at least two entries. A
                            // single colour leaves the second entry at 0, which is fully
                            // transparent.
                            int colourCount = ((AssetGradient) tempWidget.getBackgroundAsset()).getColours().size();
                            int[] colors = new int[Math.max(2, colourCount)];

                            // Copies the colours in order; with one colour the second slot stays 0
                            // as the comment above explains.
                            for (int j = 0; j < ((AssetGradient) tempWidget.getBackgroundAsset()).getColours().size(); j++) {
                                colors[j] = ((AssetGradient) tempWidget.getBackgroundAsset()).getColours().get(j);
                            }
                            //TODO how to handle more than 2 colours??
                            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                            // The asset's direction is used as the GradientDrawable gradient type,
                            // while the orientation stays fixed at top to bottom.
                            gradient.setGradientType(((AssetGradient) tempWidget.getBackgroundAsset()).getDirection());
                            if (((AssetGradient) tempWidget.getBackgroundAsset()).getCornerRadii() != null) {
                                // Radii are copied after truncation to whole numbers, but only the
                                // first is applied to all corners; an empty list throws
                                // ArrayIndexOutOfBoundsException, caught below.
                                float[] cornerRadius = new float[((AssetGradient) tempWidget.getBackgroundAsset()).getCornerRadii().size()];
                                for (int c = 0; c < ((AssetGradient) tempWidget.getBackgroundAsset()).getCornerRadii().size(); c++) {
                                    cornerRadius[c] = ((AssetGradient) tempWidget.getBackgroundAsset()).getCornerRadii().get(c).intValue();
                                }
                                gradient.setCornerRadius(cornerRadius[0]);
                            }
                            if (gradient != null) {
                                tempWidget.setBackDrawable(viewToAdd, gradient);
                            }
                        }
                        Log.v(TAG, "Adding to parent... " + tempWidget.getType() + ", with children.." + parent.getChildCount());
                        // Reused native controls may still sit in a layout from an earlier render,
                        // and addView throws IllegalStateException for a child that already has a
                        // parent, so it is detached first.
                        if (viewToAdd.getParent() != null)
                            ((ViewGroup) viewToAdd.getParent()).removeView(viewToAdd);
                        parent.addView(viewToAdd, layoutParams);
                        // Each added view asks for focus in turn, so among focusable views the
                        // last one added at this level keeps the request.
                        viewToAdd.requestFocus();
                    }

                    // Logged once per child inside the loop, showing the parent's child count so
                    // far.
                    Log.v(TAG, "Rendering returning view... " + parent + ", with children.." + parent.getChildCount());
                    Log.i(TAG, "Rendering view time... " + (System.currentTimeMillis() - startTime));

                }

            }
        } catch (Exception e) {
            // Any exception ends rendering at this level but keeps the children added so far; an
            // exception inside a recursive call is caught there, so the outer level continues with
            // a partial subtree.
            Log.exception(e);
            Log.e(TAG, "Error occurred while rendering. " + e.getMessage());
        }
        return parent;
    }
}
