/*
 * Recursively copies a folder tree. It creates each target folder first, then recurses into
 * subfolders and streams files through FileUtils.copy, which closes both ends.
 */
package co.o.gegz.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DirCopier {

	/**
	 * 复制整个目录（含子目录）
	 * @param sourcePath 源目录
	 * @param targetPath 目标目录
	 */
	public static void copyDir(String sourcePath, String targetPath) throws IOException {
		File target = new File(targetPath);
		target.mkdirs();
		File[] fs = new File(sourcePath).listFiles();
		// listFiles returns null when the source is missing or is not a folder, and then only the
		// empty target folder is left.
		if (fs == null) return;
		for (File f : fs) {
			File t = new File(target, f.getName());
			if (f.isDirectory()) copyDir(f.getPath(), t.getPath());
			else FileUtils.copy(new FileInputStream(f), new FileOutputStream(t));
		}
	}
}
