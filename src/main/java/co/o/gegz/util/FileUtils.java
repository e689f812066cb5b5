/*
 * File and asset helpers built around one stream copy routine. copy moves data in 8 KB chunks and
 * always closes both streams, so readAll and copyAsset hand it streams they do not close
 * themselves.
 */
package co.o.gegz.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

	/**
	 * 删除文件
	 * @param f 文件
	 * @return 是否已删除
	 */
	public static boolean delete(File f) {
		return f.delete();
	}

	/**
	 * 读取流的全部内容并关闭流
	 */
	public static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(is, out);
		return out.toByteArray();
	}

	/**
	 * 是否存在该asset
	 * @param context
	 * @param name asset名称
	 */
	public static boolean hasAsset(Context context, String name) {
		try {
			// Opening and closing the asset straight away just probes for it; a missing name
			// throws IOException.
			context.getAssets().open(name).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 把名为“文件名+extension”的asset复制到file，失败时不留下文件
	 * @param context
	 * @param file 目标文件
	 * @param extension asset名称的后缀
	 * @return 是否复制成功
	 */
	public static boolean copyAsset(Context context, File file, String extension) {
		try {
			// The asset name is the target's file name plus extension: target "xkfile.gba" with
			// ".ogg" opens the asset "xkfile.gba.ogg", and with "" opens "xkfile.gba".
			copy(context.getAssets().open(file.getName() + extension), new FileOutputStream(file));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// Removes whatever was written so far, so a failed copy does not leave a truncated
			// file behind.
			file.delete();
			return false;
		}
	}

	/**
	 * 复制流，完成后关闭两端
	 */
	static void copy(InputStream is, OutputStream os) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
		} finally {
			is.close();
			os.close();
		}
	}
}
