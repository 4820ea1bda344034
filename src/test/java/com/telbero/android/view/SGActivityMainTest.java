/*
 * Robolectric tests of startup and controller wiring against a StubApiServer on loopback, whose
 * posts queue holds each POST as "path body". They cover the choice of smartphone or tablet
 * activity by screen size, layout and settings, and a device id that survives a new provider
 * creation. They also cover crash reporting and hand-on, push pages in the overlay, the debug
 * server dialog and error logging of failed requests. The server and the default exception handler
 * are shared by all tests, so setUp recreates the provider and empties the queue.
 */
package com.telbero.android.view;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.telbero.android.app12517.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.AppController;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;

import api.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class SGActivityMainTest {
	
	private static StubApiServer server;
	/**
	 * Set by the default handler installed in startServer, so a crash that the reporter hands on
	 * lands here.
	 */
	private static Throwable handedOn;
	
	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port; getUrl reads the port that was bound.
		server = new StubApiServer(0);
		// the handler that the crash reporter finds in place
		Thread.setDefaultUncaughtExceptionHandler((pThread, pThrowable) -> handedOn = pThrowable);
	}
	
	@Before
	public void setUp() {
		// Runs the provider's onCreate, which sets the device id that report() embeds.
		Robolectric.setupContentProvider(SGClientContentProvider.class);
		// Without this, a post left over from an earlier test would be polled as this test's
		// answer.
		server.posts.clear();
	}
	
	private static SGActivityMain start(Class<? extends SGActivityMain> pType) {
		return Robolectric.buildActivity(pType).setup().get();
	}
	
	/** a fresh start of the debuggable app: @return the server configuration dialog */
	private static AlertDialog debugStart() {
		// FLAG_DEBUGGABLE makes isDebugMode true for the activity started next; these tests then
		// expect the server dialog.
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		start(SGActivitySmartphone.class);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
	
	private static void click(AlertDialog pDialog, int pButton) {
		pDialog.getButton(pButton).performClick();
		// Idling runs whatever the click posted to the main looper before the test checks its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	private static String report() {
		// The post that sendAppVersion makes: path, then the query parameters in the order
		// appIdentifier, deviceId, version.
		return "/appversion appIdentifier=app12517&deviceId=" + SGClientContentProvider.getDeviceId() + "&version=1.1.5";
	}
	
	@Test
	public void launchStartsTheMainActivityForTheScreen() {
		for (String size : new String[] {"normal", "large"}) {
			RuntimeEnvironment.setQualifiers(size);
			SGStartupPage page = Robolectric.buildActivity(SGStartupPage.class).setup().get();
			// The "large" qualifier expects SGActivityTablet, and "normal" expects
			// SGActivitySmartphone.
			assertEquals((size.equals("large") ? SGActivityTablet.class : SGActivitySmartphone.class).getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
			assertTrue(page.isFinishing());
		}
	}
	
	@Test
	public void mainActivitiesStartWithLayoutAndSettings() {
		String deviceId = SGClientContentProvider.getDeviceId();
		for (Class<? extends SGActivityMain> type : new Class[] {SGActivitySmartphone.class, SGActivityTablet.class}) {
			SGActivityMain activity = start(type);
			assertEquals(View.GONE, activity.getPushOverlayContainer().getVisibility());
			assertEquals(activity.getString(R.string.apiUrl), AppController.getInstance(activity).getApiServerUrl());
		}
		// A second provider creation must read the stored id back instead of making a new one.
		Robolectric.setupContentProvider(SGClientContentProvider.class);
		assertFalse(deviceId.isEmpty());
		assertEquals(deviceId, SGClientContentProvider.getDeviceId());
	}
	
	@Test
	public void crashIsReportedThenHandedOn() throws Exception {
		start(SGActivitySmartphone.class);
		// Starting the activity must have installed the CrashReporter as the default handler, or
		// this cast throws.
		CrashReporter reporter = (CrashReporter) Thread.getDefaultUncaughtExceptionHandler();
		reporter.setReportUrl(server.getUrl() + "/crash");
		RuntimeException crash = new RuntimeException("crash-test");
		// Called directly rather than from a crashing thread; uncaughtException joins the send
		// thread, so the post is done or has failed before this returns.
		reporter.uncaughtException(Thread.currentThread(), crash);
		assertTrue(server.posts.poll(5, SECONDS).startsWith("/crash java.lang.RuntimeException: crash-test"));
		// The reporter kept the handler from startServer and passed it the same throwable.
		assertSame(crash, handedOn);
	}
	
	@Test
	public void pushOpensOnceInTheOverlay() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SGActivitySmartphone.class).putExtra("telbero", "p1");
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class, intent).setup();
		ViewGroup overlay = controller.get().getPushOverlayContainer();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		WebView page = (WebView) overlay.getChildAt(0);
		// The URL is apiServerUrl + "/placeholder/" + the intent's telbero extra, here p1.
		assertEquals("https://api.storefront.example/placeholder/p1", shadowOf(page).getLastLoadedUrl());
		// Resending p1 must leave the same WebView in place, because showPage would replace it
		// with a new one.
		controller.pause().newIntent(intent).resume();
		assertSame(page, overlay.getChildAt(0));
		controller.pause().newIntent(new Intent(intent).putExtra("telbero", "p2")).resume();
		assertEquals("https://api.storefront.example/placeholder/p2", shadowOf((WebView) overlay.getChildAt(0)).getLastLoadedUrl());
		// a recreated or destroyed activity leaves no handler behind
		List<?> handlers = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
		// recreate destroys one activity (-1) and registers a handler for the new one (+1), then
		// destroy removes that one (-1), so one fewer remains.
		int registered = handlers.size();
		controller.recreate().destroy();
		assertEquals(registered - 1, handlers.size());
	}
	
	@Test
	public void serverConfigPointsTheAppAtTheServer() throws Exception {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		AlertDialog dialog = debugStart();
		// A debug start installs no new default exception handler.
		assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
		// The custom frame holds the form: child 0 is the URL field, 1 the identifier field and 2
		// the show-at-start box.
		ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(server.getUrl());
		((CheckBox) form.getChildAt(2)).setChecked(false);
		// OK stores the values, points AppController at the stub and requests the version report.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(report(), server.posts.poll(5, SECONDS));
		// a later start uses the stored values without the dialog
		assertNull(start(SGActivitySmartphone.class).getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog"));
		// The second start reads the stored URL and identifier and reports again without the
		// dialog.
		assertEquals(report(), server.posts.poll(5, SECONDS));
	}
	
	@Test
	public void serverConfigCancelLeavesTheActivity() {
		AlertDialog dialog = debugStart();
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		// Cancel reaches onBackNavigationRequested, which here finishes the activity.
		assertTrue(dialog.getOwnerActivity().isFinishing());
	}
	
	@Test
	public void failedRequestIsLoggedAtTheErrorLevel() throws Exception {
		SGActivityMain activity = (SGActivityMain) debugStart().getOwnerActivity();
		StubApiServer down = new StubApiServer(0);
		// A stopped server leaves a URL that refuses connections, so the version report fails.
		down.stop();
		ServerConfigDialog.setApiServerUrl(activity, down.getUrl());
		ErrorLogger.getInstance(activity).setLogUrl(server.getUrl() + "/error");
		activity.onVersionReportRequested();
		// send logs the failure at Log.ERROR, which is 6, through ErrorLogger to /error, with the
		// URL and the exception in the message.
		assertTrue(server.posts.poll(5, SECONDS).startsWith("/error level=6&tag=AppController&message="));
		// ASSERT (7) is above ERROR (6), so the same failure is no longer sent and the poll times
		// out empty.
		ErrorLogger.getInstance(activity).setLogLevel(Log.ASSERT);
		activity.onVersionReportRequested();
		assertNull(server.posts.poll(1, SECONDS));
	}
}
