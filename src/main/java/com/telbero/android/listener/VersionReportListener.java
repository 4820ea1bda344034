package com.telbero.android.listener;

/**
 * An activity that reports the app version when asked to
 */
public interface VersionReportListener {
	
	/**
	 * sends the app version to the API server
	 */
	void onVersionReportRequested();
}
