/*
 * Turns a skin JSON description into model objects in two passes. parseAssets reads the named
 * asset definitions of a skin object into BaseAsset subclasses. parseWidgets reads a JSON array of
 * widget definitions into a tree of Widget objects, resolving every asset reference by name
 * against that asset list through SkinManager.getAsset. parseAssets therefore has to run first:
 * its list is the lookup table for widgets, and it stores the skin's baseUrl, which
 * getImageUrlScheme prepends to relative bitmap URLs. Each widget entry picks a Widget subclass
 * from its type, receives type-specific settings and then the common layout fields, and is
 * finished with generate(); a nested widgets array recurses. Both parse methods return null, not a
 * partial list, when a JSONException reaches their outer catch.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.streaming.R;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that is responsible for parsing of skin resources specified via setSkin,
 * and providing model objects of those assets, widgets and other skin data.
 *
 */
class SkinParser {

	/**
	 * Tag for every log line this class writes, including the verbose dumps of the raw skin string
	 * and of individual asset values.
	 */
	private static final String TAG = SkinParser.class.getSimpleName();

	/**
	 * Keys and type names read from the skin JSON. Type comparisons use equalsIgnoreCase, so the
	 * case of a type value does not matter, but key lookups through has, get and opt are
	 * case-sensitive.
	 */
	private static final String ASSETS = "assets";
	private static final String BASE_URL = "baseUrl";
	private static final String TYPE = "type";
	private static final String GRADIENT = "gradient";
	private static final String URL = "url";
	private static final String DATA = "data";
	private static final String CLIP = "clip";
	private static final String COLOR = "color";
	private static final String FONT = "font";
	private static final String FONT_FORMAT = "fontFormat";
	private static final String RATIOS = "ratios";
	private static final String BITMAP_FILE = "bitmapFile";
	private static final String BITMAP_BASE64_FILE = "bitmapBase64";
	private static final String DIRECTION = "direction";
	private static final String DEGREES = "degrees";
	private static final String COLORS = "colors";
	private static final String ALPHA = "alpha";
	private static final String BORDER_RADIUS = "borderRadius";
	private static final String FONT_ASSET = "fontAsset";
	private static final String FONT_SIZE = "fontSize";
	private static final String LANGUAGE_NAMES = "languageNames";
	private static final String LANGUAGE_NAMES_ASSETS = "languageNamesAsset";
	private static final String LEVELS = "levels";
	private static final String HEIGHT = "height";
	private static final String PERCENT_HEIGHT = "percentHeight";
	private static final String ID = "id";
	private static final String LEFT = "left";
	private static final String RIGHT = "right";
	private static final String TOP = "top";
	private static final String BOTTOM = "bottom";
	private static final String PADDING_BOTTOM = "paddingBottom";
	private static final String PADDING_LEFT = "paddingLeft";
	private static final String PADDING_RIGHT = "paddingRight";
	private static final String PADDING_TOP = "paddingTop";
	private static final String VERTICAL_ALIGN = "verticalAlign";
	private static final String HORIZONTAL_ALIGN = "horizontalAlign";
	private static final String WIDGETS = "widgets";
	private static final String WIDGET = "widget";
	private static final String AUTO_HIDE_WIDGET = "autoHideWidget";
	private static final String INDEX = "index";
	private static final String SCRUB_BAR = "scrubBar";
	private static final String HYPER_LINK_BUTTON = "hyperlinkbutton";
	private static final String PLAY_BUTTON = "playButton";
	private static final String STOP_BUTTON = "stopButton";
	private static final String PAUSE_BUTTON = "pauseButton";
	private static final String NEXT_BUTTON = "nextButton";
	private static final String PREVIOUS_BUTTON = "previousButton";
	private static final String SKIP_AD_BUTTON = "skipAdvertisementButton";
	private static final String CURRENT_TIME_LABEL = "currentTimeLabel";
	private static final String REMAINING_TIME_LABEL = "remainingTimeLabel";
	private static final String DURATION_LABEL = "durationLabel";
	private static final String UP_ASSET = "upAsset";
	private static final String DOWN_ASSET = "downAsset";
	private static final String DISABLED_ASSET = "disabledAsset";
	private static final String SCRUBBER = "scrubber";
	private static final String TRACK_ASSET = "trackAsset";
	private static final String TRACK_HEIGHT = "trackHeight";
	private static final String PROGRESS_ASSET = "progressAsset";
	private static final String SOUND_INDICATOR = "soundIndicator";
	private static final String VOLUME_BAR = "volumeBar";
	private static final String SUBTITLE_BUTTON = "SubtitleButton";
	private static final String SUBTITLE_HEADER_LABEL = "subtitleHeaderLabel";
	private static final String AUDIO_HEADER_LABEL = "audioHeaderLabel";
	private static final String TITLE = "title";
	private static final String OFF_LABEL = "offLabel";
	private static final String BACKGROUND_ASSET = "backgroundAsset";
	private static final String WIDTH = "width";
	private static final String PERCENT_WIDTH = "percentWidth";
	private static final String SOUNDTRACK_BUTTON = "SoundtrackButton";
	private static final String BUFFERING_OVERLAY = "bufferingOverlay";
	private static final String SOUNDTRACK_SUBTITLE_BUTTON = "SoundtrackSubtitleButton";
	private static final String LABEL = "label";
	private static final String PLAY_BUTTON_OVERLAY = "playButtonOverlay";
	private static final String CLOSE_ON_SELECT = "closeOnSelect";
	private static final String PA_OVERLAY = "passengerAnnouncementOverlay";
	private static final String ACCESSIBILITY_LABEL = "accessibilityLabel";
	private static final String DELAY = "delay";
	private static final String STATES = "states";
	private static final String FADE_STEPS = "fadeSteps";
	private static final String ALIGN = "align";
	private static final String FULL_SCREEN_ENTER_BUTTON = "fullScreenEnterButton";
	private static final String FULL_SCREEN_EXIT_BUTTON = "fullScreenExitButton";
	private static final String TEXT = "text";
	/**
	 * getImageUrlScheme matches these anywhere inside a URL, not only at its start.
	 */
	private static final String HTTP = "http";
	private static final String HTTPS = "https";
	/**
	 * Key of the object inside a languageNames asset; that object is handed whole to
	 * AssetLanguageNames.
	 */
	private static final String MAP = "map";

	/**
	 * Set by each parseAssets call from the skin's baseUrl key, with an empty string when the key
	 * is absent, and read by getImageUrlScheme. It persists between calls, so it reflects the most
	 * recent input whose outer JSON parsed successfully.
	 */
	private String baseUrl = "";
	/**
	 * Passed to every widget constructor and used to read localized default labels. It may be
	 * null, which every label fallback checks before touching resources.
	 */
	private Context mContext;

	/**
	 * Only stores the context; nothing is parsed until parseAssets or parseWidgets is called.
	 */
	SkinParser(Context context) {
		mContext = context;
	}

	/**
	 * Parses a full skin JSON object and returns one asset per recognised entry under its assets
	 * object, each named after its key. Entries of an unknown type are logged and skipped, and a
	 * languageNames entry without a map is skipped silently. A skin with no assets object, or an
	 * empty one, yields an empty list. Any JSONException (invalid JSON, a missing type, a clip or
	 * borderRadius array that is too short, a non-numeric number) discards all work and returns
	 * null.
	 */
	ArrayList<BaseAsset> parseAssets(String jsonSkinString) {

		// Filled in key order and returned only if the loop finishes without a JSONException.
		ArrayList<BaseAsset> assets = new ArrayList<>();

		Log.v(TAG, "Skinjson in parseAssets" + jsonSkinString);
		try {
			JSONObject skinObject = new JSONObject(jsonSkinString);

			// optJSONObject returns null when assets is missing or is not an object, and the check
			// below turns that into an empty result rather than an error.
			JSONObject assetsObjects = skinObject.optJSONObject(ASSETS);

			// Must be stored before the loop, because getImageUrlScheme reads this field while
			// bitmap entries are parsed.
			baseUrl = skinObject.optString(BASE_URL, "");
			Log.v(TAG, "BaseUrl in SetSkin" + baseUrl);

			// names() is null for an empty object, so both checks are needed before iterating.
			// Entries are visited in names() order, and that is also the order of the returned
			// list.
			if (assetsObjects != null && assetsObjects.names() != null) {
				Log.v(TAG, "asset keys: " + assetsObjects.names());
				for (int i = 0; i < assetsObjects.names().length(); i++) {
					// getJSONObject throws if an entry's value is not an object, which aborts the
					// whole parse.
					JSONObject assetObj = assetsObjects.getJSONObject(assetsObjects.names().getString(i));
					// The type comparison ignores case, so bitmapfile and BitmapFile both match.
					// getString throws when type is missing, which nulls the result.
					if (assetObj.getString(TYPE).equalsIgnoreCase(BITMAP_FILE)) {
						AssetBitmapFile bitmapAsset = new AssetBitmapFile();
						bitmapAsset.setName(assetsObjects.names().getString(i));

						// url is optional. When it is absent, setUrl is never called for this
						// asset.
						if (assetObj.has(URL)) {
							Log.v(TAG, "Bitmap Asset: background Asset = "+bitmapAsset.getName()+", url = "+assetObj.getString(URL));
							bitmapAsset.setUrl(getImageUrlScheme(assetObj.getString(URL)));
						}
						if (assetObj.has(CLIP)) {
							// clip is read by position as left, top, width and height. For
							// example, [0, 40, 32, 32] selects a 32-by-32 region starting 40
							// pixels down. Fewer than four entries throws and nulls the whole
							// result, and extra entries are ignored.
							JSONArray clipsArray = assetObj.getJSONArray(CLIP);
							bitmapAsset.setClipLeft(clipsArray.getInt(0));
							bitmapAsset.setClipTop(clipsArray.getInt(1));
							bitmapAsset.setClipWidth(clipsArray.getInt(2));
							bitmapAsset.setClipHeight(clipsArray.getInt(3));
						}

						assets.add(bitmapAsset);
					} else if (assetObj.getString(TYPE).equalsIgnoreCase(BITMAP_BASE64_FILE)) {
						AssetBitmapBase64File bitmapAsset = new AssetBitmapBase64File();
						bitmapAsset.setName(assetsObjects.names().getString(i));

						// The base64 text is stored exactly as given; it is not decoded here.
						if (assetObj.has(DATA)) {
							Log.v(TAG, "Bitmap Asset: background Asset = "+bitmapAsset.getName()+", data = "+assetObj.getString(DATA));
							bitmapAsset.setBase64Data(assetObj.getString(DATA));
						}
						// Uses the same positional clip layout and the same four-entry requirement
						// as bitmap files.
						if (assetObj.has(CLIP)) {
							JSONArray clipsArray = assetObj.getJSONArray(CLIP);
							bitmapAsset.setClipLeft(clipsArray.getInt(0));
							bitmapAsset.setClipTop(clipsArray.getInt(1));
							bitmapAsset.setClipWidth(clipsArray.getInt(2));
							bitmapAsset.setClipHeight(clipsArray.getInt(3));
						}

						assets.add(bitmapAsset);
					} else if (assetObj.getString(TYPE).equalsIgnoreCase(GRADIENT)){
						AssetGradient gradientAsset = new AssetGradient();
						gradientAsset.setName(assetsObjects.names().getString(i));

						Log.v(TAG, "Gradient Asset: background Asset = "+gradientAsset.getName()+", ratios");
						// Ratios and colors are kept as separate lists in array order; nothing
						// here checks that their lengths match.
						if (assetObj.has(RATIOS)) {
							JSONArray ratiosArray = assetObj.getJSONArray(RATIOS);
							List<Integer> ratiosList = new ArrayList<>();
							for (int j = 0; j < ratiosArray.length(); j++) {
								ratiosList.add(ratiosArray.getInt(j));
							}
							gradientAsset.setRatios(ratiosList);
						}
						if (assetObj.has(DIRECTION)) {
							Log.v(TAG, "Gradient Asset: background Asset = "+gradientAsset.getName()+", direction = "+assetObj.getString(DIRECTION));
							gradientAsset.setDirection(assetObj.getString(DIRECTION));
						}
						// degrees is logged as a string but stored through getInt, so a numeric
						// string such as "45" is accepted, while a non-numeric value throws.
						if (assetObj.has(DEGREES)) {
							Log.v(TAG, "Gradient Asset: background Asset = "+gradientAsset.getName()+", degrees = "+assetObj.getString(DEGREES));
							gradientAsset.setDegrees(assetObj.getInt(DEGREES));
						}
						if (assetObj.has(COLORS)) {
							Log.v(TAG, "Gradient Asset: background Asset = "+gradientAsset.getName()+", colors = "+assetObj.getString(COLORS));
							JSONArray colorArray = assetObj.getJSONArray(COLORS);
							List<String> colorsList = new ArrayList<>();
							for (int j = 0; j < colorArray.length(); j++) {
								colorsList.add(colorArray.getString(j));
							}
							gradientAsset.setColors(colorsList);
						}
						// Gradient corner radii are kept as a list of any length, unlike color
						// assets, which read exactly four corners.
						if (assetObj.has(BORDER_RADIUS)) {
							JSONArray borderRadiiArray = assetObj.getJSONArray(BORDER_RADIUS);
							List<Integer> radiiList = new ArrayList<>();
							for (int j = 0; j < borderRadiiArray.length(); j++) {
								radiiList.add(borderRadiiArray.getInt(j));
							}
							gradientAsset.setCornerRadii(radiiList);
							Log.v(TAG, "Gradient Asset: background Asset = "+gradientAsset.getName()+", borderRadius = "+gradientAsset.getCornerRadii());
						}
						assets.add(gradientAsset);
					} else if (assetObj.getString(TYPE).equalsIgnoreCase(COLOR)) {
						AssetColor colorAsset = new AssetColor();
						colorAsset.setName(assetsObjects.names().getString(i));
						// alpha is read only when a color is given. It defaults to "1" and is
						// parsed by Float.valueOf, so "0.5" gives 0.5f. A non-numeric alpha raises
						// NumberFormatException, which is not a JSONException, so the handler
						// below does not catch it.
						if (assetObj.has(COLOR)) {
							Log.v(TAG, "Color Asset: background Asset = "+colorAsset.getName()+", color = "+assetObj.getString(COLOR));
							colorAsset.setColor(assetObj.getString(COLOR));
							colorAsset.setAlpha(Float.valueOf(assetObj.optString(ALPHA, "1")));
						}
						if (assetObj.has(BORDER_RADIUS)) {
							// Corners are read clockwise from the top-left, so [4, 4, 0, 0] rounds
							// only the top corners. Fewer than four values throws and nulls the
							// result.
							JSONArray borderRadiusJson = assetObj.getJSONArray(BORDER_RADIUS);
							colorAsset.setTopLeftBorder(borderRadiusJson.getInt(0));
							colorAsset.setTopRightBorder(borderRadiusJson.getInt(1));
							colorAsset.setBottomRightBorder(borderRadiusJson.getInt(2));
							colorAsset.setBottomLeftBorder(borderRadiusJson.getInt(3));
						}

						// width and height are optional and are set only when present.
						if (assetObj.has(WIDTH)) {
							colorAsset.setWidth(assetObj.getInt(WIDTH));
						}
						if (assetObj.has(HEIGHT)) {
							colorAsset.setHeight(assetObj.getInt(HEIGHT));
						}
						assets.add(colorAsset);
					}else if (assetObj.getString(TYPE).equalsIgnoreCase(FONT_FORMAT)) {
						AssetFontFormat fontAsset = new AssetFontFormat();
						fontAsset.setName(assetsObjects.names().getString(i));
						// fontSize and color are read only when font is present, and fontSize is
						// then required, since getString throws if it is missing. Integer.valueOf
						// needs an integer string: "18" works, but "18.5" raises
						// NumberFormatException. The text color defaults to #000000.
						if (assetObj.has(FONT)) {
							Log.v(TAG, "Font Asset: background Asset = "+fontAsset.getName()+", font = "+assetObj.getString(FONT));
							fontAsset.setFont(assetObj.getString(FONT));
							fontAsset.setFontSize(Integer.valueOf(assetObj.getString(FONT_SIZE)));
							fontAsset.setColor(assetObj.optString(COLOR, "#000000"));
						}
						assets.add(fontAsset);
					} else if (assetObj.getString(TYPE).equalsIgnoreCase(LANGUAGE_NAMES)){
						// Without a map, the entry produces no asset and no log line.
						if (assetObj.has(MAP)){
							JSONObject map = assetObj.getJSONObject(MAP);
							AssetLanguageNames languageNamesAsset = new AssetLanguageNames(map);
							languageNamesAsset.setName(assetsObjects.names().getString(i));

							Log.v(TAG, "LanguageNames Asset = " + languageNamesAsset.getName() + ", map = " + assetObj.getJSONObject(MAP));
							Log.v(TAG,"Language Names Asset: = " + languageNamesAsset.toString());
							assets.add(languageNamesAsset);
						}
					} else {
						// The entry is not added to the list, so a widget naming it resolves
						// against a list that lacks it.
						Log.e(TAG,"Unrecognised asset type: " + assetObj.getString(TYPE));
					}
				}
			}
		} catch (JSONException e) {
			// A JSON error anywhere in the loop lands here, so the partly built list is dropped
			// and callers receive null.
			Log.exception(e);
			assets = null;
		}
		return assets;
	}

	/**
	 * Resolves a bitmap URL. Any value containing http, which covers https too, is returned
	 * unchanged; anything else is appended directly to baseUrl with no separator. With baseUrl
	 * "skin/" and url "img/play.png" the result is "skin/img/play.png", but with baseUrl "skin" it
	 * is "skinimg/play.png". The test is a substring match, not a prefix check.
	 */
	private String getImageUrlScheme(String imageUrl) {
		String imageUrlScheme;

		if (imageUrl.contains(HTTP) || imageUrl.contains(HTTPS)) {
			imageUrlScheme = imageUrl;
		} else {
			imageUrlScheme = baseUrl.concat(imageUrl);
		}
		return imageUrlScheme;
	}

	/**
	 * Parses a JSON array of widget definitions into Widget objects in array order, resolving
	 * every asset name against assets. playerId is stamped on each widget and passed down to
	 * nested arrays, which are parsed by recursive calls sharing the same assets list and image
	 * loader. Returns null if the string is not a JSON array or if a JSONException escapes to the
	 * outer catch at this level.
	 */
	ArrayList<Widget> parseWidgets(String playerId, String jsonSkinString, ArrayList<BaseAsset> assets, ImageLoader imageLoader) {
		ArrayList<Widget> widgets = new ArrayList<>();
		Widget widget;
		try {
			// Unlike parseAssets, the input here is a bare array, not the full skin object. The
			// recursion further down feeds nested widgets arrays back in as strings.
			JSONArray widgetsArray = new JSONArray(jsonSkinString);
			Log.v(TAG, "widget keys: " + widgetsArray.length());
			Log.v(TAG,"Asset keys: " + widgetsArray.length());
			for (int k = 0; k < widgetsArray.length(); k++) {
				JSONObject widgetObj = widgetsArray.getJSONObject(k);
				// A missing type defaults to widgets, which matches none of the branches below and
				// so falls through to the generic Widget case.
				String type = widgetObj.optString(TYPE, WIDGETS);

				// A plain widget gets an autohide delay of "-1" unless delay is given, while
				// autoHideWidget below defaults to "3". Both pass the value on as a string.
				if (type.equalsIgnoreCase(WIDGET)){
					widget = new Widget(mContext, imageLoader);
					((Widget) widget).setWidgetAutohideDelay(widgetObj.optString(DELAY, "-1"));
				} else if (type.equalsIgnoreCase(AUTO_HIDE_WIDGET)) {
					widget = new WidgetAutoHide(mContext, imageLoader);
					((WidgetAutoHide) widget).setAutohideDelay(widgetObj.optString(DELAY, "3"));
				} else if (type.equalsIgnoreCase(SCRUB_BAR)) {
					// Every accessibility label in this chain uses the same fallback order: first
					// the accessibilityLabel JSON value, then the matching string resource if the
					// context and its resources exist and the string is non-empty, then a fixed
					// English label. Titles, header labels and off labels below follow the same
					// order.
					widget = new WidgetScrubBar(mContext, imageLoader);
					((WidgetScrubBar) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.scrub_bar_accessibility_label).isEmpty()) ? mContext.getResources().getString(R.string.scrub_bar_accessibility_label) : "Scrub Bar"));
				} else if (type.equalsIgnoreCase(HYPER_LINK_BUTTON)) {
					// url is optional; optString yields an empty string when it is absent.
					widget = new WidgetHyperlinkButton(mContext, imageLoader);
					((WidgetHyperlinkButton) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.hyper_link_accessibility_label).isEmpty()) ? mContext.getResources().getString(R.string.hyper_link_accessibility_label) : "Hyperlink"));
					((WidgetHyperlinkButton) widget).setUrl(widgetObj.optString(URL));
				} else if (type.equalsIgnoreCase(PLAY_BUTTON)) {
					widget = new WidgetPlayButton(mContext, imageLoader);
					((WidgetPlayButton) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.play_accessibility_label).isEmpty()) ? mContext.getResources().getString(R.string.play_accessibility_label) : "Play"));
				} else if (type.equalsIgnoreCase(PAUSE_BUTTON)) {
					widget = new WidgetPauseButton(mContext, imageLoader);
					((WidgetPauseButton) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.pause_accessibility_label).isEmpty()) ? mContext.getResources().getString(R.string.pause_accessibility_label) : "Pause"));
				} else if (type.equalsIgnoreCase(NEXT_BUTTON)) {
					widget = new WidgetNextButton(mContext, imageLoader);
					((WidgetNextButton) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.next_accessibility_label).isEmpty()) ? mContext.getResources().getString(R.string.next_accessibility_label) : "Next"));
				} else if (type.equalsIgnoreCase(PREVIOUS_BUTTON)) {
					widget = new WidgetPreviousButton(mContext, imageLoader);
					((WidgetPreviousButton) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.previous_accessibility_label).isEmpty()) ? mContext.getResources().getString(R.string.previous_accessibility_label) : "Previous"));
				} else if (type.equalsIgnoreCase(STOP_BUTTON)) {
					widget = new WidgetStopButton(mContext, imageLoader);
					((WidgetStopButton) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.stop_accessibility_label).isEmpty()) ? mContext.getResources().getString(R.string.stop_accessibility_label) : "Stop"));
				} else if (type.equalsIgnoreCase(SKIP_AD_BUTTON)) {
					widget = new WidgetSkipAdButton(mContext, imageLoader);
					((WidgetSkipAdButton) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.skip_ad_accessibility_label).isEmpty()) ? mContext.getResources().getString(R.string.skip_ad_accessibility_label) : "Skip Advertisement"));
				} else if (type.equalsIgnoreCase(FULL_SCREEN_ENTER_BUTTON)) {
					widget = new WidgetFullScreenEnterButton(mContext, imageLoader);
					((WidgetFullScreenEnterButton) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.enter_fullscreen_accessibility_label).isEmpty()) ? mContext.getResources().getString(R.string.enter_fullscreen_accessibility_label) : "Enter FullScreen"));
				} else if (type.equalsIgnoreCase(FULL_SCREEN_EXIT_BUTTON)) {
					widget = new WidgetFullScreenExitButton(mContext, imageLoader);
					((WidgetFullScreenExitButton) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.exit_fullscreen_accessibility_label).isEmpty()) ? mContext.getResources().getString(R.string.exit_fullscreen_accessibility_label) : "Exit FullScreen"));
				} else if (type.equalsIgnoreCase(CURRENT_TIME_LABEL)) {
					// Time and text labels look up their font by the fontAsset name and cast the
					// result to AssetFontFormat, so naming an asset of any other type fails the
					// cast with ClassCastException.
					widget = new WidgetCurrentTimeLabel(mContext, imageLoader);
					((WidgetCurrentTimeLabel) widget).setFontAsset((AssetFontFormat) SkinManager.getAsset(widgetObj.optString(FONT_ASSET), assets));
				} else if (type.equalsIgnoreCase(REMAINING_TIME_LABEL)){
					widget = new WidgetRemainingTimeLabel(mContext, imageLoader);
					((WidgetRemainingTimeLabel) widget).setFontAsset((AssetFontFormat) SkinManager.getAsset(widgetObj.optString(FONT_ASSET), assets));
				} else if (type.equalsIgnoreCase(LABEL)) {
					// text defaults to an empty string when absent.
					widget = new WidgetLabel(mContext, imageLoader);
					((WidgetLabel) widget).setText(widgetObj.optString(TEXT));
					((WidgetLabel) widget).setFontAsset((AssetFontFormat) SkinManager.getAsset(widgetObj.optString(FONT_ASSET), assets));
				} else if (type.equalsIgnoreCase(DURATION_LABEL)) {
					widget = new WidgetDurationLabel(mContext, imageLoader);
					((WidgetDurationLabel) widget).setFontAsset((AssetFontFormat) SkinManager.getAsset(widgetObj.optString(FONT_ASSET), assets));
				}  else if (type.equalsIgnoreCase(SOUND_INDICATOR)) {
					// Each level name is resolved through SkinManager.getAsset and kept in array
					// order, so position 0 of the list holds the asset for the first name given.
					// Without levels, setLevels is never called.
					widget = new WidgetSoundIndicator(mContext, imageLoader);
					if (widgetObj.has(LEVELS)) {
						ArrayList<BaseAsset> levels = new ArrayList<>();
						JSONArray levelsArray = widgetObj.getJSONArray(LEVELS);
						for (int i = 0; i < levelsArray.length(); i++) {
							levels.add(SkinManager.getAsset(levelsArray.getString(i), assets));
						}
						((WidgetSoundIndicator) widget).setLevels(levels);
					}
				} else if (type.equalsIgnoreCase(VOLUME_BAR)){
					widget = new WidgetVolumeBar(mContext, imageLoader);
					((WidgetVolumeBar) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.volume_bar_accessibility_label).isEmpty()) ? mContext.getResources().getString(R.string.volume_bar_accessibility_label) : "Volume Bar"));
				} else if(type.equalsIgnoreCase(SUBTITLE_BUTTON)){
					// Subtitle and soundtrack buttons resolve their language names from the
					// languageNamesAsset name and cast the result to AssetLanguageNames.
					widget = new WidgetSubtitleButton(mContext, imageLoader);
					((WidgetSubtitleButton) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.subtitle_accessibility_label).isEmpty()) ? mContext.getResources().getString(R.string.subtitle_accessibility_label) : "Subtitle"));
					((WidgetSubtitleButton) widget).setLanguageNamesAsset((AssetLanguageNames)SkinManager.getAsset(widgetObj.optString(LANGUAGE_NAMES_ASSETS), assets));
					((WidgetSubtitleButton) widget).setTitle(widgetObj.optString(TITLE,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.subtitle_title).isEmpty()) ? mContext.getResources().getString(R.string.subtitle_title) : "Subtitle"));
					((WidgetSubtitleButton) widget).setOffLabel(widgetObj.optString(OFF_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.subtitle_off_label).isEmpty()) ? mContext.getResources().getString(R.string.subtitle_off_label) : "Off"));
				} else if(type.equalsIgnoreCase(SOUNDTRACK_BUTTON)){
					widget = new WidgetSoundtrackButton(mContext, imageLoader);
					((WidgetSoundtrackButton) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.soundtrack_accessibility_label).isEmpty()) ? mContext.getResources().getString(R.string.soundtrack_accessibility_label) : "Soundtracks"));
					((WidgetSoundtrackButton) widget).setLanguageNamesAsset((AssetLanguageNames)SkinManager.getAsset(widgetObj.optString(LANGUAGE_NAMES_ASSETS), assets));
					((WidgetSoundtrackButton) widget).setTitle(widgetObj.optString(TITLE,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.soundtrack_title).isEmpty()) ? mContext.getResources().getString(R.string.soundtrack_title) : "Soundtracks"));
				} else if (type.equalsIgnoreCase(SOUNDTRACK_SUBTITLE_BUTTON)){
					// closeOnSelect is passed as the string "false" unless given. The title and
					// the two section headers use the same three-step fallback as the
					// accessibility label, and the off label uses the same subtitle_off_label
					// resource as the subtitle button.
					widget = new WidgetSoundtrackSubtitleButton(mContext, imageLoader);
					((WidgetSoundtrackSubtitleButton) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.audio_subtitle_accessibility_label).isEmpty()) ? mContext.getResources().getString(R.string.audio_subtitle_accessibility_label) : "Audio & Subtitles"));
					((WidgetSoundtrackSubtitleButton) widget).setCloseOnSelect(widgetObj.optString(CLOSE_ON_SELECT, "false"));
					((WidgetSoundtrackSubtitleButton) widget).setLanguageNamesAsset((AssetLanguageNames)SkinManager.getAsset(widgetObj.optString(LANGUAGE_NAMES_ASSETS), assets));
					((WidgetSoundtrackSubtitleButton) widget).setTitle(widgetObj.optString(TITLE,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.audio_subtitle_title).isEmpty()) ? mContext.getResources().getString(R.string.audio_subtitle_title) : "Audio & Subtitles"));
					((WidgetSoundtrackSubtitleButton) widget).setAudioHeaderTitle(widgetObj.optString(AUDIO_HEADER_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.audio_header_label).isEmpty()) ? mContext.getResources().getString(R.string.audio_header_label) : "Audio"));
					((WidgetSoundtrackSubtitleButton) widget).setSubtitleHeaderTitle(widgetObj.optString(SUBTITLE_HEADER_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.subtitle_header_label).isEmpty()) ? mContext.getResources().getString(R.string.subtitle_header_label) : "Subtitle & CC"));
					((WidgetSoundtrackSubtitleButton) widget).setOffLabel(widgetObj.optString(OFF_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.subtitle_off_label).isEmpty()) ? mContext.getResources().getString(R.string.subtitle_off_label) : "Off"));
				} else if (type.equalsIgnoreCase(BUFFERING_OVERLAY)){
					// fadeSteps and index default to empty strings here and on the play-button
					// overlay.
					widget = new WidgetBufferingOverlay(mContext, imageLoader);
					((WidgetBufferingOverlay) widget).setFadeSteps(widgetObj.optString(FADE_STEPS));
					((WidgetBufferingOverlay) widget).setIndex(widgetObj.optString(INDEX));
				} else if(type.equalsIgnoreCase(PLAY_BUTTON_OVERLAY)){
					widget = new WidgetPlayButtonOverlay(mContext, imageLoader);
					((WidgetPlayButtonOverlay) widget).setIndex(widgetObj.optString(INDEX));
					((WidgetPlayButtonOverlay) widget).setFadeSteps(widgetObj.optString(FADE_STEPS));
					((WidgetPlayButtonOverlay) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.play_accessibility_label).isEmpty()) ? mContext.getResources().getString(R.string.play_accessibility_label) : "Play"));
				} else if (type.equalsIgnoreCase(PA_OVERLAY)) {
					widget = new WidgetPassengerAnnouncementOverlay(mContext, imageLoader);
					((WidgetPassengerAnnouncementOverlay) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL,
							(mContext != null && mContext.getResources() != null &&
							!mContext.getResources().getString(R.string.pa_accessibility_label).isEmpty()) ? mContext.getResources().getString(R.string.pa_accessibility_label) : "Passenger Announcement"));
				} else {
					// Unmatched types, including a missing type, become a generic Widget whose
					// accessibility label defaults to empty. No delay is set on this path, unlike
					// the explicit widget type.
					widget = new Widget(mContext, imageLoader);
					((Widget) widget).setAccessibilityLabel(widgetObj.optString(ACCESSIBILITY_LABEL, ""));
				}

				// Alignment is applied after the type switch to every widget that is a WidgetFont,
				// so each label type above receives it. align defaults to an empty string.
				if (widget instanceof WidgetFont) {
					((WidgetFont) widget).setAlign(widgetObj.optString(ALIGN));
				}

				// Errors while reading states are caught and logged here. A bad state entry
				// therefore leaves the widget without some click assets, but the widget is still
				// built and added instead of failing the whole list.
				try {
					// states is used only for clickable widgets. Each of the disabled, down and up
					// entries is optional and is resolved by name.
					if (widgetObj.has(STATES) && widget instanceof WidgetClickable) {
						JSONObject states = widgetObj.getJSONObject(STATES);
						if (states.has(DISABLED_ASSET)) {
							((WidgetClickable) widget).getClickStates().setDisabledAsset(SkinManager.getAsset(states.getString(DISABLED_ASSET), assets));
						}
						if (states.has(DOWN_ASSET)) {
							((WidgetClickable) widget).getClickStates().setDownAsset(SkinManager.getAsset(states.getString(DOWN_ASSET), assets));
						}
						if (states.has(UP_ASSET)) {
							((WidgetClickable) widget).getClickStates().setUpAsset(SkinManager.getAsset(states.getString(UP_ASSET), assets));
						}
					}
					} catch (Exception e) {
						Log.exception(e);
					}

					// Scrubbable widgets take progress, track and scrubber assets by name. This
					// block sits outside the states try, so a scrubber value that is not an object
					// throws a JSONException to the outer catch, and the whole call returns null.
					if (widget instanceof WidgetScrubbable) {
						if (widgetObj.has(PROGRESS_ASSET)) {
							((WidgetScrubbable) widget).setProgressAsset(SkinManager.getAsset(widgetObj.optString(PROGRESS_ASSET), assets));
						}
						if (widgetObj.has(SCRUBBER)) {
							JSONObject scrubber = widgetObj.getJSONObject(SCRUBBER);
							if (scrubber.has(DISABLED_ASSET)) {
								((WidgetScrubbable) widget).getScrubber().setDisabledAsset(SkinManager.getAsset(scrubber.getString(DISABLED_ASSET), assets));
							}
							if (scrubber.has(DOWN_ASSET)) {
								((WidgetScrubbable) widget).getScrubber().setDownAsset(SkinManager.getAsset(scrubber.getString(DOWN_ASSET), assets));
							}
							if (scrubber.has(UP_ASSET)) {
								((WidgetScrubbable) widget).getScrubber().setUpAsset(SkinManager.getAsset(scrubber.getString(UP_ASSET), assets));
							}
						// The scrubber's height and width are passed on as strings and set only
						// when present.
						if (scrubber.has(HEIGHT)) {
								((WidgetScrubbable) widget).getScrubber().setHeight(scrubber.optString(HEIGHT));
						}
						if (scrubber.has(WIDTH)) {
								((WidgetScrubbable) widget).getScrubber().setWidth(scrubber.optString(WIDTH));
							}
						}
						if (widgetObj.has(TRACK_ASSET)) {
							((WidgetScrubbable) widget).setTrackAsset(SkinManager.getAsset(widgetObj.optString(TRACK_ASSET), assets));
						}
						// trackHeight is kept as a string and set only when present.
						if (widgetObj.has(TRACK_HEIGHT)) {
							((WidgetScrubbable) widget).setTrackHeight(widgetObj.optString(TRACK_HEIGHT));
					}
				}

				// Children are parsed before this widget's own layout fields are set, with the
				// array turned back into a string for the recursive call. A JSON error among the
				// children is caught by that inner call, which returns null; setWidgets receives
				// that null and the parent carries on.
				if (widgetObj.has(WIDGETS)) {
					widget.setWidgets(parseWidgets(playerId, widgetObj.getJSONArray(WIDGETS).toString(), assets, imageLoader));
				}
				// These layout fields apply to every widget type. Absent size and position values
				// default to -1, and percentages and padding default to "0"; all are passed as
				// strings.
				widget.setPlayerId(playerId);
				widget.setId(widgetObj.optString(ID));
				widget.setHeight(widgetObj.optString(HEIGHT, String.valueOf(-1)));
				widget.setPercentHeight(widgetObj.optString(PERCENT_HEIGHT, "0"));
				widget.setWidth(widgetObj.optString(WIDTH, String.valueOf(-1)));
				widget.setPercentWidth(widgetObj.optString(PERCENT_WIDTH, "0"));
				widget.setTop(widgetObj.optString(TOP, "-1"));
				widget.setLeft(widgetObj.optString(LEFT, "-1"));
				widget.setRight(widgetObj.optString(RIGHT, "-1"));
				widget.setBottom(widgetObj.optString(BOTTOM, "-1"));
				// backgroundAsset defaults to an empty name, which is still passed to
				// SkinManager.getAsset, and its result is set on the widget as returned.
				widget.setBackgroundAsset(SkinManager.getAsset(widgetObj.optString(BACKGROUND_ASSET), assets));
				widget.setPaddingBottom(widgetObj.optString(PADDING_BOTTOM, "0"));
				widget.setPaddingLeft(widgetObj.optString(PADDING_LEFT, "0"));
				widget.setPaddingRight(widgetObj.optString(PADDING_RIGHT, "0"));
				widget.setPaddingTop(widgetObj.optString(PADDING_TOP, "0"));
				widget.setVerticalAlign(widgetObj.optString(VERTICAL_ALIGN));
				widget.setHorizontalAlign(widgetObj.optString(HORIZONTAL_ALIGN));
				// generate() is called only after every property, nested widgets included, has
				// been set, and the widget is added to the result only after that.
				widget.generate();
				widgets.add(widget);
			}
		} catch (JSONException e) {
			// A JSON error here drops every widget parsed so far at this level, so callers must
			// handle a null list.
			Log.exception(e);
			widgets = null;
		}
		return widgets;
	}
}
