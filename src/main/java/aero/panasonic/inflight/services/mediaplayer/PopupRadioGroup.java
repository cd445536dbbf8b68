/*
 * Builds a popup that lists selectable tracks as radio buttons. The list sits under a title row
 * with an Ok button, and an arrow image below points at the anchor view. The constructor assembles
 * the fixed view tree once. addRadioItems merges a player-supplied key-to-label map with an
 * optional display-label map into the shared mergedMap field, then appends one RadioGroup per call
 * to the scrolling area. showBesidesAnchor measures the filled tree, shortens the scroll area if
 * the popup would rise above the visible frame, and shows it above the anchor. A checked button
 * reports a player key back through OnCheckedChangeListener.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for radio pop up- will be used to display all the subtitle and
 * Audio track in one common PopUp
 */

class PopupRadioGroup extends PopupWindow {
    private static final int DEFAULT_TITLE_SIZE = 16;
    private static final int DEFAULT_RADIO_TEXT_SIZE = 12;
    private static final int DEFAULT_RADIO_TEXT_COLOR = Color.BLACK;
    private static final int DEFAULT_PADDING = 16;
    private static final int DEFAULT_SCROLL_PADDING = 10;
    private static final String DEFAULT_TITLE_COLOR = "#039BE5";
    private static final String DEFAULT_SEPARATOR_COLOR = "#000000";
    private static final String DEFAULT_TITLE_SEPARATOR_COLOR = "#039BE5";
    private static final String DEFAULT_CONTAINER_COLOR = "#E0E0E0";
    private static final int DEFAULT_SEPARATOR_WIDTH = 2;
    private static final int DEFAULT_HEADER_SIZE = 16;

    private static final int DEFAULT_GRADIENT_DRAWABLE_STROKE = 2;
    private static final int DEFAULT_GRADIENT_DRAWABLE_CORNER_RADIUS = 20;
    /**
     * Margins for each radio button in left, top, right, bottom order: 32 above and 32 below, none
     * at the sides.
     */
    private static final int[] DEFAULT_RADIO_PADDING = {0, 32, 0, 32};
    /**
     * Matches a parenthesised tag such as "(eng_English)": three characters from [a-z,A-Z], an
     * underscore, then printable characters up to a closing parenthesis.
     */
    private static final String REGEX = "\\([a-z,A-Z]{3}_\\p{Print}*\\)";
    private static final String NEGATE_REGEX = "\\(?!([a-z,A-Z]{3}_\\p{Print}*\\))";
    private static final Pattern PATTERN = Pattern.compile(REGEX);
    private static final Pattern NEGATE_PATTERN = Pattern.compile(NEGATE_REGEX);
    /**
     * Evaluates to 3, the length of a language code; getMatchedKeySet uses it to cut the code that
     * follows '('.
     */
    private static final int LANGUAGE_ISO_LENGTH = "eng".length();
    private static final String TAG = PopupRadioGroup.class.getSimpleName();

    /**
     * Output of getMergedList, cleared and refilled on every call. Being a LinkedHashMap, it keeps
     * the iteration order of the player map, so buttons appear in that order.
     */
    private LinkedHashMap<String, String> mergedMap = new LinkedHashMap<String, String>();

    private Context context;
    /**
     * Cast to Activity to set window flags and read the visible display frame, so it must be an
     * Activity.
     */
    private Context activityContext;
    private TextView title;
    private ScrollView scroll;
    private LinearLayout scrollChild;
    private Button okButton;
    private int titleSize = DEFAULT_TITLE_SIZE;
    private int radioTextSize = DEFAULT_RADIO_TEXT_SIZE;
    private int radioTextColor = DEFAULT_RADIO_TEXT_COLOR;
    private int padding = DEFAULT_PADDING;
    private int scrollPadding = DEFAULT_SCROLL_PADDING;
    private int gradientDrawableCornerRadius = DEFAULT_GRADIENT_DRAWABLE_CORNER_RADIUS;
    private int gradientDrawableStroke = DEFAULT_GRADIENT_DRAWABLE_STROKE;

    private LinearLayout upperLayout;
    /**
     * Full-width, 4-pixel-high params shared by the title separator and by every separator line
     * added in addRadioItems.
     */
    private ViewGroup.LayoutParams lineParams;
    private ImageView arrow;
    private LinearLayout popLayout;
    private WindowManager mWindowManager;

    public PopupRadioGroup(final Context context, Context activityContext, final String titleString, ImageView imageViewArrow) {
        super();
        this.context = context;
        this.activityContext = activityContext;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.arrow = imageViewArrow;

        // Holds the RadioGroups; it is the ScrollView's only direct child, because a ScrollView
        // accepts just one.
        scrollChild = new LinearLayout(context);
        LinearLayout.LayoutParams scrollParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollChild.setLayoutParams(scrollParam);
        scrollChild.setOrientation(LinearLayout.VERTICAL);
        scrollChild.setPadding(0, 0, 0, 0);

        scroll = new ScrollView(context);
        LinearLayout.LayoutParams scrollP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scroll.setLayoutParams(scrollP);
        scroll.setPadding(0, 0, 0, 0);
        scroll.addView(scrollChild);

        title = new TextView(context);
        // Together with the Ok button's weight of 0.25, this splits the header row 3:1 between
        // title and button.
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.75f);
        title.setLayoutParams(titleParam);
        title.setText(titleString);
        title.setTextColor(Color.BLACK);
        title.setTextSize(titleSize);

        title.setTextColor(Color.parseColor(DEFAULT_TITLE_COLOR));
        title.setPadding(padding, padding, padding, 0);

        okButton = new Button(context);
        LinearLayout.LayoutParams okParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.25f);
        okButton.setLayoutParams(okParam);
        okButton.setText("Ok");
        okButton.setBackgroundColor(Color.TRANSPARENT);
        okButton.setTextSize(DEFAULT_RADIO_TEXT_SIZE);
        okButton.setTextColor(Color.parseColor(DEFAULT_TITLE_COLOR));
        okButton.setPadding(padding, padding, padding, 0);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSelection();
            }
        });

        LinearLayout header = new LinearLayout(context);
        LinearLayout.LayoutParams headerParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(headerParam);
        header.setOrientation(LinearLayout.HORIZONTAL);

        header.addView(title);
        header.addView(okButton);
        LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        upperLayout = new LinearLayout(context);
        upperLayout.setLayoutParams(mainParam);
        upperLayout.setOrientation(LinearLayout.VERTICAL);
        upperLayout.addView(header);
        View line = new View(context);
        // Separator under the header, drawn in the title colour.
        lineParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4);
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(Color.parseColor(DEFAULT_TITLE_SEPARATOR_COLOR));
        upperLayout.addView(line);
        upperLayout.addView(scroll);
        // Rounded, black-stroked box behind the header, separator and list; the arrow sits outside
        // it.
        GradientDrawable upperBg = new GradientDrawable();
        upperBg.setColor(Color.parseColor(DEFAULT_CONTAINER_COLOR));
        upperBg.setCornerRadius(gradientDrawableCornerRadius);
        upperBg.setStroke(gradientDrawableStroke, Color.BLACK);
        upperLayout.setBackgroundDrawable(upperBg);
        LinearLayout.LayoutParams arrowParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageViewArrow.setLayoutParams(arrowParam);
        popLayout = new LinearLayout(context);
        popLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        popLayout.setOrientation(LinearLayout.VERTICAL);

        popLayout.addView(upperLayout);
        // Added after upperLayout so the arrow sits below the box; showBesidesAnchor later sets
        // its left margin to line it up with the anchor.
        popLayout.addView(imageViewArrow);

        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ((Activity) activityContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(popLayout);
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow routes outside touches and the back key through its background wrapper, so a
        // background is set even though an empty BitmapDrawable draws nothing.
        setBackgroundDrawable(new BitmapDrawable());
    }

    private void dismissSelection() {
        dismiss();
    }

    /**
     * Each addRadioItems call appends another RadioGroup, so this removes every group before a
     * list is rebuilt.
     */
    void clear() {
        if (scrollChild != null) {
            scrollChild.removeAllViews();
        }
    }

    /**
     * Adds one group with an optional grey heading and one button per merged entry. It checks the
     * button whose resolved player key equals selectedKey, ignoring case; for a null key,
     * selectedKey must also be null.
     */
    public void addRadioItems(Map<String, String> displayRadioItems, final Map<String, String> playerRadioItems, final String selectedKey, final String offLabel, String title, final
    OnCheckedChangeListener onCheckedChangeListener) {
        Log.v(TAG, "addRadioItems ");
        Log.v(TAG, "selected Item = " + selectedKey);
        // Returns the mergedMap field itself, so the next addRadioItems call refills this same
        // object.
        final Map<String, String> mergedMap = getMergedList(displayRadioItems, playerRadioItems, offLabel);
        Log.v(TAG, "Merged player radio items map = " + mergedMap);

        if (mergedMap != null && !mergedMap.isEmpty()) {
            RadioGroup radioGroup = new RadioGroup(context);
            radioGroup.setOrientation(LinearLayout.VERTICAL);
            radioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            scrollChild.addView(radioGroup);
            radioGroup.removeAllViews();

            /** Set title */
            if (!title.isEmpty()) {
                // Grey section heading plus a grey line, shown only when a non-empty title is
                // given.
                TextView tv = new TextView(context);
                tv.setText(title);
                tv.setClickable(false);
                tv.setTextColor(Color.GRAY);
                tv.setTextSize(DEFAULT_HEADER_SIZE);
                tv.setPadding(padding, padding, padding, 0);

                View line = new View(context);
                line.setLayoutParams(lineParams);
                line.setPadding(0, 0, 0, 0);
                line.setBackgroundColor(Color.GRAY);
                radioGroup.addView(tv);
                radioGroup.addView(line);
            }
            // A separator goes before every button except the first, so three entries give two
            // separators.
            int count = 0;
            for (String key : mergedMap.keySet()) {
                if (count > 0) {
                    View line = new View(context);
                    line.setLayoutParams(lineParams);
                    line.setPadding(0, 0, 0, 0);
                    line.setBackgroundColor(Color.GRAY);
                    radioGroup.addView(line);
                }
                count++;
                final RadioButton radioButton = new RadioButton(context);
                radioButton.setText(mergedMap.get(key));
                radioButton.setTextSize(radioTextSize);
                radioButton.setTextColor(radioTextColor);
                RadioGroup.LayoutParams radioButtonLayoutParam = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                radioButtonLayoutParam.setMargins(DEFAULT_RADIO_PADDING[0], DEFAULT_RADIO_PADDING[1], DEFAULT_RADIO_PADDING[2], DEFAULT_RADIO_PADDING[3]);
                radioButton.setLayoutParams(radioButtonLayoutParam);
                // The tag holds the merged-map key (a player key, or null for the off entry),
                // which the listener reads back.
                radioButton.setTag(key);
                // The button is added before check() because RadioGroup gives an id-less child a
                // generated id when it is added, and check() needs that id.
                radioGroup.addView(radioButton);

                // Example: key "2" with player value "English (eng_English)" and selectedKey "2"
                // resolve through getKey to "2", so that button is checked.
                if ((key == null && selectedKey == null)
                        || (key != null && getKey(key, playerRadioItems).equalsIgnoreCase(selectedKey))) {
                    radioGroup.check(radioButton.getId());
                    Log.v(TAG, "set selected = " + selectedKey + ", for key: " + getKey(key,
                            playerRadioItems));
                }

                // The listener is attached after check(), so the initial selection does not notify
                // the callback.
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        Log.v(TAG, "onCheckedChanged = " + compoundButton.getTag());
                        // The button being unchecked also fires, with isChecked false, and is
                        // ignored, so each selection reports once.
                        if (isChecked && onCheckedChangeListener != null) {
                            String key = (String) compoundButton.getTag();
                            Log.v(TAG, "onCheckedChanged...1 = " + key);
                            Log.v(TAG, "onCheckedChanged...2 Corresponding key from map = "
                                    + (key != null ? getKey(key, playerRadioItems) : key));
                            if (key != null) {
                                onCheckedChangeListener.onCheckChanged(getKey(key, playerRadioItems));
                            } else {
                                onCheckedChangeListener.onCheckChanged(key);
                            }
                        }
                    }
                });
            }

            scrollChild.setVisibility(mergedMap.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Call after items are added, so the measurements include them. Positions the popup above the
     * anchor, centred on it, kept inside the root view horizontally and shrunk to fit below the
     * top of the visible frame.
     */
    public void showBesidesAnchor(View anchor, View root, boolean isFullscreen) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x, y;

        int locationX = location[0];
        int anchorWidth = anchor.getMeasuredWidth();

        /* resize scrollview height, if exceeds parent area */
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Resets the scroll height to wrap content so that a cap from an earlier show does not
        // carry over.
        scroll.setLayoutParams(scrollParams);
        popLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = popLayout.getMeasuredWidth();
        int height = popLayout.getMeasuredHeight();
        Log.v(TAG, "height = " + height + ", location[1] = " + location[1]);
        Rect rect = new Rect();
        Window window = ((Activity) activityContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        Log.v(TAG, "rect.top = " + rect.top);
        // Example: a measured height of 800, an anchor top of 600 and a frame top of 50 leave 550
        // px of room, so the popup does not fit.
        if (height > (location[1] - rect.top)) {
            scroll.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int scrollHeight = scroll.getMeasuredHeight();
            Log.v(TAG, "scrollHeight before resize = " + scrollHeight);
            // Continuing the example, the scroll loses 800 - 600 + 50 = 250 px, so the popup
            // becomes 550 px and fits exactly.
            scrollHeight -= height - location[1] + rect.top;
            Log.v(TAG, "scrollHeight after resize = " + scrollHeight);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    scrollHeight);
            scroll.setLayoutParams(params);
        }

        popLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popLayout.getMeasuredWidth();
        int resizedHeight = popLayout.getMeasuredHeight();

        Log.v(TAG, "after resize: height = " + resizedHeight + ", location[1] = " + location[1]);
        int[] rootLocation = new int[2];
        if (root != null) {
            root.getLocationOnScreen(rootLocation);
        }

        int parentMinX = rootLocation[0];
        // Without a root, the left bound stays 0 and the right bound is the visible frame's right
        // edge.
        int parentMaxX = root != null ? rootLocation[0] + root.getMeasuredWidth() : rect.right;

        /* position next to anchor view */
        x = locationX + anchorWidth / 2 - width / 2;
        // Bottom edge placed on the anchor's top; in the example above y = 600 - 550 = 50.
        y = location[1] - resizedHeight;
        /**
         * Set position so it does not go out of bounds
         */
        if (y < 0) {
            y = 0;
        }
        // Example: anchor x 500, anchor width 100 and popup width 300 give x = 500 + 50 - 150 =
        // 400, then clamped to [parentMinX, parentMaxX - width]; if that range is empty, the right
        // clamp wins.
        x = Math.max(parentMinX, x);
        x = Math.min(x, parentMaxX - width);
        Log.v(TAG, "x = " + x + ", y = " + y);
        Log.v(TAG, "locationX = " + locationX);
        Log.v(TAG, "anchorWidth = " + anchorWidth);
        Log.v(TAG, "arrow.getMeasuredWidth() = " + arrow.getMeasuredWidth());

        LinearLayout.LayoutParams arrowParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres the arrow under the anchor relative to the popup's left edge. With x = 400 and
        // an arrow width of 20, the margin is 500 - 400 + 50 - 10 = 140. The -3 top margin pulls
        // the arrow up onto the box's border.
        arrowParam.setMargins(locationX - x + anchorWidth / 2 - arrow.getMeasuredWidth() / 2, -3, 0, 0);
        arrow.setLayoutParams(arrowParam);
        Log.v(TAG, "isFullscreen = " + isFullscreen);
        if (isFullscreen) {
            // In fullscreen, sets the activity window and the popup content to fullscreen, so
            // showing the popup does not bring back system bars.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            popLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);
            Log.v(TAG, "popLayout.getSystemUiVisibility() : " + popLayout.getSystemUiVisibility());
        }
        // With NO_GRAVITY, x and y are absolute screen coordinates; the anchor only supplies the
        // window token.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);

    }

    /**
     * Replaces the header text set in the constructor.
     */
    protected void setTitle(String title) {
        this.title.setText(title);
    }

    protected void setAudioTitle(String mSoundTrackListTitle) {
    }

    protected void setSubtitleTitle(String mSubtitleListTitle) {
    }


    /**
     * Merge player radio items with skin radio items.
     *
     * @param skinMap    skin resource list
     * @param playerMap  player list
     * @param preference label used for the entry with a null key
     * @return the merged map
     */
    private Map<String, String> getMergedList(Map<String, String> skinMap, Map<String, String> playerMap, String preference) {
        // Player order drives the result; display labels only replace values, so display-only keys
        // never appear.
        mergedMap.clear();
        if (playerMap != null) {
            for (Map.Entry<String, String> entry1 : playerMap.entrySet()) {
                if (entry1.getKey() == null) {
                    Log.v(TAG, "offLabel = " + (preference != null ? preference : " is null"));
                    // A null or empty offLabel falls back to the player's own label for the
                    // null-key entry.
                    if (preference != null && preference.length() != 0) {
                        mergedMap.put(entry1.getKey(), preference);
                    } else {
                        mergedMap.put(entry1.getKey(), entry1.getValue());
                    }
                } else {
                    Map.Entry<String, String> entry2 = entry1;
                    getMatchedKeySet(skinMap, entry2);
                }
            }
        }

        Log.v(TAG, "Merged map :" + mergedMap);
        return mergedMap;
    }

    /**
     * Get Map entry for all corresponding
     * key set.
     *
     * @param skinMap     skin resource list
     * @param playerEntry player list
     */
    private void getMatchedKeySet(final Map<String, String> skinMap, final Map.Entry<String, String> playerEntry) {
        String lan1 = "";
        String lan;
        // Finds the label for one player entry. The text inside the first parentheses is
        // lowercased into lan, and its first three characters into lan1; a value without '('
        // becomes lan with whitespace removed. If there is a display map, it is looked up by lan,
        // then lan1; otherwise the parenthesised suffix is stripped.
        int start = playerEntry.getValue().indexOf('(');
        int end = playerEntry.getValue().indexOf(')');
        if (start != -1) {
            // Example: "English (eng_English)" gives lan "eng_english" and lan1 "eng".
            lan = playerEntry.getValue().substring(start + 1, end).toLowerCase();
            lan1 = playerEntry.getValue().substring(start + 1, start + 1 + LANGUAGE_ISO_LENGTH).toLowerCase();
        } else {
            // Example: "No Subtitles" gives lan "nosubtitles", and lan1 stays "".
            lan = playerEntry.getValue().replaceAll("\\s", "").toLowerCase();
        }

        // Lookup order: full tag, then three-letter code, then the player's own label unchanged.
        if (skinMap != null) {
            if (skinMap.containsKey(lan)) {
                Log.v(TAG, "1..mergedMap.put(" + playerEntry.getKey() + ", " + skinMap.get(lan) + " )");
                mergedMap.put(playerEntry.getKey(), skinMap.get(lan));
            } else if (skinMap.containsKey(lan1)) {
                Log.v(TAG, "2..mergedMap.put(" + playerEntry.getKey() + ", " + skinMap.get(lan1) + " )");
                mergedMap.put(playerEntry.getKey(), skinMap.get(lan1));
            } else {
                Log.v(TAG, "3..mergedMap.put(" + playerEntry.getKey() + ", " + playerEntry.getValue() + " )");
                mergedMap.put(playerEntry.getKey(), playerEntry.getValue());
            }
        } else {
            if (playerEntry != null) {
                // contains is case-sensitive, so "English (eng_English)" does not contain
                // "eng_english" but does contain "eng"; the next branch then cuts from '(' onward,
                // leaving "English ".
                if (playerEntry.getValue().contains(lan) && start >= 0) {
                    Log.v(TAG, "4..mergedMap.put(" + playerEntry.getKey() + ", " + playerEntry.getValue() + " )");
                    mergedMap.put(playerEntry.getKey(), playerEntry.getValue().replace(playerEntry.getValue().substring(start, playerEntry.getValue().length()), ""));
                } else if (playerEntry.getValue().contains(lan1) && start >= 0) {
                    Log.v(TAG, "5..mergedMap.put(" + playerEntry.getKey() + ", " + playerEntry.getValue() + " )");
                    mergedMap.put(playerEntry.getKey(), playerEntry.getValue().replace(playerEntry.getValue().substring(start, playerEntry.getValue().length()), ""));
                } else if (playerEntry != null) {
                    Log.v(TAG, "6..mergedMap.put(" + playerEntry.getKey() + ", " + playerEntry.getValue() + " )");
                    mergedMap.put(playerEntry.getKey(), playerEntry.getValue());
                }
            }
        }
    }

    /**
     * Retrieve the iso name such as (eng_English)
     *
     * @param displayKey display key to search
     * @return the matched iso name, or the key itself if none matches
     */
    private String getIsoName(String displayKey) {
        // Returns the first tag matching PATTERN, or the whole string when there is none; null
        // stays null.
        if (displayKey == null) {
            return null;
        }
        Matcher matcher = PATTERN.matcher(displayKey);
        if (matcher.find()) {
            return matcher.group();
        }
        return displayKey;
    }

    /**
     * Retrieve the ISO code from a player provided key
     *
     * @param value key to look up
     * @param map   player items to search
     * @return the matching map key, or the value itself if none matches
     */
    protected String getKey(String value, Map<String, String> map) {
        // Maps a value to the key of the first map entry whose label contains its tag. Failing
        // that, it tries the three-letter code inside the tag, and otherwise returns the value
        // unchanged. Example: "(fra_French)" first tries the whole tag, then "fra".
        String preferredIsoName = getIsoName(value);
        if (preferredIsoName != null && !preferredIsoName.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getValue().contains(preferredIsoName)) {
                    return entry.getKey();
                }
            }

            final int PREFIX_LENGTH = "(".length();
            final int ISO_CODE_LENGTH = "eng".length();
            final int SUFFIX_LENGTH = ")".length();
            // The tag must be longer than "(xxx)", five characters, so that substring(1, 4) is in
            // range.
            if (preferredIsoName.length() > PREFIX_LENGTH + ISO_CODE_LENGTH + SUFFIX_LENGTH) {
                String preferredIsoCode = preferredIsoName.substring(PREFIX_LENGTH, PREFIX_LENGTH + ISO_CODE_LENGTH).trim();
                if (preferredIsoCode != null && !preferredIsoCode.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        if (entry.getValue().contains(preferredIsoCode)) {
                            return entry.getKey();
                        }
                    }
                }
            }
        }
        return value;
    }

    /**
     * Receives the player key of the newly checked entry, or null for the off entry.
     */
    public interface OnCheckedChangeListener {
        void onCheckChanged(String key);
    }
}
