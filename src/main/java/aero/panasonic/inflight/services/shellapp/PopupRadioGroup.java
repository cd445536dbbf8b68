/*
 * Shows a popup above an anchor view that lists language choices, such as audio tracks or
 * subtitles, as radio buttons in a scrolling panel with a title, an Ok button and a pointer arrow.
 * The constructor builds the fixed view tree once. Each addRadioItems call merges the player's
 * entries with optional display labels through getMergedList and getMatchedKeySet, then appends
 * one RadioGroup section to the scroll content. showBesidesAnchor should run after the items are
 * added, because it measures the finished content to size the scroll area and place the popup and
 * arrow. Checking a button reports a key resolved by getKey to the caller's listener, and clear
 * empties the sections so the popup can be refilled.
 */
package aero.panasonic.inflight.services.shellapp;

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
import android.widget.FrameLayout;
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

/*
 * Class to create radio grouped list of elements for audio,subtitle popup implementation
 */
class PopupRadioGroup extends PopupWindow {

    private static final String TAG = PopupRadioGroup.class.getSimpleName();

    /**
     * Receives the key of the newly checked entry: the player map key that getKey resolves from
     * the button's tag, or null for the entry whose player key is null.
     */
    public interface OnCheckedChangeListener {
        void onCheckChanged(String selectedKey);
    }

    /**
     * Paddings, corner radius and stroke are raw pixels, while the text sizes are read by TextView
     * as scaled pixels.
     */
    private static final int DEFAULT_PADDING = 16;
    private static final int DEFAULT_SEPARATOR_WIDTH = 2;
    private static final int DEFAULT_HEADER_SIZE = 16;
    private static final int DEFAULT_TITLE_SIZE = 16;
    private static final int DEFAULT_RADIO_TEXT_SIZE = 12;
    private static final int DEFAULT_RADIO_TEXT_COLOR = Color.BLACK;
    private static final int DEFAULT_GRADIENT_DRAWABLE_CORNER_RADIUS = 20;
    private static final int DEFAULT_GRADIENT_DRAWABLE_STROKE = 2;
    private static final String DEFAULT_SEPARATOR_COLOR = "#000000";
    private static final String DEFAULT_TITLE_SEPARATOR_COLOR = "#039BE5";
    private static final String DEFAULT_TITLE_COLOR = "#039BE5";
    private static final String DEFAULT_CONTAINER_COLOR = "#E0E0E0";
    private static final int DEFAULT_SCROLL_PADDING = 10;
    /**
     * Matches a literal opening bracket, three characters drawn from letters or a comma, an
     * underscore, a greedy run of printable ASCII and a closing bracket; because the run may
     * itself contain brackets, the match reaches the last closing bracket it can.
     */
    private static final String REGEX = "\\([a-z,A-Z]{3}_\\p{Print}*\\)";
    private static final String NEGATE_REGEX = "\\(?!([a-z,A-Z]{3}_\\p{Print}*\\))";
    /**
     * Left, top, right and bottom values in pixels, applied to each radio button as margins rather
     * than padding.
     */
    private static final int[] DEFAULT_RADIO_PADDING = {0, 32, 0, 32};
    private static final Pattern PATTERN = Pattern.compile(REGEX);
    private static final Pattern NEGATE_PATTERN = Pattern.compile(NEGATE_REGEX);

    /**
     * Shared result of getMergedList; each call clears and refills this same instance, so the map
     * handed to addRadioItems is overwritten by the next call. LinkedHashMap keeps the player
     * map's order and accepts the null key used for the off entry.
     */
    private LinkedHashMap<String, String> mergedMap = new LinkedHashMap<String, String>();

    /**
     * Three characters, the length of a code such as "eng", used to cut codes out of display
     * strings.
     */
    private static final int LANGUAGE_ISO_LENGTH = "eng".length();

    private LinearLayout upperLayout;
    private ScrollView scroll;
    private LinearLayout scrollChild;
    private TextView title;
    private ImageView arrow;
    private Button okButton;
    /**
     * One full-width, 4-pixel-high params instance shared by the header separator and every
     * separator in the lists, so changing it changes all of them.
     */
    private ViewGroup.LayoutParams lineParams;
    private LinearLayout popLayout;

    private int titleSize = DEFAULT_TITLE_SIZE;
    private int radioTextSize = DEFAULT_RADIO_TEXT_SIZE;
    private int radioTextColor = DEFAULT_RADIO_TEXT_COLOR;
    private int padding = DEFAULT_PADDING;
    private int scrollPadding = DEFAULT_SCROLL_PADDING;
    private int gradientDrawableCornerRadius = DEFAULT_GRADIENT_DRAWABLE_CORNER_RADIUS;
    private int gradientDrawableStroke = DEFAULT_GRADIENT_DRAWABLE_STROKE;
    private Context context;
    private Context activityContext;
    private WindowManager mWindowManager;

    /**
     * activityContext must be an Activity because it is cast to reach its window; imageViewArrow
     * is placed under the panel and repositioned by showBesidesAnchor.
     */
    public PopupRadioGroup(Context context, Context activityContext, String titleString, ImageView imageViewArrow) {
        this.context = context;
        this.mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        this.arrow = imageViewArrow;


        // Vertical holder for the RadioGroup sections; addRadioItems appends one group per call
        // and clear empties it.
        this.scrollChild = new LinearLayout(context);
        LinearLayout.LayoutParams scrollParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollChild.setLayoutParams(scrollParam);
        scrollChild.setOrientation(LinearLayout.VERTICAL);
        scrollChild.setPadding(0, 0, 0, 0);


        // The scroll view wraps its content here; showBesidesAnchor may later give it a fixed
        // height when the popup does not fit above the anchor.
        this.scroll = new ScrollView(context);
        FrameLayout.LayoutParams scrollP = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scroll.setLayoutParams(scrollP);
        scroll.setPadding(0, 0, 0, 0);
        scroll.addView(scrollChild);

        this.title = new TextView(context);
        // Weights 0.75 and 0.25 share any spare header width between the title and the Ok button
        // in a 3:1 ratio.
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.75f);
        this.title.setLayoutParams(titleParam);
        this.title.setText(titleString);
        this.title.setTextColor(Color.BLACK);
        this.title.setTextSize(titleSize);
        this.title.setTextColor(Color.parseColor(DEFAULT_TITLE_COLOR));
        this.title.setPadding(padding, padding, padding, 0);

        //to add the ok button
        this.okButton = new Button(context);
        LinearLayout.LayoutParams okParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f);
        this.okButton.setLayoutParams(okParam);
        this.okButton.setText("Ok");
        // A zero color is fully transparent, so only the button text shows.
        this.okButton.setBackgroundColor(0);
        this.okButton.setTextSize(12);
        this.okButton.setTextColor(Color.parseColor(DEFAULT_TITLE_COLOR));
        this.okButton.setPadding(padding, padding, padding, 0);

        // to set the ok button operation
        this.okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissSelection();
            }
        });


        final LinearLayout header = new LinearLayout(context);
        LinearLayout.LayoutParams headerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(headerParam);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.addView(this.title);
        header.addView(this.okButton);

        final LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        upperLayout = new LinearLayout(context);
        upperLayout.setLayoutParams(mainParam);
        upperLayout.setOrientation(LinearLayout.VERTICAL);
        upperLayout.addView(header);

        final View line = new View(context);
        this.lineParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4);
        line.setLayoutParams(this.lineParams);
        line.setBackgroundColor(Color.parseColor(DEFAULT_TITLE_SEPARATOR_COLOR));
        upperLayout.addView(line);
        upperLayout.addView(scroll);

        // Rounded light grey container with a thin black border behind the header, separator and
        // list.
        final GradientDrawable upperBg = new GradientDrawable();
        upperBg.setColor(Color.parseColor(DEFAULT_CONTAINER_COLOR));
        upperBg.setCornerRadius(this.gradientDrawableCornerRadius);
        upperBg.setStroke(this.gradientDrawableStroke, Color.BLACK);
        upperLayout.setBackgroundDrawable(upperBg);

        final LinearLayout.LayoutParams arrowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageViewArrow.setLayoutParams(arrowParam);

        popLayout = new LinearLayout(context);
        popLayout.setLayoutParams(new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        popLayout.setOrientation(LinearLayout.VERTICAL);

        // Panel first and arrow second, so the arrow sits just below the panel and points down at
        // the anchor.
        popLayout.addView(upperLayout);
        popLayout.addView(imageViewArrow);

        // The popup window takes its content's size, and the host activity's window is switched to
        // fullscreen as soon as the popup is built.
        this.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ((Activity) activityContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        this.setContentView(popLayout);


        // Focusable so the popup receives key and touch input; outside touches dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // On older platform versions PopupWindow only reacts to outside touches and the back key
        // when it has a background, so an empty drawable is supplied.
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    private void dismissSelection() {
        this.dismiss();
    }

    /**
     * Removes every section added by addRadioItems; without it, the next call stacks another group
     * below the old ones.
     */
    void clear() {
        if (this.scrollChild != null) {
            this.scrollChild.removeAllViews();
        }
    }


    /**
     * Builds one section whose radio buttons follow the player map's order, each tagged with its
     * player key. sectionTitle must not be null because isEmpty is called on it.
     */
    public void addRadioItems(Map<String, String> displayRadioItems, Map<String, String> playerRadioItems, String selectedKey,
                              String offLabel, String sectionTitle, final OnCheckedChangeListener onCheckedChangeListener) {

        Log.v(TAG, "shellapp addRadioItems ");
        Log.v(TAG, "selected Item = " + selectedKey);
        Map<String, String> mergedMap = getMergedList(displayRadioItems, playerRadioItems, offLabel);
        Log.v(TAG, "Merged player radio items map = " + mergedMap);

        // A null or empty playerRadioItems yields an empty merge, so no group, heading or
        // separator is added.
        if (mergedMap == null || mergedMap.isEmpty()) {
            return;
        }

        final RadioGroup radioGroup = new RadioGroup(this.context);
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        radioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The group joins scrollChild first, and each button joins the group before check is
        // called, so the group already holds the button and has assigned its id.
        this.scrollChild.addView(radioGroup);
        radioGroup.removeAllViews();

        // A non-empty sectionTitle puts a grey heading and separator at the top of the group; they
        // are plain views, so they can never be checked.
        if (!sectionTitle.isEmpty()) {
            TextView title = new TextView(this.context);
            title.setText(sectionTitle);
            title.setClickable(false);
            title.setTextColor(Color.GRAY);
            title.setTextSize(DEFAULT_HEADER_SIZE);
            title.setPadding(this.padding, this.padding, this.padding, 0);
            View line = new View(this.context);
            line.setLayoutParams(this.lineParams);
            line.setPadding(0, 0, 0, 0);
            line.setBackgroundColor(Color.GRAY);
            radioGroup.addView(title);
            radioGroup.addView(line);
        }
        int count = 0;
        for (String key : mergedMap.keySet()) {
            // Separators go only between items: with three items, lines are added before the
            // second and the third.
            if (count > 0) {
                View line = new View(this.context);
                line.setLayoutParams(this.lineParams);
                line.setPadding(0, 0, 0, 0);
                line.setBackgroundColor(Color.GRAY);
                radioGroup.addView(line);
            }
            count++;
            final RadioButton radioButton = new RadioButton(this.context);
            radioButton.setText(mergedMap.get(key));
            radioButton.setTextSize(this.radioTextSize);
            radioButton.setTextColor(this.radioTextColor);
            RadioGroup.LayoutParams radioButtonLayoutParam =
                    new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            radioButtonLayoutParam.setMargins(DEFAULT_RADIO_PADDING[0], DEFAULT_RADIO_PADDING[1], DEFAULT_RADIO_PADDING[2], DEFAULT_RADIO_PADDING[3]);
            radioButton.setLayoutParams(radioButtonLayoutParam);
            // The tag holds the merged key, which is the player map key, so the listener can
            // resolve it again through getKey.
            radioButton.setTag(key);
            radioGroup.addView(radioButton);
            Log.v(TAG, "set selected = " + selectedKey + ", for key: " + getKey(key,playerRadioItems));
            // The null-keyed off entry is checked when selectedKey is null; any other entry is
            // checked when its resolved key equals selectedKey ignoring case. Each check call
            // moves the group's selection, so if several entries match, the last one stays
            // checked.
            if ((key == null && selectedKey == null) || (key != null && getKey(key,playerRadioItems).equalsIgnoreCase(selectedKey)))

                radioGroup.check(radioButton.getId());

            // The listener is attached after the initial check, so preselecting a button does not
            // call onCheckChanged.
            radioButton.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.v(TAG, "onCheckedChanged = " + buttonView.getTag());
                    // Checking one button also unchecks the previous one, which fires here with
                    // isChecked false and is ignored, so the listener sees each change once.
                    if (isChecked && onCheckedChangeListener != null) {
                        String key = (String) buttonView.getTag();
                        Log.v(TAG, "onCheckedChanged...1 = " + key);
                        Log.v(TAG, "onCheckedChanged...2 Corresponding key from map = " +(key != null ? getKey(key,playerRadioItems) : key));
                        if (key != null) {
                            onCheckedChangeListener.onCheckChanged(getKey(key,playerRadioItems));

                        } else {
                            onCheckedChangeListener.onCheckChanged(key);
                        }
                    }
                }
            });

        }
    }


    /**
     * Places the popup so its bottom meets the anchor's top, centred on the anchor and kept inside
     * root's horizontal bounds, or inside the visible display frame when root is null. The list is
     * shortened first if the popup would not fit above the anchor.
     */
    public void showBesidesAnchor(View anchor, View root, boolean isFullscreenMode) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // calculate the x position to appear under the button
        int anchorWidth = anchor.getMeasuredWidth();


        // Unspecified specs give the natural size with every item shown; this width is kept for
        // horizontal placement even after the scroll is resized.
        this.popLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int width = this.popLayout.getMeasuredWidth();
        int height = this.popLayout.getMeasuredHeight();
        Log.v(TAG, "height = " + height + ", location[1] = " + location[1]);
        Rect rect = new Rect();
        Window window = ShellAppV1.getParentActivity().getWindow();
        // rect.top is the top of the visible display area, so location[1] - rect.top is the room
        // above the anchor.
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        Log.v(TAG, "rect.top = " + rect.top);

        // Only the scroll area shrinks, and by exactly the overflow. Example: popup 600 high,
        // anchor top 500, rect.top 50: room 450, overflow 150, so a 480-pixel scroll becomes 330
        // and the popup about 450. The fixed height stays on the scroll view for later calls.
        if (height > (location[1] - rect.top)) {
            this.scroll.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int scrollHeight = this.scroll.getMeasuredHeight();
            Log.v(TAG, "scrollHeight before resize = " + scrollHeight);
            scrollHeight = scrollHeight - (height - location[1] + rect.top);
            Log.v(TAG, "scrollHeight after resize = " + scrollHeight);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollHeight);
            this.scroll.setLayoutParams(params);

        }

        // Measured again so height1 reflects the shortened list; the arrow's measured width used
        // below also comes from this pass.
        this.popLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        this.popLayout.getMeasuredWidth();
        int height1 = this.popLayout.getMeasuredHeight();
        Log.v(TAG, "after resize: height = " + height1 + ", location[1] = " + location[1]);

        int x, y;

        int[] rootLocation = new int[2];

        if (root != null) {
            root.getLocationOnScreen(rootLocation);
        }

        // With no root, rootLocation stays at zero, so the left limit is the screen's left edge.
        int minX = rootLocation[0];
        // Calculating the rightmost point (Number of pixels plus the number of pixels
        // to the left edge of the screen)
        int maxX = root != null ? rootLocation[0] + root.getMeasuredWidth() : rect.right;

        // Centres the popup on the anchor, then clamps it; the right clamp runs last, so it wins
        // when the popup is wider than the bounds. Example: anchor at x 900 and 100 wide, popup
        // 400 wide, bounds 0 to 1024: 900 + 50 - 200 = 750, limited to 1024 - 400 = 624.
        x = location[0] + anchorWidth / 2 - width / 2;
        // A popup taller than the space above the anchor is pinned to y 0 instead of starting off
        // screen.
        y = location[1] - height1;
        if (y < 0) {
            y = 0;
        }
        x = Math.max(minX, x);
        x = Math.min(x, (maxX - width));

        Log.v(TAG, "x = " + x + ", y = " + y);
        Log.v(TAG, "locationX = " + location[0]);
        Log.v(TAG, "anchorWidth = " + anchorWidth);
        Log.v(TAG, "arrow.getMeasuredWidth() = " + this.arrow.getMeasuredWidth());


//calculation of appropriate position for arrow
        final LinearLayout.LayoutParams arrowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Puts the arrow's centre under the anchor's centre, measured from the popup's left edge:
        // with the numbers above, 900 - 624 + 50 = 326, minus half the arrow width. The -3 top
        // margin pulls the arrow up over the container's border.
        arrowParam.setMargins(location[0] - x + anchorWidth / 2 - (this.arrow.getMeasuredWidth() / 2), -3, 0, 0);

        this.arrow.setLayoutParams(arrowParam);

        Log.v(TAG, "isFullscreen = " + isFullscreenMode);

        // In fullscreen mode both the parent window and the popup's content hide the status bar
        // and lay out as if it were absent, so showing the popup does not bring the bar back.
        if (isFullscreenMode == true) {
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);

            popLayout.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            Log.v(TAG, "popLayout.getSystemUiVisibility() : " + popLayout.getSystemUiVisibility());
        }
        // With NO_GRAVITY, x and y are the offsets of the popup's top-left corner.
        this.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Replaces the header text given to the constructor.
     */
    protected void setTitle(String title) {


        this.title.setText(title);

    }

    protected void setAudioTitle(String mSoundTrackListTitle) {

    }

    protected void setSubtitleTitle(String mSubtitleListTitle) {

    }


    /**
     * Fills mergedMap in playerMap order. The null key, the off entry, gets offLabel when that is
     * non-empty and its player value otherwise; every other entry gets its label from
     * getMatchedKeySet. A null playerMap gives an empty map.
     */
    private Map<String, String> getMergedList(Map<String, String> skinMap, Map<String, String> playerMap, String offLabel) {

        mergedMap.clear();

        if (playerMap != null) {
            for (Map.Entry<String, String> entry : playerMap.entrySet()) {
                if (entry.getKey() == null) {
                    Log.v(TAG, "offLabel = " + (offLabel != null ? offLabel : " is null"));
                    if (offLabel == null || offLabel.length() == 0) {
                        mergedMap.put(entry.getKey(), entry.getValue());
                    } else {
                        mergedMap.put(entry.getKey(), offLabel);
                    }

                } else {
                    getMatchedKeySet(skinMap, entry);
                }
            }
        }
        Log.v(TAG, "Merged map :" + mergedMap);
        return mergedMap;
    }

    /**
     * Chooses a label for one player entry from codes found in its value and stores it in
     * mergedMap under the player key.
     */
    private void getMatchedKeySet(Map<String, String> skinMap, Map.Entry<String, String> playerEntry) {

        String lan = "";
        String lan1 = "";
        // Only the first opening bracket and the first closing bracket are used.
        int start = playerEntry.getValue().indexOf('(');
        int end = playerEntry.getValue().indexOf(')');

        if (start != -1) {

            // For "English (ENG_DD)", lan becomes "eng_dd", all text between the brackets, and
            // lan1 becomes "eng", the three characters after the opening bracket.
            lan = playerEntry.getValue().substring(start + 1, end).toLowerCase();
            lan1 = playerEntry.getValue().substring(start + 1, start + 1 + LANGUAGE_ISO_LENGTH).toLowerCase();

        } else {
            // No bracket for the language ISO code
            lan = (playerEntry.getValue().replaceAll("\\s", "")).substring(0, LANGUAGE_ISO_LENGTH).toLowerCase();
        }

        // With display labels, the full bracket text is tried first, then the three-letter code,
        // and the player value is kept when neither is a key.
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
        } else if (playerEntry != null) {
            // Without display labels, the bracketed tail is stripped when the value contains the
            // lowercased code. The test is case-sensitive, so "English (eng_dd)" becomes "English
            // " while "English (ENG_DD)" is kept whole. The start check keeps values with no
            // bracket unchanged.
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

    /**
     * Returns the bracketed text with its brackets, such as "(eng_dd)" from "1 (eng_dd)"; a value
     * with no match is returned unchanged, and null stays null.
     */
    private String getIsoName(String displayKey) {

        String matchedKey = null;
        if (displayKey == null) {
            return matchedKey;
        }

        Matcher m = PATTERN.matcher(displayKey);
        if (m.find()) {
            matchedKey = m.group();
        } else {
            return displayKey;
        }
        return matchedKey;
    }

    /**
     * Maps a merged key back to a player map key by searching the player values, first for the
     * whole bracketed text from getIsoName, then for the three letters after its opening bracket.
     * The first entry in map order that contains the text wins, and value itself is returned when
     * nothing matches. map must not be null.
     */
    protected String getKey(String value, java.util.Map<String, String> map) {

        String preferredIsoName = getIsoName(value);
        if (preferredIsoName == null || preferredIsoName.isEmpty()) {
            return value;
        }

        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // When value has no bracketed code, preferredIsoName is value itself, so this looks
            // for a player value that contains the key.
            if (entry.getValue().contains(preferredIsoName)) {
                return entry.getKey();
            }
        }

        int PREFIX_LENGTH = "(".length();
        int ISO_CODE_LENGTH = "eng".length();
        int SUFFIX_LENGTH = ")".length();

        // A match has at least six characters, as in "(abc_)", so this mainly returns a short
        // unmatched value unchanged.
        if (preferredIsoName.length() <= PREFIX_LENGTH + ISO_CODE_LENGTH + SUFFIX_LENGTH) {
            return value;
        }

        // For "(eng_dd)" this takes "eng", a looser match that can hit a different track in the
        // same language.
        String preferredIsoCode = preferredIsoName.substring(PREFIX_LENGTH, PREFIX_LENGTH + ISO_CODE_LENGTH).trim();
        if (preferredIsoCode == null || preferredIsoCode.isEmpty()) {
            return value;
        }

        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue().contains(preferredIsoCode)) {
                return entry.getKey();
            }
        }

        // name cannot be found
        return value;
    }
}
