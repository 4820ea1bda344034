package com.telbero.android.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM broadcasts and hands each one to GcmIntentService as a wakeful service.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
	
	@Override
	public void onReceive(Context pContext, Intent pIntent) {
		startWakefulService(pContext, pIntent.setClass(pContext, GcmIntentService.class));
	}
}
