/*
 * Base for the tablet and smartphone main activities. onCreate sets up crash and error reporting,
 * applies the tablet-layout rule and hands the app configuration to initApp before the base
 * class's onCreate runs. checkPushMessage opens the notification id found in the current intent
 * through appController. A static last-id field, shared by every instance in the process, stops
 * one id from opening twice. Subclasses call checkPushMessage from onCreate, and onNewIntent calls
 * it after swapping in the newer intent. reportAppVersion sends the installed versionName and also
 * answers VersionReportListener requests.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app12517.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.AppController;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialogListener;
import com.telbero.android.listener.VersionReportListener;

public class SGActivityMain extends SGActivityAbstract implements VersionReportListener, ServerConfigDialogListener {
	
	/* runtime/data */
	private static String lastNotificationId = null;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		// In debug mode the crash reporter is not installed, and the platform's default handler
		// stays in place for all threads.
		if (!isDebugMode()) {
			crashHandler = CrashReporter.getInstance(this);
			((CrashReporter) crashHandler).setReportUrl("https://api.storefront.example/applog/crash");
			
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
		
		errorLogger = ErrorLogger.getInstance(this);
		errorLogger.setLogUrl("https://api.storefront.example/applog/error");
		// Only entries at Log.ERROR level or above are forwarded to the error log URL.
		errorLogger.setLogLevel(Log.ERROR);
		
		// large screen, API level 11 or higher and a tablet build
		boolean isTabletLayout = (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
			&& SGActivityAbstract.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)
			&& this.getResources().getBoolean(R.bool.isTabletApp);
		
		boolean isDebug = this.getResources().getBoolean(R.bool.debug);
		String appIdentifier = this.getResources().getString(R.string.appIdentifier);
		String appServerUrl = this.getResources().getString(R.string.apiUrl);
		String appVersion = "1.1.5";
		
			// This call precedes super.onCreate, so whatever SGActivityAbstract.onCreate does
			// already sees this configuration.
			initApp(
				"testTesttest",
				SGClientContentProvider.getDeviceId(),
				appVersion,
    			isDebug,
    			isTabletLayout,
				appIdentifier,
				appServerUrl
			);
		
		super.onCreate(pSavedInstanceState);
	}
	
	
	/**
	 * opens the push notification attached to the current intent, unless it was already opened
	 * 
	 * @return true if a notification was opened
	 */
	protected final boolean checkPushMessage() {
		boolean notificationTriggered = false;
		// This is the launch intent, or the newer one after onNewIntent has called setIntent.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String notificationId = bundle.getString("telbero");
			
			boolean performNotification = false;
			// The id opens when no id was opened before or when it differs from the last one.
			// Example: the last id is "A"; "A" again does nothing, while "B" opens and becomes the
			// last.
			if (notificationId != null) {
				if (SGActivityMain.lastNotificationId != null) {
					if (notificationId.equals(SGActivityMain.lastNotificationId)) {
						// already opened: nothing to do
					} else {
						performNotification = true;
					}
				} else {
					performNotification = true;
				}
			} else {
				// Logged whenever extras exist but carry no "telbero" entry, for example on a
				// normal launch with other extras. Null extras return false silently.
				Log.w(this.tag, "checkPushMessage => no notification found with id: "+notificationId);
			}
			
			if (performNotification) {
				if (isDebugMode()) {
					Toast.makeText(this, "checkPushMessage => open push notification with notificationId: "+notificationId, Toast.LENGTH_LONG).show();
				}
				// Recorded before opening, so later calls made with the same intent, for example
				// from a recreated activity, are skipped.
				SGActivityMain.lastNotificationId = notificationId;
				appController.openPushNotification(notificationId);
				notificationTriggered = true;
			}
		}
		
		
		return notificationTriggered;
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Reads the versionName of the installed package; if the lookup fails, the stack trace is
	 * printed and null is sent. appController is fetched lazily when the base class has not set it
	 * yet.
	 */
	protected final void reportAppVersion() {
		String appVersionName = null;
		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
				this.getPackageName(),
				0
			);
			appVersionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (appController == null) {
			appController = AppController.getInstance(this);
		}
		if (appController != null) {
			appController.sendAppVersion(appVersionName);
		}
	}

	
	/***************************************************************************
	 * overridden from VersionReportListener / ServerConfigDialogListener
	 **************************************************************************/
	
	/* (non-Javadoc)
	 * @see com.telbero.android.listener.VersionReportListener#onVersionReportRequested()
	 */
	@Override
	public final void onVersionReportRequested() {
		this.reportAppVersion();
	}


	/* (non-Javadoc)
	 * @see com.telbero.android.lib.view.custom.dialog.ServerConfigDialogListener#onBackNavigationRequested()
	 */
	@Override
	public final void onBackNavigationRequested() {
		// Routes the server-config dialog's back request into the activity's normal back handling.
		this.onBackPressed();
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent keeps returning the original launch intent, and
		// checkPushMessage would reread the old id and ignore the new notification.
		setIntent(intent); // to ensure updated parcelables
	        this.checkPushMessage();
	}
	
	
}
