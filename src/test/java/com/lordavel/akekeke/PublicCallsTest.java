/*
 * Robolectric tests of behaviour other code relies on. Before each test, oldSaveFolder lays out an
 * old save folder under external storage (rom/gba_rom/com.lordavel.akekeke, holding
 * slot/rom_file.sav and rom_file.zip). It also names the new folder as the data directory plus the
 * package name's PackageHasher hash. The save tests compare both folders after CopyDataSave runs.
 * The others read the page that openUrl opens and the orientation codes two emulator activities
 * return.
 */
package com.lordavel.akekeke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.webkit.WebSettings;
import android.view.ViewGroup;
import android.webkit.WebView;

import co.o.gegz.activity.SeemeActivity;
import co.o.gegz.console.Heart;
import co.o.gegz.util.PackageHasher;
import co.o.gegz.util.PathProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The calls other code may make: save folder copy and move, openUrl, getScreenOrientation2. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
	private File old;
	private File target;

	@Before
	public void oldSaveFolder() throws Exception {
		Heart.emulatorType = "gba";
		// Points CopyDataSave at the same data directory that target is built from, so the
		// assertions look where the copy lands.
		CopyDataSave.targetDir[0] = PathProvider.getDataDir().getPath();
		old = new File(Environment.getExternalStorageDirectory(), "rom/gba_rom/com.lordavel.akekeke");
		new File(old, "slot").mkdirs();
		Files.write(new File(old, "slot/rom_file.sav").toPath(), "save".getBytes());
		Files.write(new File(old, "rom_file.zip").toPath(), "zip".getBytes());
		// Built with PackageHasher itself, so the tests hold whatever the hash yields.
		target = new File(PathProvider.getDataDir(), PackageHasher.hash("com.lordavel.akekeke"));
	}

	@Test
	public void copyCopiesTheOldFolderWithoutItsZip() {
		CopyDataSave.copy(RuntimeEnvironment.getApplication());
		assertTrue(new File(target, "slot/rom_file.sav").exists());
		assertFalse(new File(target, "rom_file.zip").exists());
		assertTrue(new File(old, "slot/rom_file.sav").exists());
	}

	@Test
	public void changeFileLeavesAnExistingNewFolderAlone() {
		// With target already present but empty, changeFile must leave both folders as they were:
		// the zip stays in the old one and no slot appears in the new one.
		target.mkdirs();
		CopyDataSave.changeFile(RuntimeEnvironment.getApplication());
		assertTrue(new File(old, "rom_file.zip").exists());
		assertFalse(new File(target, "slot").exists());
	}

	@Test
	public void openUrlShowsThePage() {
		Heart.needReinit = true;
		Heart.getInstance(Robolectric.buildActivity(android.app.Activity.class).get()).openUrl("http://page.example/", true);
		SeemeActivity page = Flow.open(SeemeActivity.class);
		// Depends on SeemeActivity's layout: the WebView must be the second child of the content
		// view's first child, or the cast below fails.
		ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		WebView web = (WebView) root.getChildAt(1);
		assertEquals("http://page.example/", shadowOf(web).getLastLoadedUrl());
		assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
	}

	@Test
	public void getScreenOrientation2MapsTheNamesCaseSensitively() {
		// get() returns the activities without running onCreate, so getScreenOrientation2 is
		// exercised on activities that were never created.
		EmulatorActivity full = Robolectric.buildActivity(EmulatorActivity.class).get();
		EmulatorActivity2 limited = Robolectric.buildActivity(EmulatorActivity2.class).get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, full.getScreenOrientation2("landscape"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, limited.getScreenOrientation2("portrait"));
		// Unlike applyOrientation in com.androidemu.gba.EmulatorActivity, which ignores case, this
		// mapping treats "Portrait" as unknown.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, full.getScreenOrientation2("Portrait"));
	}
}
