package co.o.gegz.console;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Starts the given activity if the package data is present,
 * otherwise starts the callback intent for a result.
 */

final class StartActivityListener implements DialogInterface.OnClickListener {

	private final String packageName;
	private final Activity activity;
	private final Intent intent;
	private final Intent callbackIntent;

	StartActivityListener(String packageName, Activity activity, Intent intent, Intent callbackIntent) {
		this.packageName = packageName;
		this.activity = activity;
		this.intent = intent;
		this.callbackIntent = callbackIntent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (Body.isAppDataPresent(this.packageName)) {
			this.activity.startActivity(this.intent);
			this.activity.finish();
		} else//不存在
			this.activity.startActivityForResult(this.callbackIntent, 543);
	}
}
