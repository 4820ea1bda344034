/*
 * Handles incoming cloud-messaging intents on the service's worker thread and turns ordinary
 * messages into system notifications. Send errors are logged and deleted-message notices are
 * ignored. For a normal message carrying the id extra, it builds an intent for the tablet or
 * smartphone main activity. It then wraps that intent in a PendingIntent keyed by the id's hash
 * and posts the notification under the id as its tag. isTablet and notificationManager are
 * recomputed on every message. The wakeful intent is completed at the end of every call, whatever
 * branch ran.
 */
package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app12517.R;
import com.telbero.android.lib.push.PushMessageHandler;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * receive gcm messages and build the notification.
 */
public class GcmIntentService extends IntentService implements PushMessageHandler {
	
	/* constants */
	private String tag = getClass().getSimpleName();
	
	/**
	 * Looked up again for each ordinary message; the field only carries it to the notify call.
	 */
	private NotificationManager notificationManager;
	
	/* flags */
	private boolean isTablet;
	
	/**
	 * constructor
	 */
	public GcmIntentService() {
		// IntentService uses this name for its worker thread, which processes queued intents one
		// at a time.
		super("GcmIntentService");
	}
	
	
	@Override
	protected void onHandleIntent(Intent pIntent) {
		Bundle extras = pIntent.getExtras();
		GoogleCloudMessaging googleCloudMessaging = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
		String messageType = googleCloudMessaging.getMessageType(pIntent);
		
		// Intents whose extras are empty skip all handling but still reach completeWakefulIntent.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				Log.e(this.tag, "PushMessageType : Error");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				// nothing to do for deleted messages
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				
				// large screen, API level 11 or higher and a tablet build
				this.isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
					&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
					&& this.getResources().getBoolean(R.bool.isTabletApp);
				
				this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
				
				String notificationId = extras.getString("telbero");
				// A notification is posted only when the "telbero" extra is present. The same
				// value becomes the notification tag and the id that
				// SGActivityMain.checkPushMessage reads.
				if (notificationId != null) {
					String title = extras.getString("title");
					String text = extras.getString("text");
					
					Bundle bundleParameters = new Bundle();
					bundleParameters.putString("telbero", notificationId);
					
	            	Intent startIntent = null;
	            	// Uses the same size, API-level and build-flag rule as SGStartupPage, so
	            	// tapping opens the same activity class a normal launch would.
	            	if (this.isTablet) {
	                	startIntent = new Intent(this, SGActivityTablet.class);
	            	} else {
	                	startIntent = new Intent(this, SGActivitySmartphone.class);
	            	}
	            	
	            	startIntent.putExtras(bundleParameters);
	            	
	            	// With CLEAR_TOP and SINGLE_TOP, an existing instance on top of the task
	            	// receives onNewIntent instead of a new instance being created; SGActivityMain
	            	// handles that by calling checkPushMessage.
	            	startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            	
            		// Distinct ids usually give distinct request codes, so each notification keeps
            		// its own PendingIntent and extra. A repeated id reuses the PendingIntent, and
            		// FLAG_UPDATE_CURRENT swaps in the new extras. Two ids with equal hashes would
            		// share one PendingIntent.
            		int requestCode = notificationId.hashCode();
            		
	                PendingIntent intent = PendingIntent.getActivity(
	                	this,
	                	requestCode,
	                	startIntent,
	                	PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_UPDATE_CURRENT
	                );
	                
	                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
	                	.setSmallIcon(R.drawable.telbero_icon)
	                	.setContentTitle(title)
	                	.setContentText(text)
	                	.setDefaults(Notification.DEFAULT_ALL)
	                	.setAutoCancel(true);
	                
	                builder.setContentIntent(intent);
	                
	                // Tag plus id identify the notification, so a second message with the same id
	                // replaces the earlier one instead of adding another.
	                this.notificationManager.notify(notificationId, requestCode, builder.build());
				} else {
					Log.w(this.tag, "can not perform sendNotificationTest() => notificationId is null.");
				}
			}
		}
		
		// Releases the wake lock taken when the intent was started wakefully; skipping it would
		// keep the device awake.
		GcmBroadcastReceiver.completeWakefulIntent(pIntent);
	}
	
}
