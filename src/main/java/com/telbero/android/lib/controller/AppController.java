package com.telbero.android.lib.controller;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

/**
 * Holds the app's server settings and the push notification to show, and sends requests to the
 * API server.
 */
public class AppController {
	
	/* runtime/data */
	private static AppController instance;
	private String apiServerUrl;
	private String appIdentifier;
	private String deviceId;
	private String pushNotificationId;
	
	/**
	 * @param pContext not kept: there is one instance for the app
	 * @return the instance of the app
	 */
	public static synchronized AppController getInstance(Context pContext) {
		if (AppController.instance == null) {
			AppController.instance = new AppController();
		}
		return AppController.instance;
	}
	
	
	/**
	 * POSTs the body to the url from a new thread
	 * 
	 * @param pLogFailure whether no answer or an HTTP error status is logged through the ErrorLogger
	 * @return the started thread
	 */
	public static Thread send(final String pUrl, final String pBody, final boolean pLogFailure) {
		Thread thread = new Thread(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(pUrl).openConnection();
				connection.setDoOutput(true);
				connection.getOutputStream().write(pBody.getBytes("UTF-8"));
				int status = connection.getResponseCode();
				connection.disconnect();
				if (status >= 400) {
					throw new IOException("HTTP " + status);
				}
			} catch (IOException e) {
				if (pLogFailure) {
					ErrorLogger.getInstance(null).log(Log.ERROR, "AppController", pUrl + " => " + e);
				}
			}
		});
		thread.start();
		return thread;
	}
	
	
	/**
	 * sends the app version, the app identifier and the device id to the API server
	 */
	public void sendAppVersion(String pVersion) {
		AppController.send(this.apiServerUrl + "/appversion", new Uri.Builder()
			.appendQueryParameter("appIdentifier", this.appIdentifier)
			.appendQueryParameter("deviceId", this.deviceId)
			.appendQueryParameter("version", pVersion)
			.build().getEncodedQuery(), true);
	}
	
	
	/**
	 * keeps the push notification to show when the main activity is resumed
	 */
	public void openPushNotification(String pNotificationId) {
		this.pushNotificationId = pNotificationId;
	}
	
	
	/**
	 * @return the page of the push notification to show, or null; it is shown only once
	 */
	public String takePushPageUrl() {
		String notificationId = this.pushNotificationId;
		this.pushNotificationId = null;
		return notificationId == null ? null : this.apiServerUrl + "/placeholder/" + notificationId;
	}
	
	
	public String getApiServerUrl() {
		return this.apiServerUrl;
	}
	
	
	public void setApiServerUrl(String pApiServerUrl) {
		this.apiServerUrl = pApiServerUrl;
	}
	
	
	public String getAppIdentifier() {
		return this.appIdentifier;
	}
	
	
	public void setAppIdentifier(String pAppIdentifier) {
		this.appIdentifier = pAppIdentifier;
	}
	
	
	public void setDeviceId(String pDeviceId) {
		this.deviceId = pDeviceId;
	}
}
