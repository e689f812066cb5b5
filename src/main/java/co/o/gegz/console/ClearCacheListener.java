package co.o.gegz.console;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import co.o.gegz.util.FileUtils;
import co.o.gegz.util.Toaster;

import java.io.File;

final class ClearCacheListener implements DialogInterface.OnClickListener {

	private final Boolean operation;
	private final Activity activity;

	ClearCacheListener(Boolean b, Activity a) {
		this.operation = b;
		this.activity = a;
	}

	/**
	 * @see DialogInterface.OnClickListener#onClick(DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.operation) {
			File delTarget = Body.getBiosFile(this.activity);
			if (delTarget != null) {
				FileUtils.delete(delTarget);
			}
			Body.setHasBios(this.activity, false);
			Toaster.show(this.activity, "", Toast.LENGTH_LONG);
		}
		dialog.dismiss();
		if (this.operation) this.activity.finish();
	}
}
