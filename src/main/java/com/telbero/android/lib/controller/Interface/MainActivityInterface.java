package com.telbero.android.lib.controller.Interface;

import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;

/**
 * What the lib needs of a main activity
 */
public interface MainActivityInterface {
	
	/**
	 * @return the container that shows push notifications
	 */
	SGPushOverlayContainer getPushOverlayContainer();
}
