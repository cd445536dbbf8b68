/*
 * Turns a player skin's JSON into the objects SkinRenderer draws. parseAssets builds a flat list
 * of named assets and records the skin's baseUrl; parseWidgets then builds the Widget tree and
 * resolves each asset name a widget mentions against that list, so the asset list must exist
 * first. baseUrl is instance state that parseAssets sets before resolving any bitmap url. Each
 * widget type picks its class, and types that carry no extra data become a WidgetButton whose
 * WIDGET_TYPE comes from a name table. On malformed JSON both parse methods return null rather
 * than a partial list.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a player skin: the named assets under "assets" and the tree of widgets under "widgets".
 * It follows the media player's parser for the asset and widget types this package draws.
 */
class SkinParser {

    private static final String TAG = SkinParser.class.getSimpleName();

    /**
     * Overwritten from the skin's "baseUrl" at the start of each parseAssets call, before any
     * bitmap url in that skin is resolved.
     */
    private String baseUrl = "";

    /**
     * A widget of the skin that needs no data beyond its type, its states and, for a hyperlink,
     * its url.
     */
    static class WidgetButton extends WidgetClickable {

        /**
         * Fixed at construction and reported by getType, so this one class serves AUTOHIDE and
         * every type in getButtonType's table.
         */
        private final WIDGET_TYPE mType;
        /**
         * Written directly by parseWidgets from the widget's "url", or null when the widget has
         * none. SkinRenderer's hyperlink click handler passes it to loadHyperlinkUrl.
         */
        private String mUrl;

        WidgetButton(ImageLoader imageLoader, WIDGET_TYPE type) {
            super(imageLoader);
            mType = type;
        }

        String getUrl() {
            return mUrl;
        }

        @Override
        public WIDGET_TYPE getType() {
            return mType;
        }

        @Override
        public WIDGET_BASE_TYPE getBaseType() {
            // Every WidgetButton reports the clickable base type, whatever mType holds.
            return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
        }
    }

    /**
     * Builds one asset per entry of "assets", named by its key: "bitmapFile" (url, clip of [left,
     * top, width, height]), "color" (color, alpha) and "languageNames" (map). Other types are
     * skipped. Returns null when the JSON is malformed.
     */
    ArrayList<BaseAsset> parseAssets(String jsonSkinString) {
        ArrayList<BaseAsset> assets = new ArrayList<>();
        try {
            // Text that is not a JSON object throws here and lands in the catch, so the method
            // returns null.
            JSONObject skinObject = new JSONObject(jsonSkinString);
            // A missing or non-object "assets" leaves the loop unrun, so the result is an empty
            // list, not null.
            JSONObject assetsObjects = skinObject.optJSONObject("assets");
            baseUrl = skinObject.optString("baseUrl", "");
            // JSONObject.names() is null for an empty object; this check keeps an empty "assets"
            // from throwing.
            if (assetsObjects != null && assetsObjects.names() != null) {
                for (int i = 0; i < assetsObjects.names().length(); i++) {
                    String name = assetsObjects.names().getString(i);
                    // An entry that is not an object, or that lacks "type", throws and discards
                    // the whole list, not just that one asset.
                    JSONObject assetObj = assetsObjects.getJSONObject(name);
                    String type = assetObj.getString("type");
                    BaseAsset asset = null;
                    if (type.equalsIgnoreCase("bitmapFile")) {
                        AssetBitmapFile bitmapAsset = new AssetBitmapFile();
                        if (assetObj.has("url")) {
                            // A relative "img/play.png" is resolved to baseUrl followed by
                            // "img/play.png"; a url containing "http" is kept as given.
                            bitmapAsset.setUrl(getImageUrlScheme(assetObj.getString("url")));
                        }
                        if (assetObj.has("clip")) {
                            // The clip is read in the order left, top, width, height. An array
                            // shorter than four throws and voids the whole list.
                            JSONArray clip = assetObj.getJSONArray("clip");
                            bitmapAsset.setClipLeft(clip.getInt(0));
                            bitmapAsset.setClipTop(clip.getInt(1));
                            bitmapAsset.setClipWidth(clip.getInt(2));
                            bitmapAsset.setClipHeight(clip.getInt(3));
                        }
                        asset = bitmapAsset;
                    } else if (type.equalsIgnoreCase("color")) {
                        AssetColor colorAsset = new AssetColor();
                        if (assetObj.has("color")) {
                            colorAsset.setColor(assetObj.getString("color"));
                            // Alpha defaults to 1 and is read only together with a color. A color
                            // asset without "color" is still added, with neither value set.
                            colorAsset.setAlpha((float) assetObj.optDouble("alpha", 1));
                        }
                        asset = colorAsset;
                    } else if (type.equalsIgnoreCase("languageNames") && assetObj.has("map")) {
                        asset = new AssetLanguageNames(assetObj.getJSONObject("map"));
                    } else {
                        Log.e(TAG, "Unrecognised asset type: " + type);
                    }
                    // Only recognised types produce an asset. Each asset takes its key in "assets"
                    // as its name, which is what SkinManager.getAsset looks up later.
                    if (asset != null) {
                        asset.setName(name);
                        assets.add(asset);
                    }
                }
            }
        } catch (JSONException e) {
            Log.exception(e);
            // Null, rather than the assets read so far, tells the caller that the skin could not
            // be read.
            assets = null;
        }
        return assets;
    }

    /**
     * A url with "http" in it is taken as absolute; any other is appended to the skin's baseUrl.
     */
    private String getImageUrlScheme(String imageUrl) {
        // The test is a substring match anywhere in the text, so a relative path that merely
        // contains "http" is also kept unchanged.
        return imageUrl.contains("http") ? imageUrl : baseUrl.concat(imageUrl);
    }

    /**
     * Takes the JSON array of widget objects; "widgets" inside one give its children. Returns
     * null when the JSON is malformed.
     */
    ArrayList<Widget> parseWidgets(String playerId, String jsonWidgetsArray, ArrayList<BaseAsset> assets, ImageLoader imageLoader) {
        ArrayList<Widget> widgets = new ArrayList<>();
        try {
            // Each call parses its own array text. Nested arrays are handed back in as text and
            // parsed by recursion.
            JSONArray widgetsArray = new JSONArray(jsonWidgetsArray);
            for (int k = 0; k < widgetsArray.length(); k++) {
                JSONObject widgetObj = widgetsArray.getJSONObject(k);
                // A widget with no "type" gets "widgets". That matches no branch and is not in the
                // name table, so it becomes a plain Widget container.
                String type = widgetObj.optString("type", "widgets");
                Widget widget;
                if (type.equalsIgnoreCase("autoHideWidget")) {
                    // An autoHideWidget is a WidgetButton of type AUTOHIDE. Its delay defaults to
                    // "3", and SkinRenderer parses it as an integer.
                    widget = new WidgetButton(imageLoader, Widget.WIDGET_TYPE.AUTOHIDE);
                    widget.setWidgetAutohideDelay(widgetObj.optString("delay", "3"));
                } else if (type.equalsIgnoreCase("soundIndicator")) {
                    widget = new WidgetSoundIndicator(imageLoader);
                    ArrayList<BaseAsset> levels = new ArrayList<>();
                    JSONArray levelsArray = widgetObj.optJSONArray("levels");
                    // Level names are resolved in order against the asset list. A missing "levels"
                    // leaves the list empty.
                    for (int i = 0; levelsArray != null && i < levelsArray.length(); i++) {
                        levels.add(SkinManager.getAsset(levelsArray.getString(i), assets));
                    }
                    ((WidgetSoundIndicator) widget).setLevels(levels);
                } else if (type.equalsIgnoreCase("SoundtrackSubtitleButton")) {
                    WidgetSoundtrackSubtitleButton button = new WidgetSoundtrackSubtitleButton(imageLoader);
                    button.setCloseOnSelect(widgetObj.optString("closeOnSelect", "false"));
                    button.setLanguageNamesAsset((AssetLanguageNames) SkinManager.getAsset(widgetObj.optString("languageNamesAsset"), assets));
                    button.setTitle(widgetObj.optString("title", null));
                    // When the skin gives no labels, the headers fall back to "Audio" and
                    // "Subtitle & CC" and the off entry to "Off".
                    button.setAudioHeaderTitle(widgetObj.optString("audioHeaderLabel", "Audio"));
                    button.setSubtitleHeaderTitle(widgetObj.optString("subtitleHeaderLabel", "Subtitle & CC"));
                    button.setOffLabel(widgetObj.optString("offLabel", "Off"));
                    widget = button;
                } else if (type.equalsIgnoreCase("passengerAnnouncementOverlay")) {
                    // The overlay keeps its index and fade steps as the raw text from the skin.
                    widget = new WidgetPassengerAnnouncementOverlay(imageLoader);
                    ((WidgetPassengerAnnouncementOverlay) widget).setIndex(widgetObj.optString("index"));
                    ((WidgetPassengerAnnouncementOverlay) widget).setFadeSteps(widgetObj.optString("fadeSteps"));
                } else {
                    // Any other type is looked up in the button table, ignoring case.
                    Widget.WIDGET_TYPE buttonType = getButtonType(type);
                    if (buttonType != null) {
                        widget = new WidgetButton(imageLoader, buttonType);
                        ((WidgetButton) widget).mUrl = widgetObj.optString("url", null);
                        // The overlays keep their fade steps where other widgets keep their delay.
                        widget.setWidgetAutohideDelay(widgetObj.optString("fadeSteps", null));
                    } else {
                        // A type found nowhere becomes a plain Widget. SkinRenderer may parse its
                        // "delay" as the skin-wide widget auto-hide delay.
                        widget = new Widget();
                        widget.setWidgetAutohideDelay(widgetObj.optString("delay", null));
                    }
                }
                // From here on, every widget gets the same common fields, whatever its type.
                widget.setAccessibilityLabel(widgetObj.optString("accessibilityLabel", ""));
                JSONObject states = widgetObj.optJSONObject("states");
                // States apply only to clickable widgets; other widgets ignore them. Each state
                // name is resolved against the asset list.
                if (states != null && widget instanceof WidgetClickable) {
                    WidgetClickable.ClickStates clickStates = ((WidgetClickable) widget).getClickStates();
                    clickStates.setDisabledAsset(SkinManager.getAsset(states.optString("disabledAsset", null), assets));
                    clickStates.setDownAsset(SkinManager.getAsset(states.optString("downAsset", null), assets));
                    clickStates.setUpAsset(SkinManager.getAsset(states.optString("upAsset", null), assets));
                }
                if (widgetObj.has("widgets")) {
                    // Children are parsed by recursion. A malformed child array makes the inner
                    // call log and return null, and this parent is still added with those null
                    // children.
                    widget.setWidgets(parseWidgets(playerId, widgetObj.getJSONArray("widgets").toString(), assets, imageLoader));
                }
                // Every widget in the tree carries the same player id.
                widget.setPlayerId(playerId);
                widget.setId(widgetObj.optString("id"));
                // Sizes and margins default to "-1", and percents and paddings default to "0".
                // SkinRenderer counts only positive values, so these defaults act as unset.
                widget.setHeight(widgetObj.optString("height", "-1"));
                widget.setPercentHeight(widgetObj.optString("percentHeight", "0"));
                widget.setWidth(widgetObj.optString("width", "-1"));
                widget.setPercentWidth(widgetObj.optString("percentWidth", "0"));
                widget.setTop(widgetObj.optString("top", "-1"));
                widget.setLeft(widgetObj.optString("left", "-1"));
                widget.setRight(widgetObj.optString("right", "-1"));
                widget.setBottom(widgetObj.optString("bottom", "-1"));
                widget.setBackgroundAsset(SkinManager.getAsset(widgetObj.optString("backgroundAsset", null), assets));
                widget.setPaddingBottom(widgetObj.optString("paddingBottom", "0"));
                widget.setPaddingLeft(widgetObj.optString("paddingLeft", "0"));
                widget.setPaddingRight(widgetObj.optString("paddingRight", "0"));
                widget.setPaddingTop(widgetObj.optString("paddingTop", "0"));
                widget.setVerticalAlign(widgetObj.optString("verticalAlign"));
                widget.setHorizontalAlign(widgetObj.optString("horizontalAlign"));
                // generate is called only after every field, children included, has been set, and
                // just before the widget joins the list.
                widget.generate();
                widgets.add(widget);
            }
        } catch (JSONException e) {
            // Any JSON error in this array discards all of its widgets, including those already
            // built.
            Log.exception(e);
            widgets = null;
        }
        return widgets;
    }

    private static Widget.WIDGET_TYPE getButtonType(String type) {
        // Pairs skin type names, matched case-insensitively, with WIDGET_TYPE constant names. For
        // example, "PlayButton" gives PLAYBUTTON and "HYPERLINKBUTTON" gives HYPERLINK_BUTTON.
        String[][] types = {
                {"playButton", "PLAYBUTTON"}, {"pauseButton", "PAUSE_BUTTON"}, {"stopButton", "STOP_BUTTON"},
                {"nextButton", "NEXT_BUTTON"}, {"previousButton", "PREVIOUS_BUTTON"},
                {"fullScreenEnterButton", "FULLSCREEN_ENTER_BUTTON"}, {"fullScreenExitButton", "FULLSCREEN_EXIT_BUTTON"},
                {"scrubBar", "SCRUB_BAR"}, {"volumeBar", "VOLUME_BAR"}, {"hyperlinkbutton", "HYPERLINK_BUTTON"},
                {"currentTimeLabel", "CURRENT_TIME_LABEL"}, {"remainingTimeLabel", "REMAINING_TIME_LABEL"},
                {"durationLabel", "DURATION_LABEL"}, {"SubtitleButton", "SUBTITLE_BUTTON"},
                {"SoundtrackButton", "SOUNDTRACK_BUTTON"}, {"bufferingOverlay", "BUFFERING_OVERLAY"},
                {"playButtonOverlay", "PLAY_BUTTON_OVERLAY"}};
        for (String[] each : types) {
            if (each[0].equalsIgnoreCase(type)) {
                // valueOf throws IllegalArgumentException if a right-hand name is not a
                // WIDGET_TYPE constant.
                return Widget.WIDGET_TYPE.valueOf(each[1]);
            }
        }
        // Null sends the caller to the plain Widget branch.
        return null;
    }
}
