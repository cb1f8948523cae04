package com.draletra.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: with the service stand-in running, launches the manifest's launcher activity and
 * prints the texts, fields and buttons of the screen it shows. Run by `mvn -q test -Dtest=StartApp`;
 * surefire's default patterns leave it out of `mvn test`.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		// The printed screen is whatever activity the manifest declares as launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		print(screen.getWindow().getDecorView(), screen);
	}

	private static void print(View view, Activity screen) {
		// Hidden and gone views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Views without an id print an empty name, since getResourceEntryName needs a real id.
			String name = view.getId() > 0 ? screen.getResources().getResourceEntryName(view.getId()) : "";
			// Only an EditText prints its hint, in brackets.
			String hint = text instanceof EditText && text.getHint() != null ? " (" + text.getHint() + ")" : "";
			System.out.println(view.getClass().getSimpleName() + " " + name + ": " + text.getText() + hint);
		}
		// Children are printed depth-first, in layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}
}
