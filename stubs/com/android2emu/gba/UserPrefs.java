// Stand-in for the limited emulator engine's user preferences, which are not rebuilt: the
// "orientation" preference, read from the app's default SharedPreferences.
package com.android2emu.gba;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserPrefs {
	public String orientation;
	private final SharedPreferences prefsData;

	public UserPrefs(Context context) {
		prefsData = PreferenceManager.getDefaultSharedPreferences(context);
		orientation = prefsData.getString("orientation", "");
	}

	public SharedPreferences getPrefsData() {
		return prefsData;
	}
}
