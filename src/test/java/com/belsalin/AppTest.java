/*
 * Base class for the Robolectric app tests. Before each test it starts ApiServer on port 0 as the
 * JVM's proxy. After each test it waits for the app's worker threads, destroys every screen opened
 * through start, and stops the server. The helpers drive screens as a user would. Those that
 * depend on a server answer loop through waitFor, which keeps the main looper running so the app's
 * runOnUiThread and Handler posts are delivered.
 */
package com.belsalin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belsalin.Pharmacy.R;
import com.belsalin.stubs.ApiServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh service stand-in, reached through the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ApiServer server;
	/**
	 * Static and shared by all tests of a class. start fills it and stopServer empties it, so each
	 * test tears down only its own screens.
	 */
	private static final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<ActivityController<?>>();

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start(0).useAsProxy();
	}

	@After
	public void stopServer() {
		// the app's requests end and its screens close here, so that no answer or timer reaches the next test
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Thread-")));
		for (ActivityController<?> screen : screens) {
			// Goes back down the lifecycle in order from the resumed state that setup left.
			screen.pause().stop().destroy();
		}
		screens.clear();
		server.stop();
	}

	/** Runs the main looper until the condition holds, while the app's threads talk to the server. */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline is ten seconds from now. Polling every 20 ms, the loop fails once it has
		// passed while the condition is still false.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Posted main-thread work runs first, so a toast posted from a worker thread is
			// visible to the condition.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static int rows(android.widget.ListView list) {
		android.widget.ListAdapter adapter = list.getAdapter();
		// Footer views are counted by the adapter, so they are subtracted; a list with no adapter
		// has 0 rows.
		return adapter == null ? 0 : adapter.getCount() - list.getFooterViewsCount();
	}

	protected static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String html(android.app.Activity activity, int webViewId) {
		android.webkit.WebView web = (android.webkit.WebView) activity.findViewById(webViewId);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent());
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setClass on a followed intent keeps its extras while pointing it at the requested class.
		intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type);
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		screens.add(controller);
		return controller.setup().get();
	}

	/** Starts the activity that the given one started last, with the intent it used. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// This takes the intent off the queue, so each started activity can be followed once.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
			fail("expected " + expected.getSimpleName() + " to start, got " + next);
		}
		return start(expected, next);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Clicks the control that shows this text, as a person would. */
	protected static void click(Activity activity, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			// findViewsWithText also matches labels that merely contain the text, ignoring case.
			// The exact comparison therefore picks the clickable control whose whole label
			// matches.
			if (view.isClickable() && text.equals(((android.widget.TextView) view).getText().toString())) {
				view.performClick();
				return;
			}
		}
		fail("no control shows " + text);
	}

	/** Runs a step while every answer of the server takes 3 s, and fails if the step waits for one. */
	protected <T> T withoutWaiting(java.util.function.Supplier<T> step) {
		server.setDelay(3000);
		long start = System.currentTimeMillis();
		T result = step.get();
		long took = System.currentTimeMillis() - start;
		// The delay is cleared before the assertion, so a failing step does not slow the teardown.
		server.setDelay(0);
		org.junit.Assert.assertTrue("waited " + took + " ms for the server", took < 3000);
		return result;
	}

	/** Clicks the control that shows this text and waits for the toast that the server's answer brings. */
	protected static void clickForToast(Activity activity, String text, String toast) {
		// Clears earlier toasts so that one with the same text from a previous step cannot satisfy
		// the wait.
		org.robolectric.shadows.ShadowToast.reset();
		click(activity, text);
		waitFor(() -> toast.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	/** Registers an account through Register's own screen, with the code the server sent. */
	protected void register(String phone, String password, String name) {
		com.belsalin.Pharmacy.Register register = start(com.belsalin.Pharmacy.Register.class);
		type(register, R.id.user_login_e2, phone);
		clickForToast(register, "发送验证码", "验证码已发送，请等待");
		type(register, R.id.user_login_e1, name);
		type(register, R.id.user_login_e3, server.lastCode(phone));
		type(register, R.id.user_login_e4, password);
		type(register, R.id.user_login_e5, password);
		((android.widget.CheckBox) register.findViewById(R.id.register_cb)).setChecked(true);
		click(register, "注册");
		// Register finishes only on state "1", so this returns only once the server has accepted
		// the account.
		waitFor(register::isFinishing);
	}

	/** Registers and logs in a member; a paid-up one gets its expiration time from the server's test call. */
	protected com.belsalin.Pharmacy.Main member(String phone, boolean paidUp) throws Exception {
		register(phone, "pw", "王五");
		if (paidUp) {
			// Set before logging in, so the login sees it.
			server.setExpiration(phone, "2099-01-01 00:00:00");
		}
		return follow(login(phone, "pw"), com.belsalin.Pharmacy.Main.class);
	}

	/** Logs in through Login's own screen and returns it once Main has been started. */
	protected com.belsalin.Pharmacy.Login login(String phone, String password) {
		com.belsalin.Pharmacy.Login login = start(com.belsalin.Pharmacy.Login.class);
		shadowOf(login).getNextStartedActivity();
		type(login, R.id.login_inputAccount, phone);
		type(login, R.id.login_inputPass, password);
		click(login, R.id.login_submit);
		// Returns once Login has queued the next screen, leaving that intent for the caller to
		// follow.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return login;
	}
}
