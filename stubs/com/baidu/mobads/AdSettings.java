// Stand-in for the Baidu ad SDK's settings, which no registry serves: there is no ad server to
// send the keywords to, so they are only logged.
package com.baidu.mobads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {

	public static void setKey(String[] keys) {
		Log.d("AdSettings", "keys " + Arrays.toString(keys));
	}
}
