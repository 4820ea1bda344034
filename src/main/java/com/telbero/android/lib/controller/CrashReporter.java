package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

/**
 * Sends the stack trace of an uncaught exception to the report URL, then hands the exception to the
 * handler that was the default before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
	
	/* runtime/data */
	private static CrashReporter instance;
	private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	private String reportUrl;
	
	/**
	 * @param pContext not kept: there is one instance for the app
	 * @return the instance of the app
	 */
	public static synchronized CrashReporter getInstance(Context pContext) {
		if (CrashReporter.instance == null) {
			CrashReporter.instance = new CrashReporter();
		}
		return CrashReporter.instance;
	}
	
	
	public void setReportUrl(String pReportUrl) {
		this.reportUrl = pReportUrl;
	}
	
	
	@Override
	public void uncaughtException(Thread pThread, Throwable pThrowable) {
		try {
			// sent from its own thread, as the crash may be on the main thread
			AppController.send(this.reportUrl, Log.getStackTraceString(pThrowable), true).join();
		} catch (InterruptedException e) {
			Log.w("CrashReporter", "uncaughtException => interrupted");
		}
		if (this.previousHandler != null) {
			this.previousHandler.uncaughtException(pThread, pThrowable);
		}
	}
}
