/*
 * Handles a dialog button click. When built with clearBios set, it deletes the file
 * Body.getBiosFile returns, records through Body.setHasBios that it is gone, shows a long toast,
 * dismisses the dialog and finishes the activity. Otherwise it only dismisses the dialog.
 */
package co.o.gegz.console;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import co.o.gegz.util.FileUtils;
import co.o.gegz.util.Toaster;

import java.io.File;

final class ClearCacheListener implements DialogInterface.OnClickListener {

	private final Boolean clearBios;
	private final Activity activity;

	ClearCacheListener(Boolean clearBios, Activity activity) {
		this.clearBios = clearBios;
		this.activity = activity;
	}

	/**
	 * @see DialogInterface.OnClickListener#onClick(DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.clearBios) {
			File delTarget = Body.getBiosFile(this.activity);
			// getBiosFile may yield null. In that case no delete is tried, but the flag reset and
			// the toast still happen.
			if (delTarget != null) {
				FileUtils.delete(delTarget);
			}
			Body.setHasBios(this.activity, false);
			Toaster.show(this.activity, "", Toast.LENGTH_LONG);
		}
		dialog.dismiss();
		// Finishing comes after dismiss so the dialog is closed before its host activity goes
		// away.
		if (this.clearBios) this.activity.finish();
	}
}
