package com.telbero.android.lib.view;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.AppController;
import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

/**
 * Base of the main activities: their views, reporting and controller. Subclasses call initApp
 * before super.onCreate().
 */
public abstract class SGActivityAbstract extends FragmentActivity {
	
	/* constants */
	protected String tag = getClass().getSimpleName();
	
	/* controller */
	protected AppController appController;
	protected Thread.UncaughtExceptionHandler crashHandler;
	protected ErrorLogger errorLogger;
	
	/* views */
	protected FrameLayout mainContentLayout;
	protected FrameLayout navigationBarLayout;
	protected FrameLayout menuBarLayout;
	protected ViewGroup contentContainer;
	protected SGSplashScreenContainer splashScreenContainer;
	protected SGPushOverlayContainer pushOverlayContainer;
	
	/* runtime/data */
	private String deviceId;
	private String appIdentifier;
	private String apiServerUrl;
	
	/**
	 * @return true if the app is debuggable
	 */
	public boolean isDebugMode() {
		return (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
	
	
	/**
	 * @return true if the device runs this API level or a higher one
	 */
	public static boolean isApiLevelAtLeast(int pApiLevel) {
		return Build.VERSION.SDK_INT >= pApiLevel;
	}
	
	
	/**
	 * keeps the device id, app identifier and API server URL that onCreate gives the AppController
	 */
	protected void initApp(String pAppKey, String pDeviceId, String pAppVersion, boolean pIsDebug, boolean pIsTabletLayout, String pAppIdentifier, String pApiServerUrl) {
		this.deviceId = pDeviceId;
		this.appIdentifier = pAppIdentifier;
		this.apiServerUrl = pApiServerUrl;
	}
	
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.appController = AppController.getInstance(this);
		this.appController.setDeviceId(this.deviceId);
		this.appController.setAppIdentifier(this.appIdentifier);
		this.appController.setApiServerUrl(this.apiServerUrl);
	}
	
	
	/**
	 * @return the stored preference, or pDefault
	 */
	protected int getIntPreference(String pKey, int pDefault) {
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(pKey, pDefault);
	}
	
	
	/**
	 * @return the stored preference, or null
	 */
	protected String getStringPreference(String pKey) {
		return PreferenceManager.getDefaultSharedPreferences(this).getString(pKey, null);
	}
	
	
	public SGPushOverlayContainer getPushOverlayContainer() {
		return this.pushOverlayContainer;
	}
}
