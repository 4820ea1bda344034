package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app12517.R;

/**
 * This is an empty Activity that checks the screen size of the device and then launches the corresponding Activity
 * 
 */
public class SGStartupPage extends Activity {
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		Intent startIntent = null;
		// large screen, API level 11 or higher and a tablet build
		if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& this.getResources().getBoolean(R.bool.isTabletApp)) {
			startIntent = new Intent(this.getBaseContext(), SGActivityTablet.class);
		} else {
			startIntent = new Intent(this.getBaseContext(), SGActivitySmartphone.class);
		}
		
		this.launchActivity(startIntent, null);
	}
	
	
	/**
	 * start a new Activity with the given intent and finish this one
	 * 
	 * @param pStartIntent
	 * @param pSavedInstanceState
	 */
	private void launchActivity(Intent pStartIntent, Bundle pSavedInstanceState) {
		
		if (pStartIntent != null) {
			this.startActivityForResult(pStartIntent, 0);
			// Finishing right away keeps this page off the back stack, so Back from the main
			// activity leaves the app instead of returning to an empty screen.
			this.finish();
		}
	}
	
	
}
