/*
 * Shows the emulator_settings preference screen. Values are stored in the default shared
 * preferences, where the emulator screen picks them up.
 */
package com.lordavel.akekeke;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * 模拟器设置：横竖屏（orientation）由模拟器界面在设置变化时读取
 */
public class EmulatorSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.emulator_settings);
	}
}
