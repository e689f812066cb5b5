/*
 * Logs the calling method's class, name and line at debug level under the tag "gegz".
 */
package co.o.gegz.util;

import android.util.Log;

/**
 * 调试日志：记录调用的位置
 */
public final class DebugLog {

	private static final String TAG = "gegz";

	public static void log() {
		// Frame 0 is log itself, so frame 1 is the method that called it.
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		Log.d(TAG, caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
	}
}
