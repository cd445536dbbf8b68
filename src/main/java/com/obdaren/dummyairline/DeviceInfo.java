package com.obdaren.dummyairline;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public class DeviceInfo {
	/**
	 * Get the width of the device, returns the value in inches.
	 * 
	 * @param context
	 * @return double - the value of the width of the device circa inches
	 */
	public static double getDeviceWidth(Activity context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		Log.w("Device Info", "width : " + displaymetrics.widthPixels);
		Log.w("Device Info", "width in inches: " + displaymetrics.widthPixels / displaymetrics.xdpi);
		return  displaymetrics.widthPixels / displaymetrics.xdpi;
	}

	/**
	 * Get the height of the device, returns the value in inches
	 * 
	 * @param context
	 * @return double - the value of the height of the device circa inches
	 */
	public static double getDeviceHeight(Activity context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		Log.w("Device Info", "height : " + displaymetrics.heightPixels);
		Log.w("Device Info", "height in inches: " + displaymetrics.heightPixels / displaymetrics.ydpi);
		return displaymetrics.heightPixels / displaymetrics.ydpi;
	}
}
