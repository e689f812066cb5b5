// Stand-in for the Umeng analytics SDK (MobclickAgent), which no registry serves. There is no
// analytics server: online parameters are the cached ones, kept in this app's SharedPreferences
// "umeng_online_config" ("" when unset); events are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static final String CACHE = "umeng_online_config";

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "no server to ask: the cached online parameters are kept");
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + " " + label);
	}

	/**
	 * Umeng's onResume and onPause open and close a usage session; here they only log, so no
	 * session is tracked.
	 */
	public static void onResume(Context context, String appKey, String channel) {
		Log.d(TAG, "resume " + context.getClass().getName() + " appKey=" + appKey + " channel=" + channel);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getName());
	}
}
