// Stand-in for the GBA emulator engine (a device and a renderer), which is not rebuilt: it
// emulates nothing. It sets the emulator layout, shows the game's name where the picture would be,
// registers itself for preference changes and applies the "orientation" preference, and inflates
// the options menu: fast-forward and cheats are plain toggles, settings opens EmulatorSettings.
package com.androidemu.gba;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordavel.akekeke.EmulatorSettings;
import com.lordavel.akekeke.R;

public class EmulatorActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {
	protected boolean fastForward;
	protected boolean cheats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emulator);
		TextView screen = new TextView(this);
		screen.setGravity(Gravity.CENTER);
		screen.setText(getIntent().getData() == null ? "" : getIntent().getData().getLastPathSegment());
		((FrameLayout) findViewById(R.id.emulatorView)).addView(screen);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(this);
		applyOrientation(prefs.getString("orientation", ""));
	}

	@Override
	protected void onDestroy() {
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.emulator, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_fast_forward) {
			fastForward = !fastForward;
		} else if (item.getItemId() == R.id.menu_cheats) {
			cheats = !cheats;
		} else if (item.getItemId() == R.id.menu_settings) {
			startActivity(new Intent(this, EmulatorSettings.class));
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("orientation".equals(key)) applyOrientation(prefs.getString(key, ""));
	}

	protected void applyOrientation(String orientation) {
		if ("landscape".equalsIgnoreCase(orientation)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if ("portrait".equalsIgnoreCase(orientation)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}
}
