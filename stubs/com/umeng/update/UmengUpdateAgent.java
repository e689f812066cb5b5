// Stand-in for the Umeng update SDK, which no registry serves. There is no update server, so it
// finds no update and says so in the log.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void update(Context context) {
		Log.d("UmengUpdateAgent", "no update server: no update found for " + context.getPackageName());
	}
}
