/*
 * Walks a Widget tree built by SkinParser and returns a RelativeLayout with one view per child
 * widget, recursing for containers, auto-hide groups and announcement overlays. Control widgets
 * get no new views: their views come from the CustomSkinView getters. Several cases also store
 * settings or views on that skinView, such as the auto-hide delay and view, overlay timeouts, and
 * the soundtrack and subtitle lists and titles. Each placed view then takes its state images,
 * background, accessibility label, padding and layout params from its widget. Any exception stops
 * the walk, but the layout built up to that point is still returned.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * Builds the view tree of a player skin from its Widget tree. The player's controls come from the
 * CustomSkinView; containers and hyperlinks are made here. It follows the media player's renderer.
 */
class SkinRenderer {

    private static final String TAG = SkinRenderer.class.getSimpleName();

    /**
     * Renders the children of the widget into a layout, which is returned even when rendering
     * stops at a malformed widget.
     */
    static View renderSkin(String playerId, Widget widget, IAvod avod, Context context, CustomSkinView skinView,
                           final IJsCallbacks callbacks, ImageLoader imageLoader, String baseUrl) {
        // The layout fills its parent; each child's place comes from getLayoutParams.
        RelativeLayout parent = new RelativeLayout(context);
        parent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        try {
            // Only the children are rendered here. When this layout comes from a recursive call,
            // the caller applies the given widget's own background, padding and layout params to
            // it.
            for (final Widget tempWidget : widget.getWidgets()) {
                View viewToAdd = null;
                // For WidgetButtons from the name table, this holds the fade steps; for other
                // widgets it holds the "delay" that SkinParser stored.
                String delay = tempWidget.getWidgetAutohideDelay();
                switch (tempWidget.getType()) {
                    case WIDGET:
                        // A WIDGET with children renders as a nested layout. A childless one is an
                        // empty spacer view, and its delay, if set, becomes the skin-wide widget
                        // auto-hide delay.
                        if (tempWidget.getWidgets().size() > 0) {
                            viewToAdd = renderSkin(playerId, tempWidget, avod, context, skinView, callbacks, imageLoader, baseUrl);
                        } else {
                            viewToAdd = new View(context);
                            if (delay != null)
                                skinView.setWidgetAutohideDelay(Integer.parseInt(delay));
                        }
                        break;
                    case AUTOHIDE:
                        viewToAdd = renderSkin(playerId, tempWidget, avod, context, skinView, callbacks, imageLoader, baseUrl);
                        // SkinParser gives AUTOHIDE widgets a default of "3", so parseInt always
                        // gets text. Non-numeric text throws and ends the walk, and the layout
                        // built so far is returned.
                        skinView.setAutohideDelay(Integer.parseInt(delay));
                        skinView.setAutohideView(viewToAdd);
                        break;
                    case PA_OVERLAY:
                        viewToAdd = renderSkin(playerId, tempWidget, avod, context, skinView, callbacks, imageLoader, baseUrl);
                        // Hidden until a PA starts.
                        viewToAdd.setVisibility(View.GONE);
                        skinView.setPAOverlayView(viewToAdd);
                        break;
                    case PLAYBUTTON:
                        // The control views belong to skinView and are reused across renders. That
                        // is why they are detached from any earlier parent before being added.
                        viewToAdd = skinView.getPlayButton();
                        break;
                    case PAUSE_BUTTON:
                        viewToAdd = skinView.getPauseButton();
                        break;
                    case STOP_BUTTON:
                        viewToAdd = skinView.getStopButton();
                        break;
                    case NEXT_BUTTON:
                        viewToAdd = skinView.getNextButton();
                        break;
                    case PREVIOUS_BUTTON:
                        viewToAdd = skinView.getPreviousButton();
                        break;
                    case FULLSCREEN_ENTER_BUTTON:
                        viewToAdd = skinView.getFullScreenEntryButton();
                        break;
                    case FULLSCREEN_EXIT_BUTTON:
                        viewToAdd = skinView.getFullScreenExitButton();
                        break;
                    case SCRUB_BAR:
                        viewToAdd = skinView.getProgressBar();
                        break;
                    case VOLUME_BAR:
                        viewToAdd = skinView.getVolumeBar();
                        break;
                    case CURRENT_TIME_LABEL:
                        viewToAdd = skinView.getCurrentTimeLabel();
                        break;
                    case REMAINING_TIME_LABEL:
                        viewToAdd = skinView.getRemainingTimeLabel();
                        break;
                    case DURATION_LABEL:
                        viewToAdd = skinView.getDurationTimeLable();
                        break;
                    case SOUND_INDICATOR:
                        // The indicator view is fetched for this widget, then given the widget and
                        // its level assets before it is placed.
                        SoundIndicatorView soundIndicatorView = skinView.getSoundIndicatorView((WidgetSoundIndicator) tempWidget);
                        soundIndicatorView.setSoundIndicatorWidget((WidgetSoundIndicator) tempWidget);
                        soundIndicatorView.setSoundIndicatorAsset();
                        viewToAdd = soundIndicatorView;
                        break;
                    case SUBTITLE_BUTTON:
                        viewToAdd = skinView.getSubtitleButton();
                        // Separate subtitle or soundtrack buttons switch combined mode off, and
                        // the combined button switches it on. The last such widget rendered
                        // therefore decides the mode.
                        skinView.setCombinedSoundtrackSubtitle(false);
                        break;
                    case SOUNDTRACK_BUTTON:
                        viewToAdd = skinView.getSoundTrackButton();
                        skinView.setCombinedSoundtrackSubtitle(false);
                        break;
                    case SOUNDTRACK_SUBTITLE_BUTTON:
                        WidgetSoundtrackSubtitleButton button = (WidgetSoundtrackSubtitleButton) tempWidget;
                        viewToAdd = skinView.getSoundTrackSubtitleButton();
                        skinView.setCombinedSoundtrackSubtitle(true);
                        // Both lists use the same language map. Without the asset, the lists keep
                        // whatever they held before.
                        if (button.getLanguageNamesAsset() != null) {
                            skinView.setSoundtrackList(button.getLanguageNamesAsset().getLanguageMap());
                            skinView.setSubtitleList(button.getLanguageNamesAsset().getLanguageMap());
                        }
                        skinView.setSoundtrackSubtitleListTitle(button.getTitle());
                        skinView.setSoundtrackListTitle(button.getAudioHeaderTitle());
                        skinView.setSubtitleListTitle(button.getSubtitleHeaderTitle());
                        skinView.setSubtitleOffLabel(button.getOffLabel());
                        break;
                    case HYPERLINK_BUTTON:
                        viewToAdd = skinView.getHyperLinkButton();
                        // The listener reads the url at tap time from the widget captured here.
                        // SkinParser builds every HYPERLINK_BUTTON widget as a WidgetButton, so
                        // the cast holds for its trees.
                        viewToAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callbacks.loadHyperlinkUrl(((SkinParser.WidgetButton) tempWidget).getUrl());
                            }
                        });
                        break;
                    case PLAY_BUTTON_OVERLAY:
                        viewToAdd = skinView.getPlayOverlayButton();
                        // Missing or empty fade steps leave the timeout unchanged. Both overlays
                        // write the same timeout, so the later one rendered wins.
                        if (delay != null && !delay.isEmpty())
                            skinView.setOverlayTimeout(Integer.parseInt(delay));
                        skinView.setPlayOverlayView(viewToAdd);
                        break;
                    case BUFFERING_OVERLAY:
                        viewToAdd = skinView.getBufferingOveralyButton();
                        if (delay != null && !delay.isEmpty())
                            skinView.setOverlayTimeout(Integer.parseInt(delay));
                        skinView.setBufferingOverlayView(viewToAdd);
                        break;
                    default:
                        // Unhandled types leave viewToAdd null, so nothing is added for them.
                        Log.w(TAG, "Widget not drawn: " + tempWidget.getType());
                        break;
                }
                if (viewToAdd != null) {
                    // State images are set only when a clickable widget sits on an ImageButton
                    // view.
                    if (tempWidget instanceof WidgetClickable && viewToAdd instanceof ImageButton) {
                        ((WidgetClickable) tempWidget).setImageDrawable((ImageButton) viewToAdd);
                    }
                    // Only color and bitmap assets change the background, and a bitmap arrives
                    // asynchronously.
                    setBackground(viewToAdd, tempWidget.getBackgroundAsset(), imageLoader);
                    viewToAdd.setContentDescription(tempWidget.getAccessibilityLabel());
                    // Paddings of zero or less become 0 through toDevice.
                    viewToAdd.setPadding(toDevice(tempWidget.getPaddingLeft(), context), toDevice(tempWidget.getPaddingTop(), context),
                            toDevice(tempWidget.getPaddingRight(), context), toDevice(tempWidget.getPaddingBottom(), context));
                    // Native controls may still sit in the layout of an earlier render.
                    if (viewToAdd.getParent() != null)
                        ((android.view.ViewGroup) viewToAdd.getParent()).removeView(viewToAdd);
                    parent.addView(viewToAdd, getLayoutParams(tempWidget, context));
                }
            }
        } catch (Exception e) {
            Log.exception(e);
            Log.e(TAG, "Error occurred while rendering. " + e.getMessage());
        }
        return parent;
    }

    /**
     * Sizes and margins in dp; a widget between a left and a right margin stretches between them,
     * and a percent size of 100 fills the parent.
     */
    private static RelativeLayout.LayoutParams getLayoutParams(Widget widget, Context context) {
        int width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // Width fills the parent when percentWidth is 100 or more, or when there is no positive
        // width but both the left and right margins are positive. For example, width -1 with left
        // 10 and right 10 gives MATCH_PARENT, width 50 gives 50 converted, and anything else gives
        // WRAP_CONTENT. A percent below 100 has no effect.
        if (widget.getPercentWidth() >= 100 || widget.getWidth() <= 0 && widget.getLeft() > 0 && widget.getRight() > 0) {
            width = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else if (widget.getWidth() > 0) {
            width = Utils.convertSizeToDeviceDependent(widget.getWidth(), context);
        }
        // Height follows the same rules, using top and bottom.
        if (widget.getPercentHeight() >= 100 || widget.getHeight() <= 0 && widget.getTop() > 0 && widget.getBottom() > 0) {
            height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else if (widget.getHeight() > 0) {
            height = Utils.convertSizeToDeviceDependent(widget.getHeight(), context);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // Margins pass through toDevice, so the "-1" defaults become 0.
        layoutParams.setMargins(toDevice(widget.getLeft(), context), toDevice(widget.getTop(), context),
                toDevice(widget.getRight(), context), toDevice(widget.getBottom(), context));
        if (widget.getHorAlignment() == Widget.HORIZONTAL_ALIGNMENT.LEFT) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (widget.getHorAlignment() == Widget.HORIZONTAL_ALIGNMENT.RIGHT) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            // Any alignment other than LEFT or RIGHT, an unset one included, centres the view
            // horizontally.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        if (widget.getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.TOP) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (widget.getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.BOTTOM) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            // Likewise, anything other than TOP or BOTTOM centres the view vertically.
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        return layoutParams;
    }

    /**
     * Only positive sizes count; others give 0.
     */
    private static int toDevice(int size, Context context) {
        // For example, -1 gives 0 without calling the converter, while 8 gives 8 converted by
        // Utils for the device.
        return size > 0 ? Utils.convertSizeToDeviceDependent(size, context) : 0;
    }

    private static void setBackground(final View view, BaseAsset asset, ImageLoader imageLoader) {
        // Other asset types, and null (for which instanceof is false), leave the background
        // unchanged.
        if (asset instanceof AssetColor) {
            view.setBackground(new ColorDrawable(((AssetColor) asset).getColor()));
        } else if (asset instanceof AssetBitmapFile && imageLoader != null) {
            // The bitmap is set later through the listener. The final view captured here is the
            // one updated.
            imageLoader.get(((AssetBitmapFile) asset).getUrl(), new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed load is only logged, and the view keeps its previous background.
                    Log.e(TAG, "onErrorResponse: " + error.getMessage());
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                    // Volley's ImageLoader may first call back immediately without a bitmap; that
                    // call is skipped and the later one sets the image.
                    if (imageContainer.getBitmap() != null) {
                        view.setBackground(new BitmapDrawable(view.getResources(), imageContainer.getBitmap()));
                    }
                }
            });
        }
    }
}
