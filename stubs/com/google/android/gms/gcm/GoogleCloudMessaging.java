/*
 * Stand-in for Google Play services' GoogleCloudMessaging, which no registry here serves: only the
 * members that GcmIntentService calls. The message type is read from the received intent.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {
	
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	
	private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();
	
	public static GoogleCloudMessaging getInstance(Context pContext) {
		return INSTANCE;
	}
	
	
	/**
	 * @param pIntent a received GCM intent
	 * @return its message type; a plain message when it names none
	 */
	public String getMessageType(Intent pIntent) {
		String messageType = pIntent.getStringExtra("message_type");
		return messageType == null ? MESSAGE_TYPE_MESSAGE : messageType;
	}
}
