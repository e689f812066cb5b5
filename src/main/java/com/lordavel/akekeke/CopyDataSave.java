/*
 * Moves or copies a per-package folder from external storage into a data directory named by
 * `PackageHasher.hash` of the package name. Paths are picked through `getType` from
 * `Heart.emulatorType`. Only index 0 ("gba") has real entries. For the other two types, both the
 * source subfolder and the target base are empty strings. `changeFile` renames the folder in place
 * and runs only once. `copy` copies the tree and leaves the source in place. Both methods reset
 * the static `root` before building paths.
 */
package com.lordavel.akekeke;

import android.content.Context;
import android.os.Environment;

import co.o.gegz.util.DirCopier;
import co.o.gegz.util.FileUtils;
import co.o.gegz.util.PathProvider;
import co.o.gegz.util.DebugLog;
import co.o.gegz.util.PackageHasher;
import co.o.gegz.console.Heart;

import java.io.File;
import java.io.IOException;

public class CopyDataSave {
	static String root = "";
	
	static String[] sourceDir1 = {"rom/gba_rom/", "", ""};
	/**
	 * Evaluated once, when the class loads, so later changes to `PathProvider.getDataDir()` are
	 * not seen.
	 */
	static String[] targetDir = {PathProvider.getDataDir().getPath(), "", ""};
	
	
	
	public static void changeFile(Context act) {
		root = Environment.getExternalStorageDirectory().getPath() + "/";
		
		String pkn = act.getPackageName();
		
		String pkk = PackageHasher.hash(pkn);
		// For package "a.b" with type "gba", this is the external storage path plus
		// "/rom/gba_rom/a.b".
		String sdir = root + getSourceDir1() + pkn;
		File f1 = new File(sdir);
		File f2 = new File(getTargetDir() + "/" + pkk);
		
		// After one rename the target exists, so later calls do nothing; an existing target also
		// leaves the source untouched.
		if(f1.exists() == true && f2.exists() == false) {
			// 删除 rom_file.zip；
			File fd = new File(sdir + "/rom_file.zip");
			FileUtils.delete(fd);
			// 更改所有文件名
			File[] fs = f1.listFiles();
			if(fs != null) for(File f : fs) {
				// For example, "rom_file.gba" becomes "xkfile.gba"; names without "rom_file" keep
				// their name.
				File f3 = new File(sdir + "/" + f.getName().replaceAll("rom_file", "xkfile"));
				// The result of `renameTo` is ignored, so a failed rename leaves the old name
				// without any error.
				f.renameTo(f3);
			}
			// 改目录
			f1.renameTo(f2);
		}
	}

	public static void copy(Context act) {
		root = Environment.getExternalStorageDirectory().getPath() + "/";
		
		String pkn = act.getPackageName();
		
		String pkk = PackageHasher.hash(pkn);
		
		String sourcePath = root + getSourceDir1() + pkn;
		String targetPath = getTargetDir() + "/" + pkk;
	
	DebugLog.log();
	
		try {
			File testFile = new File(sourcePath);
			// Nothing happens without the source folder; an `IOException` from the copy is only
			// printed, so callers cannot tell that it failed.
			if(testFile.exists()) {
				// 删除 rom_file.zip；
				File fd = new File(sourcePath + "/rom_file.zip");
				FileUtils.delete(fd);
				DirCopier.copyDir(sourcePath, targetPath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static String getSourceDir1() {
		String re = "";
		
		int type = getType();
		// An unknown emulator type yields an empty string instead of an index error.
		if(type != -1) {
			re = sourceDir1[type];
		}
		
		return re;
	}

	public static String getTargetDir() {
		String re = "";
		
		int type = getType();
		if(type != -1) {
			re = targetDir[type];
		}
		
		return re;
	}
	
	
	/**
	 * Maps Heart.emulatorType to an index into sourceDir1 and targetDir, or -1 if it matches none.
	 */
	private static int getType() {
		int re = -1;

		if(Heart.emulatorType.equals("gba")) {
			re = 0;
		} else if(Heart.emulatorType.equals("nes")) {
			re = 1;
		}else if(Heart.emulatorType.equals("jieji")) {
			re = 2;
		}
		
		return re;
	}

}
