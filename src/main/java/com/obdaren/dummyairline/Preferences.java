package com.obdaren.dummyairline;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Used for managing settings for the app
 * 
 */
public class Preferences{
	private static final String TAG = "ShellApp Test App "+Preferences.class.getSimpleName();
	// the global preference instance
	private static Preferences self = null;

	private static SharedPreferences app_preferences;

	// each of the preference keys we wish to find so we can retrieve their values.
	private final static String PREF_PORTAL_URLS = "portalUrls";

	// context used to access the app resources
	private Context c;

	private static ArrayList<String> mPortalUrls;

	private static SharedPreferences.Editor editor; 
	
	/**
	 * Singleton preference manager
	 */
	private Preferences () 
	{
		mPortalUrls = new ArrayList<String>();
	}

	/**
	 * Add a portal url to the list
	 * @param portalUrl
	 */
	public void addPortalURL(final String portalUrl)
	{
		if(portalUrl != null && ! portalUrl.equals("")){
			mPortalUrls.add(portalUrl);
			saveSettings();
		}
		else
		{
			Log.w(TAG, "Not adding portal url because it was null or empty");
		}

	}

	/**
	 * Remove a portal url
	 * @param portalUrl
	 */
	public void removePortalURL(String portalUrl) {
		//we don't want to remove our default page
		if(portalUrl.contains("file:///android_asset/testing.html")){
			Log.w(TAG, "Not removing the default page");
		}
		else
		{
			mPortalUrls.remove(portalUrl);
			saveSettings();
		}
	}

	/**
	 * Return the list of portal urls
	 * 
	 * @return
	 */
	public ArrayList<String> getPortalUrls()
	{
		return mPortalUrls;
	}

	/**
	 *  At startup always grab the settings from the preferences file and setup our static variables here.
	 * @param c
	 * @return
	 */
	public static Preferences getInstance(Context c)
	{
		if(self == null)
		{
			self = new Preferences();
			self.c = c;

			app_preferences = PreferenceManager.getDefaultSharedPreferences(c);
			editor = app_preferences.edit();  

			self.loadSettings();
		}
		return self;
	}
	
	/**
	 * When somthing changes within our settings file, save them back to the settings file.
	 */
	public void saveSettings()
	{
		if(editor == null)
		{
			Log.w(TAG,  "Warning editor was null, did not save preferences");
			return;
		}
		
		// Store the list as a single comma separated string.
		final String portalUrlString = mPortalUrls.toString().replaceAll("\\[", "").replaceAll("\\]", "");
		
		editor.putString(PREF_PORTAL_URLS, portalUrlString);
		editor.commit();
	}
	
	
	/**
	 *  Load the settings into local values when we first launch the app
	 */
	private void loadSettings() {
		// Get the settings we want
		final String portalUrlsString = app_preferences.getString(PREF_PORTAL_URLS, c.getResources().getString(R.string.default_url)); 

		// split the stored string back into the list
		if(portalUrlsString != null) {
			mPortalUrls = new ArrayList<String>(Arrays.asList(portalUrlsString.split(", ")));
		}
	}

}
