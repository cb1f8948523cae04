package com.draletra.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draletra.stub.ServiceStub;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Base of the app's tests: the service stand-in in its seeded state, and helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startService() throws Exception {
		// Runs before every test, so each one starts from the same seeded state.
		ServiceStub.start();
	}

	/** Runs the main looper until the condition holds, as replies come in on it. */
	static void waitFor(BooleanSupplier condition) {
		// Ten-second limit. With a 10 ms sleep per round, that is roughly a thousand polls before
		// failing.
		long end = System.currentTimeMillis() + 10000;
		// Checked before idling, so a condition that already holds returns without running queued
		// work.
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void waitForToast(String text) {
		// String.valueOf turns a missing toast into "null", so equals never throws.
		waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	static <T extends Activity> T start(Class<T> type) {
		// setup() runs create, start and resume, so the screen is fully shown when returned.
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Starts the screen that the given screen opened last. */
	static Activity next(Activity from) {
		// This consumes the started intent, so a second call sees the next one. With none started,
		// the intent is null and this throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			return c.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// Fails the test if the view has no click listener, since performClick then returns false.
		assertTrue(v.performClick());
	}

	/** Logs in through LoginActivity and returns the MainTab that it opens. */
	static MainTab login(String username, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.user_telephonelogin, username);
		type(login, R.id.user_passwordlogin, password);
		click(login, R.id.login);
		// Finishing marks a successful login. A failure leaves the screen open and times out here.
		waitFor(login::isFinishing);
		return (MainTab) next(login);
	}

	static MainTab login() {
		return login(ServiceStub.SEEDED_USER, ServiceStub.SEEDED_PASSWORD);
	}
}
