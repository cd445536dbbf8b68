package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * <h1>Widget</h1>
 * Widget class serves as base class for all the widget objects parsed from skin json.
 * complete set of widgets are added in this base class using widget's {@link #getWidgets} and {@link #setWidgets(ArrayList)}methods
 *
 */
class Widget  {

	private static final String TAG = Widget.class.getSimpleName();

	public enum VERTICAL_ALIGNMENT { TOP, CENTRE, BOTTOM,MIDDLE };

	public enum HORIZONTAL_ALIGNMENT { LEFT, CENTRE, RIGHT};

	/**
	 * -1 means no absolute size was given by the skin.
	 */
	private int height = -1;
	private int width = -1;
	private int percentHeight;
	private int percentWidth;
	/**
	 * Offsets default to 0, so generate() falls back to LEFT and TOP unless the skin sets a
	 * negative left or top.
	 */
	private int top;
	private int left;
	private int right;
	private int bottom;

	private int paddingBottom;
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;

	private String id;
	private String playerId; 
	private BaseAsset backgroundAsset;
	/**
	 * Empty defaults let generate() call equals() directly. Setting either alignment to null makes
	 * generate() throw NullPointerException.
	 */
	private String verticalAlign = "";
	private String horizontalAlign = ""; 
	private String fadeout;
	private String accessibilityLabel;
	private ArrayList<Widget> widgets;

	private VERTICAL_ALIGNMENT mVerticalAlign;
	private HORIZONTAL_ALIGNMENT mHorizontalAlign;

	protected Context mContext;
	protected ImageLoader mImageLoader;
	protected String mBaseUrl;

	/**
	 * Main UI thread handler
	 */
	protected Handler mHandler;
	
	/**
	 * Widget Constructor
	 * @param context
	 * @param imageLoader
	 */
	public Widget(Context context, ImageLoader imageLoader)	{

		mHorizontalAlign = HORIZONTAL_ALIGNMENT.LEFT;
		mVerticalAlign = VERTICAL_ALIGNMENT.TOP;

		mContext = context;
		mImageLoader = imageLoader;
		widgets = new ArrayList<Widget>();

		// Always null at this point, so every widget gets its own handler on the main looper.
		if(mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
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
		// Integer.parseInt throws NumberFormatException for null, empty or non-integer text such
		// as "12px". The same applies to every String setter of a numeric field here.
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

	public void setTop(String topValue) {
		this.top = Integer.parseInt(topValue);
	}
	
	public int getLeft() {
		return left;
	}

	public void setLeft(String leftVal) {
		this.left = Integer.parseInt(leftVal);
	}
	
	public int getRight() {
		return right;
	}

	public void setRight(String rightVal) {
		this.right = Integer.parseInt(rightVal);
	}
	
	public int getBottom() {
		return bottom;
	}

	public void setBottom(String bottomVal) {
		this.bottom = Integer.parseInt(bottomVal);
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

	public void setVerticalAlign(String verticalAlignment) {
		this.verticalAlign = verticalAlignment;
	}

	public String getHorizontalAlign() {
		return horizontalAlign;
	}

	public void setHorizontalAlign(String horizontalAlignment) {
		this.horizontalAlign = horizontalAlignment;
	}

	public ArrayList<Widget> getWidgets() {
		return widgets;
	}
	
	public void setWidgets(ArrayList<Widget> widgets) {
		this.widgets = widgets;
	}
	
	@Override
	public String toString() {
		// widgets must be non-null, since setWidgets(null) makes this throw.
		return "Widget: " + id +", "+Arrays.toString(widgets.toArray());
	}


	/**
	 * Widget types available in the skin
	 *
	 */
	protected enum WIDGET_TYPE
	{
		WIDGET,	 //container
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
		PA_OVERLAY,
		SKIP_ADVERTISEMENT_BUTTON
	}

	/**
	 * Base widget types available in the skin
	 *
	 */
	protected enum WIDGET_BASE_TYPE
	{
		WIDGET_CLICKABLE,
		WIDGET_SCRUBBABLE,
		WIDGET,	 //container
		WIDGET_FONT
	}

	/**
	 * Subclasses override both methods. The base class reports a plain container.
	 */
	public WIDGET_TYPE getType() { return WIDGET_TYPE.WIDGET; }
	public WIDGET_BASE_TYPE getBaseType() { return WIDGET_BASE_TYPE.WIDGET; }

	/**
	 * Generate specific widget interfaces, WIDGET layout view params set by default
	 * are updated to custom params as per the widget's horizontal and vertical alignment
	 */
	public void generate() {

		// An explicit alignment string wins over offsets. Matching is case-sensitive, and an
		// unknown string falls through to the offset checks.
		if( horizontalAlign.equals("left")) {
			mHorizontalAlign = HORIZONTAL_ALIGNMENT.LEFT;
		}
		else if(horizontalAlign.equals("center")) {
			mHorizontalAlign = HORIZONTAL_ALIGNMENT.CENTRE;
		}
		else if(horizontalAlign.equals("right")) {
			mHorizontalAlign = HORIZONTAL_ALIGNMENT.RIGHT;
		}
		else if (left >= 0) {
			mHorizontalAlign = HORIZONTAL_ALIGNMENT.LEFT;
		}
		else if (right >= 0) {
			mHorizontalAlign = HORIZONTAL_ALIGNMENT.RIGHT;
		}

		if(verticalAlign.equals("top")) {
			mVerticalAlign = VERTICAL_ALIGNMENT.TOP;
		}
		else if(verticalAlign.equals("center")) {
			mVerticalAlign = VERTICAL_ALIGNMENT.CENTRE;
		}
		else if(verticalAlign.equals("bottom")) {
			mVerticalAlign = VERTICAL_ALIGNMENT.BOTTOM;
		}
		else if(verticalAlign.equals("middle")) {
			mVerticalAlign = VERTICAL_ALIGNMENT.CENTRE;
		}
		else {
			if (top >= 0 ) {
				mVerticalAlign = VERTICAL_ALIGNMENT.TOP;
			}
			else if (bottom >= 0) {
				mVerticalAlign = VERTICAL_ALIGNMENT.BOTTOM;
			}
		}
	}

	/**
	 * Retrieve current vertical align value for widget
	 * @return The vertical align variable of type enum value (top/center/bottom)
	 */
	public VERTICAL_ALIGNMENT getVerticalAlignment() {
		return mVerticalAlign;
	}
	
	/**
	 * Retrieve current horizontal align value for widget
	 * @return The horizontal align variable of type enum value (left/center/right)
	 */
	public HORIZONTAL_ALIGNMENT getHorAlignment() {
		return mHorizontalAlign;
	}
	/**
	 * Retrieve current accessibiliyLabel value for widget
	 * @return The accessibilityLabel variable of type String
	 */
	public String getAccessibilityLabel() {
		return accessibilityLabel;
	}
	
	/**
	 * Set accessibiliyLabel value for widget
	 * @param label the accessibilityLabel value
	 */
	public void setAccessibilityLabel(final String label) {
		this.accessibilityLabel = label;
	}

	public String getWidgetAutohideDelay() {

		// An empty string is reported the same as unset, as null.
		if(fadeout == null || fadeout.isEmpty()) {
			return null;
		}
		else {
			return fadeout;
		}
	}

	public void setWidgetAutohideDelay(final String fadeString) {
		this.fadeout =   fadeString;
	}
	/**
	 * Applies the widget's background asset to the given view.
	 * @param viewToAdd
	 * @return the same view
	 */
	protected View setViewProperties(View viewToAdd) {

		// If backgroundAsset, backgroundFileName has been set, use that
		if ((backgroundAsset != null) && (backgroundAsset instanceof AssetBitmapFile)) {

			// Make the view invisible while the background is being loaded
			viewToAdd.setVisibility(View.GONE);
			
			// Fetch the background image
			InFlightImageListener inFlightImageListener = new InFlightImageListener(mContext);
			inFlightImageListener.init(viewToAdd, this);

			// The view is returned before the image arrives, and the fetch happens later on the
			// main thread.
			getImageResources(getImageUrlScheme((((AssetBitmapFile)backgroundAsset).getUrl())), inFlightImageListener);

		}
		else if ((backgroundAsset != null) && (backgroundAsset instanceof AssetColor))	{
			ColorDrawable colorDrawable = new ColorDrawable(((AssetColor)backgroundAsset).getColor());
			if (colorDrawable != null) {
				setBackDrawable(viewToAdd, colorDrawable);
			}
		}

		return viewToAdd;
	}

	@SuppressLint("NewApi")
	protected void setBackDrawable(View viewToAdd,Drawable backgroundDrawable) {

		// View.setBackground exists from API 16. Older releases only have setBackgroundDrawable.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			viewToAdd.setBackground(backgroundDrawable);
		} else {
			viewToAdd.setBackgroundDrawable(backgroundDrawable);
		}
	}

	protected void getImageResources(final String baseUrl, final InFlightImageListener listener) {

		// Volley's ImageLoader.get must be called on the main thread, so the call is posted even
		// when this runs there already.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mImageLoader.get(baseUrl, listener);
			}
		});
	}
	
	protected String getImageUrlScheme(String imageUrl) {
		
		// Same rule as in SoundIndicatorView: any URL containing "http" is absolute. Relative URLs
		// need mBaseUrl to be non-null.
		if(imageUrl.contains("http") || imageUrl.contains("https")) {
			return imageUrl;
		}
		
		// Prepend the baseurl
		return mBaseUrl.concat(imageUrl);
	}

	


}
