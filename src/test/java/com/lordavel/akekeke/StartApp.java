/*
 * Launches the app through Flow.start. If that first screen finishes at once, it opens the
 * activity that screen started instead. It then prints the resulting screen's visible view tree,
 * one line per view with class, id name and text, indented two more spaces per level.
 */
package com.lordavel.akekeke;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher, MainActivity, and prints what the screen it reaches after
 * loading shows. Not part of the test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity screen = Flow.start();
		if (screen.isFinishing()) {
			// Reads the first activity start the launcher recorded, without consuming it.
			String next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName();
			screen = Flow.open(Class.forName(next).asSubclass(Activity.class));
		}
		System.out.println("Screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	private static void print(View view, String indent) {
		// Skips invisible and gone views together with all their children.
		if (view.getVisibility() != View.VISIBLE) return;
		// Only views with an id get a name; an id absent from the resources would make
		// getResourceEntryName throw.
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
