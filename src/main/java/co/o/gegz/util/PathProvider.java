/*
 * Returns the "gegz" folder at the root of external storage and tries to create it on every call.
 */
package co.o.gegz.util;

import android.os.Environment;

import java.io.File;

public final class PathProvider {

	/**
	 * 外部存储上的数据目录，不存在时创建
	 */
	public static File getDataDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "gegz");
		// The mkdirs result is ignored, so the returned folder may not exist, for example when a
		// plain file already has that name.
		dir.mkdirs();
		return dir;
	}
}
