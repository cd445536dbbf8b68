/*
 * Wraps its content in a layout with a translucent overlay that stretches as a finger drags right,
 * and notifies registered SwipeListeners once per gesture when the drag passes 70 percent of the
 * view width. onTouchEvent records the width and start position on an ACTION_DOWN near the left
 * screen edge. It resizes the overlay and checks the threshold on ACTION_MOVE, and collapses the
 * overlay on ACTION_UP. PlayerActivity adds itself as a listener in onResume and removes itself in
 * onPause.
 */
package com.obdaren.dummyairline;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

//------------------------------------------------------------------------------------------------------------------
/**
 * View for handling swipe events
 * 
 */
public class SwipeHandlerView extends RelativeLayout{
	/**
	 * Overlay layout params, reused by every ACTION_MOVE.
	 */
	private RelativeLayout.LayoutParams params;
	private ImageView ivSlidingOverlay;
	private int startingX = 0;
	private int screenWidthX = 0;
	/**
	 * Threshold in percent of the view width, compared with the drag distance in ACTION_MOVE.
	 */
	private static final int PERCENTAGE_SCREEN_SWIPE_FOR_RESET = 70;
	/**
	 * Set after listeners are notified and cleared on the next ACTION_DOWN, so one gesture
	 * notifies at most once.
	 */
	private boolean resetHasBeenSent = false;
	private int mFingerCount = 0;
	private static final String TAG = "ShellApp Test App "+SwipeHandlerView.class.getSimpleName();

	private ArrayList<SwipeListener> mSwipeListeners = new ArrayList<SwipeHandlerView.SwipeListener>();

	public SwipeHandlerView(Context context) {
		super(context);
		initialise();
	}

	public SwipeHandlerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise();
	}

	public SwipeHandlerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialise();
	}

	private void initialise() {
		// Inflated without a parent and then added, so this view contains the overlay image looked
		// up below.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.view_swipehandler, null);
		addView(v);

		ivSlidingOverlay = (ImageView)findViewById(R.id.iv_traslucent_overlay);
	}

	//----------------------------------------------------------------------------------------------------------------
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // reset for a new gesture
			if(event.getPointerId(0) == 0) {
				resetHasBeenSent = false;
				mFingerCount = 0;
			}
			// swipe starting at the left edge of the screen
			if(event.getPointerId(0) == 0) {
				// Only a touch within 10 raw pixels of the screen's left edge records the width
				// and start. Returning true claims the rest of the gesture, while any other touch
				// falls through to super.onTouchEvent.
				if(event.getRawX() < 10) {
					screenWidthX = getWidth();
					startingX = (int) event.getRawX();
					return result;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			// remove the overlay on finger lift
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivSlidingOverlay.getLayoutParams();
			// Width 0 hides the overlay until the next move.
			lp.width = 0;
			ivSlidingOverlay.setLayoutParams(lp);
			break;

		case MotionEvent.ACTION_MOVE:
			// stretch the overlay to follow the finger on the x axis.
			params = (RelativeLayout.LayoutParams) ivSlidingOverlay.getLayoutParams();
			// The overlay spans from the left edge to the finger's raw X position.
			params.width = (int) event.getRawX();
			ivSlidingOverlay.setLayoutParams(params);
			float distanceX =  (float)params.width-startingX;
			// Example: a width of 1000, a start of 4 and a finger at 760 give (760 - 4) / 1000 *
			// 100 = 75.6 percent, above 70, so listeners are notified.
			float percentage = distanceX/screenWidthX*100;
			if(percentage > PERCENTAGE_SCREEN_SWIPE_FOR_RESET && !resetHasBeenSent) {
				for (SwipeListener each : mSwipeListeners) {
					if(event.getPointerCount() == 1)
						each.onTwoFingerSwipeToRightComplete();
					else if(event.getPointerCount() == 2)
						each.onThreeFingerSwipeToRightComplete();
				}
				// only notify once per gesture.
				resetHasBeenSent = true;
			}
			break;
		default:
			Log.d(TAG, "onTouchEvent default:" + event);
			break;
		}

		result = super.onTouchEvent(event);
		return result;
	}



	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Add a listener
	 * @param aListener
	 */
	public void addListener(SwipeListener aListener)
	{
		// Duplicates are skipped, so repeated onResume calls register a listener only once.
		if(mSwipeListeners.contains(aListener) == false)
			mSwipeListeners.add(aListener);
	}

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Remove a listener
	 * @param aListener
	 */
	public void removeListener(SwipeListener aListener)
	{
		if(mSwipeListeners.contains(aListener))
			mSwipeListeners.remove(aListener);
	}
	//------------------------------------------------------------------------------------------------------------------
	public interface SwipeListener
    {
		/**
		 * ON two finger gesture to the right
		 */
		void onTwoFingerSwipeToRightComplete();


		/**
		 * Three finger swipe to the right. Not used in the test app.
		 */
		void onThreeFingerSwipeToRightComplete();

    }		

}
//------------------------------------------------------------------------------------------------------------------
