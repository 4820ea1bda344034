package com.telbero.android.lib.controller;

import android.content.Context;
import android.net.Uri;

/**
 * Sends errors at or above the set level to the error log URL.
 */
public class ErrorLogger {
	
	/* runtime/data */
	private static ErrorLogger instance;
	private String logUrl;
	private int logLevel;
	
	/**
	 * @param pContext not kept: there is one instance for the app
	 * @return the instance of the app
	 */
	public static synchronized ErrorLogger getInstance(Context pContext) {
		if (ErrorLogger.instance == null) {
			ErrorLogger.instance = new ErrorLogger();
		}
		return ErrorLogger.instance;
	}
	
	
	public void setLogUrl(String pLogUrl) {
		this.logUrl = pLogUrl;
	}
	
	
	/**
	 * @param pLogLevel the lowest level that is sent, as in android.util.Log
	 */
	public void setLogLevel(int pLogLevel) {
		this.logLevel = pLogLevel;
	}
	
	
	/**
	 * sends the message to the log URL if its level is at or above the set one
	 * 
	 * @param pLevel as in android.util.Log
	 */
	public void log(int pLevel, String pTag, String pMessage) {
		if (pLevel >= this.logLevel) {
			AppController.send(this.logUrl, new Uri.Builder()
				.appendQueryParameter("level", String.valueOf(pLevel))
				.appendQueryParameter("tag", pTag)
				.appendQueryParameter("message", pMessage)
				.build().getEncodedQuery(), false);
		}
	}
}
