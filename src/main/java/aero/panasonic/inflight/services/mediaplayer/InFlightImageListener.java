/*
 * Fills widget views from an image that Volley's ImageLoader delivers. A single downloaded bitmap
 * holds several asset images, and each one is clipped out by its rectangle, scaled to device size
 * and placed according to the widget kind. Clickable widgets get a pressed, enabled and disabled
 * state list as their ImageButton image. Scrubbable widgets get the same kind of list as their
 * SeekBar thumb, sound indicators get a single scaled bitmap, and plain widgets, labels and
 * borders get a background. init must run before the loader calls back, because both callbacks
 * read the view and the widget that it stores.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

/**
 * Image Listener for Images(Resources or Non-Resources)
 */
class InFlightImageListener implements ImageLoader.ImageListener {

	/**
	 * Used both for the resources that back each BitmapDrawable and for converting asset sizes to
	 * device-dependent sizes.
	 */
	private Context mContext;
	/**
	 * The whole downloaded bitmap; every state image below is cut from this one source.
	 */
	private Bitmap mBitmap;
	private static String TAG = InFlightImageListener.class.getSimpleName();
	private View mView;
	/**
	 * Its base type or type picks which branch of onResponse runs, and the cast used for the view.
	 */
	private Widget mWidget;
	private Bitmap mPressedBitmap;
	private Bitmap mEnabledBitMap;
	private Bitmap mDisabledBitmap;
	private Bitmap mWidgetAsset;
	private Bitmap mSoundIndicator;

	/**
	 * Returns the Bitmap specified by the Asset Rectangle
	 * 
	 * @param bmp Complete Bitmap
	 * @param asset Asset specified for that Bitmap
	 * @return clipped bitmap
	 */
	private static Bitmap clipAsset(Bitmap bmp, AssetBitmapFile asset) {
		Log.v(TAG, "Clipping the Bitmap " + asset.getName() + " bitmaptop " + asset.getClipTop() + " left "
				+ asset.getClipLeft() + " width " + asset.getClipWidth() + " height " + asset.getClipHeight());
		Bitmap localbmp;
		localbmp = bmp;
		// Clipping applies only when a width and a height are set and the rectangle fits inside the
		// bitmap. Otherwise the whole bitmap is returned unchanged. Example: a 200x100 bitmap with
		// left 50, top 0, width 100 and height 100 gives the 100x100 region from x 50 to 149,
		// since 150 <= 200 and 100 <= 100.
		if (asset.getClipWidth() > 0 && asset.getClipHeight() > 0) {
			if ((asset.getClipWidth() + asset.getClipLeft()) <= bmp.getWidth()
					&& (asset.getClipHeight() + asset.getClipTop()) <= bmp.getHeight()) {
				// Only reached when the rectangle fits, so the arguments stay inside the source
				// bitmap's bounds.
				localbmp = Bitmap.createBitmap(bmp, asset.getClipLeft(), asset.getClipTop(), asset.getClipWidth(),
						asset.getClipHeight());
			}
		}
		return localbmp;
	}

	/**
	 * Constructor
	 * 
	 * @param context Application Context
	 */
	public InFlightImageListener(Context context) {
		mContext = context;
	}

	/**
	 * 
	 * @param view View to set the Background
	 * @param w Widget definition
	 */
	public void init(View view, Widget w) {
		// Stores the target pair that the callbacks use; calling it again retargets this listener
		// to another view.
		Log.v(TAG, "view: " + view);
		Log.i(TAG, "Widget type: " + w.getType());
		mView = view;
		mWidget = w;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e(TAG, "onErrorResponse: " + error.getMessage());
		// A failed load hides the view rather than leaving it with no image or a stale one.
		mView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
		Log.v(TAG, "imageContainer: " + imageContainer);
		Log.v(TAG, "imageContainer requesturl: " + imageContainer.getRequestUrl());
		// When isImmediate is true and the image is not cached, Volley passes a null bitmap here
		// and calls again once it loads. The null case therefore leaves the view untouched.
		mBitmap = imageContainer.getBitmap();
		Log.v(TAG, "mBitmap: " + mBitmap);

		if (mBitmap != null) {
			mView.setVisibility(View.VISIBLE);
			// Branches are tried in order: clickable base type, sound indicator type, scrubbable
			// base type, then the plain types. A widget matching none of them is only made
			// visible.
			if (mWidget.getBaseType() == Widget.WIDGET_BASE_TYPE.WIDGET_CLICKABLE) {
				// A StateListDrawable uses the first added state that matches. Pressed is added
				// before enabled, so a pressed, enabled button shows the pressed image instead of
				// the enabled one.
				StateListDrawable list9Drawable = new StateListDrawable();
				AssetBitmapFile pressedAsset = (AssetBitmapFile) ((WidgetClickable) mWidget).getClickStates()
						.getDownAsset();
				mPressedBitmap = clipAsset(mBitmap, pressedAsset);
				Log.v(TAG, "URL: " + pressedAsset.getUrl() + ",PressedBitmap: " + mPressedBitmap);
				if (mPressedBitmap != null) {

					// Each side is converted separately to a device-dependent size, and filtering
					// is on for smoother scaling. Example: a 40x20 clip becomes whatever
					// convertSizeToDeviceDependent returns for 40 and for 20.
					mPressedBitmap = Bitmap.createScaledBitmap(mPressedBitmap, Utils.convertSizeToDeviceDependent(
							mPressedBitmap.getWidth(), mContext), Utils.convertSizeToDeviceDependent(
									mPressedBitmap.getHeight(), mContext), true);
					list9Drawable.addState(new int[] { android.R.attr.state_pressed, }, new BitmapDrawable(mContext
							.getResources(), mPressedBitmap));
				}
				AssetBitmapFile enabledAsset = (AssetBitmapFile) ((WidgetClickable) mWidget).getClickStates()
						.getUpAsset();
				mEnabledBitMap = clipAsset(mBitmap, enabledAsset);
				Log.v(TAG, "URL: " + enabledAsset.getUrl() + ",EnabledBitmap: " + mEnabledBitMap);
				if (mEnabledBitMap != null) {

					mEnabledBitMap = Bitmap.createScaledBitmap(mEnabledBitMap, Utils.convertSizeToDeviceDependent(
							mEnabledBitMap.getWidth(), mContext), Utils.convertSizeToDeviceDependent(
									mEnabledBitMap.getHeight(), mContext), true);
					list9Drawable.addState(new int[] { android.R.attr.state_enabled, }, new BitmapDrawable(mContext
							.getResources(), mEnabledBitMap));
				}
				AssetBitmapFile disabledAsset = (AssetBitmapFile) ((WidgetClickable) mWidget).getClickStates()
						.getDisabledAsset();
				mDisabledBitmap = clipAsset(mBitmap, disabledAsset);
				Log.v(TAG, "URL: " + disabledAsset.getUrl() + ",mDisabledBitmap: " + mDisabledBitmap);

				if (mDisabledBitmap != null) {

					mDisabledBitmap = Bitmap.createScaledBitmap(mDisabledBitmap, Utils.convertSizeToDeviceDependent(
							mDisabledBitmap.getWidth(), mContext), Utils.convertSizeToDeviceDependent(
									mDisabledBitmap.getHeight(), mContext), true);
					// The negative attribute matches when the view is not enabled. An enabled view
					// stops at the earlier state_enabled entry, so this image shows only for a
					// disabled view.
					list9Drawable.addState(new int[] { -android.R.attr.state_enabled, }, new BitmapDrawable(mContext
							.getResources(), mDisabledBitmap));
				}

				// Clears the button background so that only the state images set next are drawn.
				setBackDrawable((ImageButton) mView, null);
				((ImageButton) mView).setImageDrawable(list9Drawable);
			} else if (mWidget.getType() == Widget.WIDGET_TYPE.SOUND_INDICATOR) {
				// The sound indicator's asset comes from the view rather than the widget. A null
				// asset leaves the view without an image, though it was already made visible.
				AssetBitmapFile soundIndicatorAsset = (AssetBitmapFile) ((SoundIndicatorView) mView)
						.getAssetBitMapFile();
				if (soundIndicatorAsset != null) {
					mSoundIndicator = clipAsset(mBitmap, soundIndicatorAsset);

					// A positive widget width or height overrides the clipped size. Example:
					// widget width 0 and clip width 40 scales from 40, while widget width 60
					// scales from 60, each then made device-dependent.
					mSoundIndicator = Bitmap.createScaledBitmap(mSoundIndicator, Utils.convertSizeToDeviceDependent(
							(mWidget.getWidth() > 0 ? mWidget.getWidth() : mSoundIndicator.getWidth()), mContext), Utils
							.convertSizeToDeviceDependent((mWidget.getHeight() > 0 ? mWidget.getHeight() : mSoundIndicator
									.getHeight()), mContext), true);
					((SoundIndicatorView) mView).setImageBitmap(mSoundIndicator);
				}

			} else if (mWidget.getBaseType() == Widget.WIDGET_BASE_TYPE.WIDGET_SCRUBBABLE) {
				// Builds the thumb with the same pressed, enabled and disabled order as the
				// clickable branch, so the same first-match rule applies.
				StateListDrawable list9Drawable = new StateListDrawable();
				AssetBitmapFile pressedAsset = (AssetBitmapFile) ((WidgetScrubbable) mWidget).getScrubber()
						.getDownAsset();
				Log.v(TAG, "URL: " + pressedAsset.getUrl());
				mPressedBitmap = clipAsset(mBitmap, pressedAsset);
				if (mPressedBitmap != null) {

					mPressedBitmap = Bitmap.createScaledBitmap(mPressedBitmap, Utils.convertSizeToDeviceDependent(
							mPressedBitmap.getWidth(), mContext), Utils.convertSizeToDeviceDependent(
									mPressedBitmap.getHeight(), mContext), true);
					list9Drawable.addState(new int[] { android.R.attr.state_pressed, }, new BitmapDrawable(mContext
							.getResources(), mPressedBitmap));
				}
				AssetBitmapFile enabledAsset = (AssetBitmapFile) ((WidgetScrubbable) mWidget).getScrubber().getUpAsset();
				mEnabledBitMap = clipAsset(mBitmap, enabledAsset);
				if (mEnabledBitMap != null) {

					mEnabledBitMap = Bitmap.createScaledBitmap(mEnabledBitMap, Utils.convertSizeToDeviceDependent(
							mEnabledBitMap.getWidth(), mContext), Utils.convertSizeToDeviceDependent(
									mEnabledBitMap.getHeight(), mContext), true);
					list9Drawable.addState(new int[] { android.R.attr.state_enabled, }, new BitmapDrawable(mContext
							.getResources(), mEnabledBitMap));
				}
				AssetBitmapFile disabledAsset = (AssetBitmapFile) ((WidgetScrubbable) mWidget).getScrubber()
						.getDisabledAsset();
				mDisabledBitmap = clipAsset(mBitmap, disabledAsset);
				if (mDisabledBitmap != null) {

					mDisabledBitmap = Bitmap.createScaledBitmap(mDisabledBitmap, Utils.convertSizeToDeviceDependent(
							mDisabledBitmap.getWidth(), mContext), Utils.convertSizeToDeviceDependent(
									mDisabledBitmap.getHeight(), mContext), true);
					list9Drawable.addState(new int[] { -android.R.attr.state_enabled, }, new BitmapDrawable(mContext
							.getResources(), mDisabledBitmap));
				}

				((SeekBar) mView).setThumb(list9Drawable);
			} else if (mWidget.getType() == Widget.WIDGET_TYPE.WIDGET || mWidget.getType() == Widget.WIDGET_TYPE.LABEL
					|| mWidget.getType() == Widget.WIDGET_TYPE.BORDER) {
				// Unlike the state branches, this image is not scaled, so the background keeps the
				// clipped pixel size.
				AssetBitmapFile borderAsset = (AssetBitmapFile) mWidget.getBackgroundAsset();
				mWidgetAsset = clipAsset(mBitmap, borderAsset);
				BitmapDrawable btDrawable = new BitmapDrawable(mContext.getResources(), mWidgetAsset);
				setBackDrawable(mView, btDrawable);
				mView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sets the view's background, using setBackground on API version 16 or above
	 * and setBackgroundDrawable below it.
	 * 
	 * @param viewToAdd View to set the background
	 * @param backgroundDrawable Drawable for the view's background
	 */
	@SuppressLint("NewApi")
	private void setBackDrawable(View viewToAdd, Drawable backgroundDrawable) {
		// setBackground exists only from API 16, so older devices fall back to
		// setBackgroundDrawable. The SuppressLint annotation stops lint flagging the newer call on
		// this version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			viewToAdd.setBackground(backgroundDrawable);
		} else {
			viewToAdd.setBackgroundDrawable(backgroundDrawable);
		}

	}

}
