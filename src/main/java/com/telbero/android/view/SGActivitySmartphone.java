/*
 * Smartphone variant of the main activity. After the shared setup in SGActivityMain it inflates
 * the smartphone layout and stores its containers in the base-class view fields. It then opens any
 * pending push notification and registers a lifecycle handler. In debug mode it may show the
 * server-config dialog, and that path returns early without reporting the app version.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app12517.R;
import com.telbero.android.lib.controller.ActivityLifecycleHandler;
import com.telbero.android.lib.controller.Interface.MainActivityInterface;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;

/**
 * Main Activity for smartphones
 */
public class SGActivitySmartphone extends SGActivityMain implements MainActivityInterface {
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		this.setContentView(R.layout.a_smartphone_main_layout);
		
		// These fields must be assigned before checkPushMessage, since opening a notification may
		// need the views.
		mainContentLayout = this.findViewById(R.id.flMainContentSmartphone);
		navigationBarLayout = this.findViewById(R.id.flNavigationBarSmartphone);
		menuBarLayout = this.findViewById(R.id.flMenuBarSmartphone);
		contentContainer = this.findViewById(R.id.navigationBarAndContentContainerSmartphone);
		splashScreenContainer = this.findViewById(R.id.sgSplashScreenContainerSmartphone);
		pushOverlayContainer = this.findViewById(R.id.sgPushOverlayContainerSmartphone);
		
		this.checkPushMessage();
		
		// Runs on every onCreate, recreations included, and registers a new handler each time.
		this.getApplication().registerActivityLifecycleCallbacks(
			new ActivityLifecycleHandler(this)
		);
		
		if (isDebugMode()) {
			int showServerConfig = getIntPreference("show_server_config_dialog", 1);
			// The dialog appears only on first creation and when the preference is 1, which is
			// also its default; the return then skips reportAppVersion.
			if (showServerConfig == 1 && pSavedInstanceState == null) {
				ServerConfigDialog sgServerConfigDialog = new ServerConfigDialog();
				sgServerConfigDialog.show(this.getSupportFragmentManager(), "SGServerConfigDialog");
				return;
			} else {
				// Otherwise the server URL and app identifier stored in preferences are applied.
				ServerConfigDialog.setApiServerUrl(this, getStringPreference("sg_api_server_url"));
				ServerConfigDialog.setAppIdentifier(getStringPreference("sg_app_identifier"));
			}
		}
		
		// report the app version after the UI is set up
		this.reportAppVersion();
	}
	
	
}
