/*
 * Immediately forwards to PlayerActivity with the default portal URL as the PORTAL_URL_TO_LOAD
 * extra, then finishes, so it never shows a screen of its own.
 */
package com.obdaren.dummyairline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PickPortalActivity extends Activity{

	@SuppressWarnings("unused")
	private static final String TAG = "ShellApp Test App "+PickPortalActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, because window features can't be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_portal);

		final Intent i = new Intent(PickPortalActivity.this,PlayerActivity.class);


		i.putExtra(PlayerActivity.PORTAL_URL_TO_LOAD, getResources().getString(R.string.default_url));
		startActivity(i);
		PickPortalActivity.this.finish();
	}





}
