// Stand-in for the limited emulator engine (a device and a renderer), which is not rebuilt: it
// emulates nothing. It is the GBA stand-in plus the on-screen keypad's side (keypad.isTop,
// re-laid out by niggF), the current game and the user preferences (cfg) that
// loadGlobalSettings applies.
package com.android2emu;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android2emu.gba.UserPrefs;
import com.lordavel.akekeke.R;

public class EmulatorActivity extends com.androidemu.gba.EmulatorActivity {
	protected Keypad keypad;
	protected String currentGame;
	protected UserPrefs cfg;

	public static class Keypad extends TextView {
		public boolean isTop;

		Keypad(Context context) {
			super(context);
			setText("keypad");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentGame = getIntent().getDataString();
		keypad = new Keypad(this);
		((FrameLayout) findViewById(R.id.emulatorView)).addView(keypad, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		cfg = new UserPrefs(this);
		loadGlobalSettings();
	}

	protected void loadGlobalSettings() {
		applyOrientation(cfg.orientation);
	}

	/** Puts the keypad on the side keypad.isTop names. */
	public void niggF(View view) {
		((FrameLayout.LayoutParams) keypad.getLayoutParams()).gravity = keypad.isTop ? Gravity.TOP : Gravity.BOTTOM;
		keypad.requestLayout();
	}
}
