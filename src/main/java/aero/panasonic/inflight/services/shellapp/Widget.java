/*
 * Holds the layout description of one on-screen widget and its child widgets, filled in from text
 * attributes. Numeric setters parse their argument with Integer.parseInt, so a null or non-numeric
 * string throws NumberFormatException and leaves the old value. After the setters run, generate()
 * turns the alignment words and the edge offsets into the two alignment enums returned by
 * getVerticalAlignment() and getHorAlignment(). Until generate() runs, those getters return TOP
 * and LEFT. Subclasses override getType() and getBaseType() to say which control they describe.
 */
package aero.panasonic.inflight.services.shellapp;

import java.util.ArrayList;
import java.util.Arrays;

class Widget {

    private static final String TAG = Widget.class.getSimpleName();
    private String id;
    private String playerId;
    private int height = -1; // -1 if it is not specified.
    private int percentHeight;
    private int width = -1;// -1 if it is not specified.
    private int percentWidth;
    /**
     * Edge offsets default to 0, and generate() counts 0 as set when it falls back on them; only a
     * negative value makes generate() pass over an edge.
     */
    private int top;
    /**
     * The alignment words start as empty strings rather than null because generate() calls equals
     * on them, so passing null to their setters makes generate() throw NullPointerException.
     */
    private String verticalAlign = "";
    private String horizontalAlign = "";

    public enum VERTICAL_ALIGNMENT {
        TOP, CENTRE, BOTTOM,
        MIDDLE
    }

    public enum HORIZONTAL_ALIGNMENT {
        LEFT, CENTRE, RIGHT
    }

    /**
     * Only generate() writes these resolved alignments. The defaults stay when generate() has not
     * run, or when neither the word nor the offsets decide.
     */
    private VERTICAL_ALIGNMENT mVerticalAlign = VERTICAL_ALIGNMENT.TOP;
    private HORIZONTAL_ALIGNMENT mHorizontalAlign = HORIZONTAL_ALIGNMENT.LEFT;
    private int left;
    private int right;
    private int bottom;
    private BaseAsset backgroundAsset;
    private String accessibilityLabel;
    private String fadeout;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    /**
     * Child widgets, nested to any depth. getWidgets() returns this list itself, so changes made
     * through it alter this widget.
     */
    private ArrayList<Widget> widgets = new ArrayList<Widget>();

    public Widget() {
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = Integer.parseInt(height);
    }

    public int getPercentHeight() {
        return percentHeight;
    }

    public void setPercentHeight(String percentHeight) {
        this.percentHeight = Integer.parseInt(percentHeight);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = Integer.parseInt(width);
    }

    public int getPercentWidth() {
        return percentWidth;
    }

    public void setPercentWidth(String percentWidth) {
        this.percentWidth = Integer.parseInt(percentWidth);
    }

    public int getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = Integer.parseInt(top);
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = Integer.parseInt(left);
    }

    public int getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = Integer.parseInt(right);
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(String bottom) {
        this.bottom = Integer.parseInt(bottom);
    }

    public BaseAsset getBackgroundAsset() {
        return backgroundAsset;
    }

    public void setBackgroundAsset(BaseAsset backgroundAsset) {
        this.backgroundAsset = backgroundAsset;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(String paddingBottom) {
        this.paddingBottom = Integer.parseInt(paddingBottom);
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(String paddingLeft) {
        this.paddingLeft = Integer.parseInt(paddingLeft);
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(String paddingRight) {
        this.paddingRight = Integer.parseInt(paddingRight);
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(String paddingTop) {
        this.paddingTop = Integer.parseInt(paddingTop);
    }

    public String getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(String verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public String getHorizontalAlign() {
        return horizontalAlign;
    }

    public void setHorizontalAlign(String horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
    }

    public ArrayList<Widget> getWidgets() {
        return widgets;
    }

    public void setWidgets(ArrayList<Widget> widgets) {
        this.widgets = widgets;
    }

    public String toString() {
        // Arrays.toString calls toString on each child, so the text covers the whole subtree, for
        // example "Widget: a, [Widget: b, []]".
        return "Widget: " + id + ", " + Arrays.toString(widgets.toArray());
    }

    /*Type of the Widget*/
    protected enum WIDGET_TYPE {
        WIDGET,
        AUTOHIDE,
        BUFFERING_OVERLAY,
        CURRENT_TIME_LABEL,
        REMAINING_TIME_LABEL,
        DURATION_LABEL,
        HYPERLINK_BUTTON,
        LABEL,
        NEXT_BUTTON,
        PAUSE_BUTTON,
        PLAYBUTTON,
        PLAY_BUTTON_OVERLAY,
        PREVIOUS_BUTTON,
        SCRUB_BAR,
        SOUND_INDICATOR,
        STOP_BUTTON,
        VOLUME_BAR,
        FULLSCREEN_ENTER_BUTTON,
        FULLSCREEN_EXIT_BUTTON,
        BORDER,
        SUBTITLE_BUTTON,
        SOUNDTRACK_BUTTON,
        SOUNDTRACK_SUBTITLE_BUTTON,
        PA_OVERLAY
    }

    /*Different Types of Widgets*/
    protected enum WIDGET_BASE_TYPE {
        WIDGET_CLICKABLE,
        WIDGET_SCRUBBABLE,
        WIDGET,
        WIDGET_FONT
    }

    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.WIDGET;
    }

    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET;
    }

    /**
     * Resolves the alignment words into enums, matching case-sensitively, so "Left" is not
     * recognised. An unknown or empty word falls back to the offsets, and left wins over right
     * whenever left is at least 0. With the default offsets of 0, an empty horizontal word gives
     * LEFT. With left -5 and right 10 it gives RIGHT. With both offsets negative, the previous
     * value stays.
     */
    public void generate() {
        if (horizontalAlign.equals("left")) {
            mHorizontalAlign = HORIZONTAL_ALIGNMENT.LEFT;
        } else if (horizontalAlign.equals("center")) {
            mHorizontalAlign = HORIZONTAL_ALIGNMENT.CENTRE;
        } else if (horizontalAlign.equals("right")) {
            mHorizontalAlign = HORIZONTAL_ALIGNMENT.RIGHT;
        } else {
            if (left >= 0) {
                mHorizontalAlign = HORIZONTAL_ALIGNMENT.LEFT;
            } else if (right >= 0) {
                mHorizontalAlign = HORIZONTAL_ALIGNMENT.RIGHT;
            }
        }
        if (verticalAlign.equals("top")) {
            mVerticalAlign = VERTICAL_ALIGNMENT.TOP;
        } else if (verticalAlign.equals("center")) {
            mVerticalAlign = VERTICAL_ALIGNMENT.CENTRE;
        } else if (verticalAlign.equals("bottom")) {
            mVerticalAlign = VERTICAL_ALIGNMENT.BOTTOM;
        } else if (verticalAlign.equals("middle")) {
            mVerticalAlign = VERTICAL_ALIGNMENT.CENTRE;
        } else {
            // Same fallback as the horizontal one, with top checked before bottom, so top 0 and
            // bottom 20 give TOP.
            if (top >= 0) {
                mVerticalAlign = VERTICAL_ALIGNMENT.TOP;
            } else if (bottom >= 0) {
                mVerticalAlign = VERTICAL_ALIGNMENT.BOTTOM;
            }
        }
    }

    public Widget.VERTICAL_ALIGNMENT getVerticalAlignment() {
        return mVerticalAlign;
    }

    public Widget.HORIZONTAL_ALIGNMENT getHorAlignment() {
        return mHorizontalAlign;
    }

    public String getAccessibilityLabel() {
        return accessibilityLabel;
    }

    public void setAccessibilityLabel(String accessibilityLabel) {
        this.accessibilityLabel = accessibilityLabel;
    }

    /**
     * An empty delay string is reported as null, so callers need only a null check to know that no
     * autohide delay was set.
     */
    public String getWidgetAutohideDelay() {
        if (fadeout == null || fadeout.isEmpty()) {
            return null;
        } else {
            return fadeout;
        }
    }

    public void setWidgetAutohideDelay(String fadeString) {
        this.fadeout = fadeString;
    }
}
