package co.o.gegz.util;

import android.util.Log;

/**
 * 调试日志：记录调用的位置
 */
public final class DebugLog {

	private static final String TAG = "gegz";

	public static void a() {
		write();
	}

	public static void out() {
		write();
	}

	public static void log() {
		write();
	}

	public static void clear() {
		write();
	}

	private static void write() {
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		Log.d(TAG, caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
	}
}
