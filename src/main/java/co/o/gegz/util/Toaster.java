/*
 * Shows a toast with the given text and duration in a single call.
 */
package co.o.gegz.util;

import android.content.Context;
import android.widget.Toast;

public final class Toaster {

	/**
	 * 显示Toast
	 * @param duration Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
	 */
	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
