/*
 * Robolectric tests for the two emulator screens. EmulatorActivity is reached from the menu's
 * Start button once the full emulator package is installed, and EmulatorActivity2 is opened
 * straight from start when "skip" is on. Online parameters are planted with Flow.online before a
 * screen is built; flags changed afterwards take effect only once Heart.needReinit is set. The
 * tests check banner placement against the game view's margins, the close button and the banner's
 * return, the menu items each flag shows, and the prompts that move the limited screen to the full
 * one.
 */
package com.lordavel.akekeke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import co.o.gegz.activity.SeemeActivity;
import co.o.gegz.activity.TestActivity;
import co.o.gegz.console.Heart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EmulatorScreenTest {

	/** The full screen, opened by the Start button once the full emulator is on the device. */
	private static ActivityController<EmulatorActivity> full() throws Exception {
		// With skip off, MainActivity stays on its menu, so there is a Start button to click.
		Flow.online("skip", "no");
		MainActivity main = Flow.start();
		// The package must be present before the click so that Start chooses the full screen.
		MainActivityTest.installFullEmulator();
		main.findViewById(R.id.start).performClick();
		// The started intent is replayed into a new controller, which lets the tests pause and
		// resume the screen themselves.
		ActivityController<EmulatorActivity> screen = Robolectric.buildActivity(EmulatorActivity.class, Flow.started(EmulatorActivity.class)).setup();
		idle();
		return screen;
	}

	/** The limited screen, opened by the start when the "skip" flag is on. */
	private static EmulatorActivity2 limited() throws Exception {
		// With no online parameters skip is on, so start itself launches EmulatorActivity2.
		Flow.start();
		EmulatorActivity2 screen = Flow.open(EmulatorActivity2.class);
		idle();
		return screen;
	}

	private static void idle() {
		// Runs work posted to the main looper, such as layout and handler callbacks, before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Button closeButton(View view) {
		// An exact class match rather than instanceof, so subclasses of Button are skipped. The
		// search is depth-first and returns the first Button found, or null.
		if (view.getClass() == Button.class) return (Button) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = closeButton(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	private static RelativeLayout.LayoutParams gameParams(Activity screen) {
		// The banner's height appears as a margin on these params, which is what the tests
		// compare.
		return (RelativeLayout.LayoutParams) screen.findViewById(R.id.emulatorView).getLayoutParams();
	}

	/** The keypad is the engine's second view in the game's frame. */
	private static int keypadGravity(Activity screen) {
		View keypad = ((ViewGroup) screen.findViewById(R.id.emulatorView)).getChildAt(1);
		return ((FrameLayout.LayoutParams) keypad.getLayoutParams()).gravity;
	}

	private static boolean visible(Activity screen, int item) {
		Menu menu = shadowOf(screen).getOptionsMenu();
		// onPrepareOptionsMenu is called explicitly so visibility reflects the current flags, not
		// the state when the menu was first built.
		screen.onPrepareOptionsMenu(menu);
		return menu.findItem(item).isVisible();
	}

	@Test
	public void fullScreenPutsTheBannerBelowTheGame() throws Exception {
		EmulatorActivity screen = full().get();
		View bottom = screen.findViewById(R.id.kidadoViewBottom);
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.kidadoViewTop).getVisibility());
		// A height above zero shows the banner was laid out, and the equal bottom margin keeps the
		// game clear of it.
		assertTrue(bottom.getHeight() > 0);
		assertEquals(bottom.getHeight(), gameParams(screen).bottomMargin);
	}

	@Test
	public void fullScreenCloseButtonHidesTheBannerAndFadesItAgainAfterTheDelay() throws Exception {
		// With pay off, the full screen shows the top banner, which carries the close button.
		Flow.online("pay", "no");
		ActivityController<EmulatorActivity> controller = full();
		EmulatorActivity screen = controller.get();
		ViewGroup top = screen.findViewById(R.id.kidadoViewTop);
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(top.getHeight(), gameParams(screen).topMargin);
		Button close = closeButton(top);
		assertEquals(22, close.getLayoutParams().width);

		close.performClick();
		assertEquals(View.GONE, top.getVisibility());
		// Closing empties the banner and gives its margin back to the game.
		assertEquals(0, top.getChildCount());
		assertEquals(0, gameParams(screen).topMargin);

		// A pause and resume brings the banner back. After 1800 ms, the closeDelay that HeartTest
		// reads when no valid number is set, it is gone again.
		controller.pause().resume();
		idle();
		assertEquals(View.VISIBLE, top.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
		assertEquals(View.GONE, top.getVisibility());
	}

	@Test
	public void fullScreenClearsTheBannersEveryRemoveViewLimitResumes() throws Exception {
		Flow.online("pay", "no");
		// The empty key feeds Heart's numeric settings as HeartTest shows, so "3" sets
		// removeViewLimit, together with closeDelay and closeButtonSize, to 3.
		Flow.online("", "3");
		ActivityController<EmulatorActivity> controller = full();
		ViewGroup top = controller.get().findViewById(R.id.kidadoViewTop);
		// Each resume adds a banner. The setup's resume gives 1 and two more give 3; the next one
		// reaches the limit of 3, clears them and adds one, leaving 1.
		assertEquals(1, top.getChildCount());
		controller.pause().resume().pause().resume();
		assertEquals(3, top.getChildCount());
		controller.pause().resume();
		assertEquals(1, top.getChildCount());
	}

	@Test
	public void fullScreenMenuFollowsTheFlagsAndOpensItsScreens() throws Exception {
		EmulatorActivity screen = full().get();
		assertTrue(visible(screen, R.id.menu_wlmj));
		assertFalse(visible(screen, R.id.menu_settings));

		Flow.online("close", "yes");
		Flow.online("csmenu", "no");
		// The next getInstance rebuilds Heart, so the screen sees the parameters just written.
		Heart.needReinit = true;
		assertFalse(visible(screen, R.id.menu_wlmj));
		assertFalse(visible(screen, R.id.menu_txtj));
		assertTrue(visible(screen, R.id.menu_settings));

		// Flow.started checks and consumes one started intent per call, in the order the items
		// were clicked.
		shadowOf(screen).clickMenuItem(R.id.menu_settings);
		Flow.started(EmulatorSettings.class);
		shadowOf(screen).clickMenuItem(R.id.menu_wlmj);
		Flow.started(SeemeActivity.class);
		shadowOf(screen).clickMenuItem(R.id.menu_txtj);
		Flow.started(SeemeActivity.class);
	}

	@Test
	public void settingsOrientationReachesTheEmulatorScreen() throws Exception {
		EmulatorActivity screen = full().get();
		shadowOf(screen).clickMenuItem(R.id.menu_settings);
		EmulatorSettings settings = Flow.open(EmulatorSettings.class);

		((ListPreference) settings.findPreference("orientation")).setValue("portrait");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
	}

	@Test
	public void limitedScreenBannerBelowWithoutCloseButtonAndKeypadOnTheOtherSide() throws Exception {
		EmulatorActivity2 screen = limited();
		ViewGroup bottom = screen.findViewById(R.id.kidadoViewBottom);
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertEquals(bottom.getHeight(), gameParams(screen).bottomMargin);
		// The limited screen's bottom banner contains no Button at all.
		assertNull(closeButton(bottom));
		assertEquals(Gravity.BOTTOM, keypadGravity(screen));
	}

	@Test
	public void limitedScreenWithoutPayPutsBannerAndKeypadOnTop() throws Exception {
		Flow.online("pay", "no");
		EmulatorActivity2 screen = limited();
		ViewGroup top = screen.findViewById(R.id.kidadoViewTop);
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(22, closeButton(top).getLayoutParams().width);
		assertEquals(Gravity.TOP, keypadGravity(screen));
	}

	@Test
	public void limitedScreenFastForwardAsksToInstallThenReopensInFull() throws Exception {
		EmulatorActivity2 screen = limited();
		shadowOf(screen).clickMenuItem(R.id.menu_fast_forward);
		// Confirming the prompt starts TestActivity for a result, with the full emulator's package
		// in "factor".
		Flow.click(DialogInterface.BUTTON_POSITIVE);
		Intent install = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(TestActivity.class.getName(), install.getComponent().getClassName());
		assertEquals(MainActivity.emulatorPackage, install.getStringExtra("factor"));

		// The package is installed before the result comes back, so the result handler finds it
		// and reopens the same ROM in EmulatorActivity.
		MainActivityTest.installFullEmulator();
		shadowOf(screen).receiveResult(install, Activity.RESULT_OK, null);
		assertEquals(screen.getIntent().getData(), Flow.started(EmulatorActivity.class).getData());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void limitedScreenCheatsOpenTheFullScreenWhenPresentAndCancelStays() throws Exception {
		EmulatorActivity2 screen = limited();
		shadowOf(screen).clickMenuItem(R.id.menu_cheats);
		// Cancel closes the dialog and leaves the limited screen running while the full emulator
		// is still absent.
		Flow.click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(screen.isFinishing());

		// With the package present, confirming goes straight to the full screen without an install
		// step.
		MainActivityTest.installFullEmulator();
		shadowOf(screen).clickMenuItem(R.id.menu_cheats);
		Flow.click(DialogInterface.BUTTON_POSITIVE);
		Flow.started(EmulatorActivity.class);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void limitedScreenTakesItsOrientationFromConfigOnAPreferenceChange() throws Exception {
		// The online orientation takes precedence: any preference change makes the screen apply it
		// and copy it into the "orientation" preference.
		Flow.online("orientation", "portrait");
		EmulatorActivity2 screen = limited();
		// Writing an unrelated key is enough to fire the preference listener.
		PreferenceManager.getDefaultSharedPreferences(screen).edit().putString("any", "x").commit();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
		assertEquals("portrait", PreferenceManager.getDefaultSharedPreferences(screen).getString("orientation", ""));
	}

	@Test
	public void limitedScreenHidesFastForwardAndCheatsWhenCbiosIsOn() throws Exception {
		EmulatorActivity2 screen = limited();
		assertTrue(visible(screen, R.id.menu_fast_forward));
		// cbios on hides both the fast-forward and the cheats items.
		Flow.online("cbios", "yes");
		Heart.needReinit = true;
		assertFalse(visible(screen, R.id.menu_fast_forward));
		assertFalse(visible(screen, R.id.menu_cheats));
	}
}
