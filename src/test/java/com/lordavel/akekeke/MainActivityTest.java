/*
 * Robolectric tests of the start screen. They cover preparing the ROM and BIOS in the per-app
 * folder, the skip flag choosing between going straight to the limited screen and showing the
 * menu, moving an old save folder, the error dialog when preparation fails, and the menu buttons.
 * installFullEmulator registers the full emulator package with the shadow package manager, so the
 * flows that look for it take the full-screen branch. The lost-BIOS tests set has_bios before
 * pressing Start.
 */
package com.lordavel.akekeke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import co.o.gegz.activity.SeemeActivity;
import co.o.gegz.activity.TestActivity;
import co.o.gegz.console.Body;
import co.o.gegz.util.PackageHasher;
import co.o.gegz.util.PathProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static File gameDir() {
		// Recomputes the folder Body's getGameDir uses: the data folder plus the MD5 of the app's
		// package name.
		return new File(PathProvider.getDataDir(), PackageHasher.hash("com.lordavel.akekeke"));
	}

	static void installFullEmulator() {
		PackageInfo info = new PackageInfo();
		info.packageName = MainActivity.emulatorPackage;
		// Only the package name is filled in, which is enough for Body.isAppDataPresent's
		// getPackageInfo call to succeed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** With no online parameters the "skip" flag is on: the prepared game opens in the limited screen. */
	@Test
	public void startPreparesTheGameAndOpensIt() throws Exception {
		MainActivity main = Flow.start();

		File rom = new File(gameDir(), "xkfile.gba");
		// The ROM is copied out of the test asset, so its bytes equal the asset's text.
		assertEquals("placeholder GBA ROM\n", new String(Files.readAllBytes(rom.toPath())));
		assertTrue(Body.getBiosFile(main).exists());
		// The limited screen receives the ROM's file path as its data Uri.
		assertEquals(rom.getPath(), Flow.started(EmulatorActivity2.class).getData().getPath());
		assertTrue(main.isFinishing());
	}

	@Test
	public void startShowsTheMenuWhenSkipIsOff() throws Exception {
		Flow.online("skip", "no");
		MainActivity main = Flow.start();

		assertFalse(main.pd.isShowing());
		assertEquals(View.VISIBLE, main.findViewById(R.id.kidado_root).getVisibility());
		ShadowWebView day = shadowOf((android.webkit.WebView) main.findViewById(R.id.dayshow));
		assertEquals(View.VISIBLE, main.findViewById(R.id.dayshow).getVisibility());
		assertNotNull(day.getWebChromeClient());
		assertFalse(main.isFinishing());
	}

	@Test
	public void startMovesAnOldSaveFolder() throws Exception {
		// The old save location sits under external storage as rom/gba_rom/<package>.
		File old = new File(Environment.getExternalStorageDirectory(), "rom/gba_rom/com.lordavel.akekeke");
		old.mkdirs();
		Files.write(new File(old, "rom_file.sav").toPath(), "save".getBytes());
		Files.write(new File(old, "rom_file.zip").toPath(), "zip".getBytes());

		Flow.start();

		assertFalse(old.exists());
		// The .sav is renamed to the ROM's base name, xkfile, while the .zip is carried over under
		// neither name, and the old folder is removed.
		assertEquals("save", new String(Files.readAllBytes(new File(gameDir(), "xkfile.sav").toPath())));
		assertFalse(new File(gameDir(), "rom_file.zip").exists());
		assertFalse(new File(gameDir(), "xkfile.zip").exists());
	}

	@Test
	public void failedPreparationShowsTheErrorAndOkFinishes() throws Exception {
		File dataDir = PathProvider.getDataDir();
		// A plain file in place of the data folder makes every path inside it unusable, so
		// preparation fails.
		dataDir.delete();
		Files.write(dataDir.toPath(), "not a folder".getBytes());

		MainActivity main = Flow.start();

		// The failure shows MainActivity.errorMsg, and its OK button finishes the screen.
		assertEquals(MainActivity.errorMsg, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Flow.click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	private static MainActivity menu() throws Exception {
		Flow.online("skip", "no");
		return Flow.start();
	}

	@Test
	public void startButtonOpensTheFullScreenWhenTheFullEmulatorIsThere() throws Exception {
		MainActivity main = menu();
		installFullEmulator();
		main.findViewById(R.id.start).performClick();
		assertTrue(Flow.started(EmulatorActivity.class).getData().getPath().endsWith("xkfile.gba"));
	}

	@Test
	public void startButtonOpensTheLimitedScreenOtherwise() throws Exception {
		menu().findViewById(R.id.start).performClick();
		Flow.started(EmulatorActivity2.class);
	}

	@Test
	public void lostBiosReinstallGoesToTheInstallScreenAndBackToTheFullScreen() throws Exception {
		MainActivity main = menu();
		// Marks the full emulator as used while its package is not installed, which makes Start
		// show biosMissMsg.
		Body.setHasBios(main, true);
		main.findViewById(R.id.start).performClick();

		assertEquals(MainActivity.biosMissMsg, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Flow.click(DialogInterface.BUTTON_POSITIVE);
		// The install screen is started for a result so that MainActivity can check again when it
		// returns.
		Intent install = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(TestActivity.class.getName(), install.getComponent().getClassName());
		assertEquals(MainActivity.emulatorPackage, install.getStringExtra("factor"));

		installFullEmulator();
		// Returning with the package now installed opens the full screen and finishes the menu.
		shadowOf(main).receiveResult(install, Activity.RESULT_OK, null);
		Flow.started(EmulatorActivity.class);
		assertTrue(main.isFinishing());
	}

	@Test
	public void lostBiosCancelClearsTheBiosAndFinishes() throws Exception {
		MainActivity main = menu();
		Body.setHasBios(main, true);
		main.findViewById(R.id.start).performClick();

		Flow.click(DialogInterface.BUTTON_NEGATIVE);
		// Cancel deletes the BIOS file, resets has_bios, shows a toast and finishes the menu.
		assertFalse(Body.getBiosFile(main).exists());
		assertFalse(Body.hasBios(main));
		assertNotNull(ShadowToast.getLatestToast());
		assertTrue(main.isFinishing());
	}

	@Test
	public void quitButtonAndBackKeyCloseTheApp() throws Exception {
		MainActivity main = menu();
		main.findViewById(R.id.quit).performClick();
		assertTrue(main.isFinishing());

		// A new menu is needed for the Back key because the first one is already finishing.
		main = menu();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void wlmjButtonOpensTheHomePage() throws Exception {
		menu().findViewById(R.id.wlmj).performClick();
		// Only the presence of a url is checked, since the address comes from the config.
		assertNotNull(Flow.started(SeemeActivity.class).getStringExtra("url"));
	}

	@Test
	public void txtjButtonOpensTheGamePage() throws Exception {
		// The empty key also supplies the game page address, so the opened url starts with it
		// followed by the appended pkg parameter.
		Flow.online("", "http://game.example/page");
		menu().findViewById(R.id.txtj).performClick();
		assertTrue(Flow.started(SeemeActivity.class).getStringExtra("url").startsWith("http://game.example/page?pkg=com.lordavel.akekeke"));
	}
}
