/*
 * Robolectric tests of the GCM path. A sent GCM broadcast starts GcmIntentService, and the shadow
 * notification manager shows what the service posted. A message with a telbero id gives one
 * notification that opens SGActivitySmartphone with that id. A send error, or a message without
 * the id, gives none.
 */
package com.telbero.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

import com.telbero.android.view.SGActivitySmartphone;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
	
	/** sends a GCM broadcast with these extras (name, value, ...) and runs the service it starts */
	private static ShadowNotificationManager deliver(String... pExtras) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// Extras come as name/value pairs, so ("title", "Title") puts one extra; an odd count
		// would read past the end of the array.
		for (int i = 0; i < pExtras.length; i += 2) {
			intent.putExtra(pExtras[i], pExtras[i + 1]);
		}
		app.sendBroadcast(intent);
		// Idling the main looper delivers the broadcast, so the service start can be read on the
		// next line.
		shadowOf(Looper.getMainLooper()).idle();
		// handleIntent runs the service's work on this thread, so the notification is already
		// posted when the assertions run.
		Robolectric.buildIntentService(GcmIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
		// The wake lock taken by startWakefulService must be released once the service is done.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}
	
	@Test
	public void messageWithIdPostsNotificationThatOpensTheMainActivity() {
		// The notification is looked up with the id as its tag and the id's hashCode as its
		// number, here ("n1", "n1".hashCode()).
		Notification notification = deliver("telbero", "n1", "title", "Title", "text", "Text").getNotification("n1", "n1".hashCode());
		assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SGActivitySmartphone.class.getName(), open.getComponent().getClassName());
		assertEquals("n1", open.getStringExtra("telbero"));
	}
	
	@Test
	public void sendErrorsAndMessagesWithoutIdPostNone() {
		assertEquals(0, deliver("title", "Title").size());
		// A send_error message type is dropped even when a telbero id is present.
		assertEquals(0, deliver("message_type", "send_error", "telbero", "n2").size());
	}
}
