/*
 * Test helpers that plant online parameters, start MainActivity the way the launcher does and pass
 * each newly started screen to the next step. Started intents are read back from the application's
 * shadow in start order, so each call to started consumes one intent and asserts its class.
 */
package com.lordavel.akekeke;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import co.o.gegz.util.PathProvider;

/** Starts the app the way the launcher does and follows it from screen to screen. */
final class Flow {

	/** Puts an online parameter into the analytics SDK's cache, as a finished online update would. */
	static void online(String key, String value) {
		// Writes straight into the "umeng_online_config" preferences that Heart reads; commit
		// makes the value visible at once.
		RuntimeEnvironment.getApplication().getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	/** Starts MainActivity and waits until the game is prepared and the handler has run. */
	static MainActivity start() throws InterruptedException {
		// Each test has a new external storage folder; CopyDataSave keeps the one it first saw.
		CopyDataSave.targetDir[0] = PathProvider.getDataDir().getPath();
		// setup runs the whole create, start and resume sequence, which shows the progress dialog
		// and begins preparation.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Preparation runs on a background thread. The loop sleeps and drains the main looper
		// until the dialog is gone, and gives up after 1000 rounds of 10 ms, about 10 seconds.
		for (int i = 0; i < 1000 && main.pd.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return main;
	}

	/** Clicks a button of the dialog shown last and lets the click run. */
	static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Draining the looper lets the work posted by the click run before the test checks its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent of the screen that was started last, checked to be for the given class. */
	static Intent started(Class<? extends Activity> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen that was started last. */
	static <T extends Activity> T open(Class<T> screen) {
		// Builds and sets up the screen with the very intent that was sent, so its extras and data
		// arrive unchanged.
		return Robolectric.buildActivity(screen, started(screen)).setup().get();
	}
}
