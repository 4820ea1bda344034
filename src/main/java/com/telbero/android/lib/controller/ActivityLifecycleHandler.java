package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.Interface.MainActivityInterface;

/**
 * Shows the pending push notification in the push overlay of its main activity when that activity
 * is resumed. It unregisters itself when that activity is destroyed.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
	
	private final MainActivityInterface mainActivity;
	
	/**
	 * constructor
	 * 
	 * @param pMainActivity
	 */
	public ActivityLifecycleHandler(MainActivityInterface pMainActivity) {
		this.mainActivity = pMainActivity;
	}
	
	
	@Override
	public void onActivityResumed(Activity pActivity) {
		if (pActivity == this.mainActivity) {
			String pageUrl = AppController.getInstance(pActivity).takePushPageUrl();
			if (pageUrl != null) {
				this.mainActivity.getPushOverlayContainer().showPage(pageUrl);
			}
		}
	}
	
	
	@Override
	public void onActivityCreated(Activity pActivity, Bundle pSavedInstanceState) {
	}
	
	@Override
	public void onActivityStarted(Activity pActivity) {
	}
	
	@Override
	public void onActivityPaused(Activity pActivity) {
	}
	
	@Override
	public void onActivityStopped(Activity pActivity) {
	}
	
	@Override
	public void onActivitySaveInstanceState(Activity pActivity, Bundle pOutState) {
	}
	
	@Override
	public void onActivityDestroyed(Activity pActivity) {
		if (pActivity == this.mainActivity) {
			pActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}
}
