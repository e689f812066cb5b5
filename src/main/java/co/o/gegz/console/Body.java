/*
 * Static helpers that prepare the game files and move the user to the full emulator. All files sit
 * in one per-app folder on external storage, named by the MD5 of the package name, where loadGame
 * expects the ROM and gba_bios.bin; PrepareThread does the work off the main thread and reports
 * back through the caller's Handler. init must run before isAppDataPresent, which uses the saved
 * application context. launchGame and promptInstall both go through ask, pairing a
 * StartActivityListener on confirm with a ClearCacheListener on cancel. The URL getters append
 * pkg, channel and flag to addresses taken from Heart's config.
 */
package co.o.gegz.console;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;

import co.o.gegz.activity.TestActivity;
import co.o.gegz.util.FileUtils;
import co.o.gegz.util.PackageHasher;
import co.o.gegz.util.PathProvider;

import com.lordavel.akekeke.MainActivity;
import com.lordavel.akekeke.R;

import java.io.File;
import java.net.URLEncoder;

public final class Body {
	/** PrepareThread发出的消息：游戏已准备好 */
	public static final int CACHE_DECOMPRESS = 1;
	/** ROM asset的后缀 */
	public static final String oggExtension = ".ogg";
	/**
	 * Name of the private preferences file; inside this class it holds only the has_bios flag.
	 */
	private static final String PREFS = "body";
	/**
	 * Set by init and null until then, so isAppDataPresent called before init fails with a
	 * NullPointerException.
	 */
	private static Context context;

	/**
	 * 启动入口
	 */
	public static void run(MainActivity activity) {
		// init runs first so the static context is in place before the activity's own setup
		// starts.
		init(activity);
		activity.setUp();
	}

	/**
	 * 保存不带Context的方法需要的Context
	 */
	public static void init(Context c) {
		// The application context is kept rather than the activity, so the static field does not
		// hold on to a screen after it finishes.
		context = c.getApplicationContext();
	}

	/**
	 * 显示进度框，在后台准备游戏，完成后向handler发送CACHE_DECOMPRESS
	 * @param romName ROM文件名
	 */
	public static void loadGame(Activity activity, String romName, ProgressDialog pd, Handler handler) {
		pd.setMessage("游戏加载中...");
		// The user cannot dismiss the dialog while preparation is running.
		pd.setCancelable(false);
		pd.show();
		File romFile = new File(getGameDir(activity), romName);
		// Creates the ROM's parent folder before the background thread writes into it.
		romFile.getParentFile().mkdirs();
		//ROM不存在时从asset复制出来；BIOS不存在时为第一次运行
		new PrepareThread(MainActivity.emulatorPackage, activity.getApplicationContext(), !romFile.exists(), romFile,
				!getBiosFile(activity).exists(), handler).start();
	}

	/**
	 * GBA模拟器的默认设置和BIOS位置，只写一次
	 */
	public static void initBiosAndSettings(Context c) {
		// Defaults are applied first, and the "bios" entry is then added to the same default
		// preferences. An existing "bios" value is never replaced.
		applyDefaultSettings(c);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		// commit writes synchronously, so the path is stored before this method returns.
		if (!prefs.contains("bios")) prefs.edit().putString("bios", getBiosFile(c).getPath()).commit();
	}

	/**
	 * 模拟器设置的默认值，只写一次
	 */
	public static void applyDefaultSettings(Context c) {
		// With readAgain false, the emulator_settings defaults are applied only the first time, so
		// values the user has changed are kept.
		PreferenceManager.setDefaultValues(c, R.xml.emulator_settings, false);
	}

	public static void applyDefaultPadSettings(Context c) {
		// Pad defaults come from the same emulator_settings resource as the other emulator
		// settings.
		applyDefaultSettings(c);
	}

	/**
	 * 把BIOS asset复制到getBiosFile的位置
	 * @param packageName 模拟器包名
	 * @param overwrite 已存在时是否覆盖
	 * @param removeOld 复制前是否先删除旧文件
	 * @param makeDirs 是否先创建目录
	 * @return 是否已安装
	 */
	public static boolean installBios(Context c, String packageName, boolean overwrite, boolean removeOld, boolean makeDirs) {
		File bios = getBiosFile(c);
		// An existing BIOS counts as installed unless overwrite asks for a fresh copy, and in that
		// case nothing is touched.
		if (bios.exists() && !overwrite) return true;
		if (removeOld) FileUtils.delete(bios);
		if (makeDirs) bios.getParentFile().mkdirs();
		// The asset is looked up by the target's own name with an empty extension, that is
		// "gba_bios.bin". copyAsset deletes a partial file on failure, so a false result leaves no
		// BIOS behind.
		return FileUtils.copyAsset(c, bios, "");
	}

	public static File getBiosFile(Context c) {
		return new File(getGameDir(c), "gba_bios.bin");
	}

	/**
	 * 是否用过完整版模拟器（EmulatorActivity）
	 */
	public static boolean hasBios(Context c) {
		// Returns false when the flag has never been written.
		return c.getSharedPreferences(PREFS, 0).getBoolean("has_bios", false);
	}

	public static void setHasBios(Context c, boolean hasBios) {
		c.getSharedPreferences(PREFS, 0).edit().putBoolean("has_bios", hasBios).commit();
	}

	/**
	 * 该包（完整版模拟器）是否已安装在设备上
	 */
	public static boolean isAppDataPresent(String packageName) {
		try {
			// This only tests whether the package exists. NameNotFoundException means it is not
			// installed, and any info returned is discarded.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 询问后用cls打开游戏；模拟器不存在时去安装，取消则清除BIOS并退出
	 */
	public static void launchGame(Activity a, Class<?> cls, Uri rom, String packageName, String message) {
		// Fallback intent handed to StartActivityListener alongside the game intent. "factor"
		// carries the package that TestActivity offers to install.
		Intent install = new Intent(a, TestActivity.class);
		install.putExtra("factor", packageName);
		// The game intent views the rom Uri in the given class. Cancel goes to ClearCacheListener
		// with true, whereas promptInstall passes false.
		ask(a, message, new StartActivityListener(packageName, a, new Intent(Intent.ACTION_VIEW, rom, a, cls), install),
				new ClearCacheListener(true, a));
	}

	/**
	 * 提示安装完整版模拟器
	 * @param intent 已安装时打开的界面
	 * @param callbackIntent 未安装时去安装的界面（requestCode 543）
	 */
	public static void promptInstall(Activity a, String packageName, Intent intent, Intent callbackIntent) {
		// Same pairing as launchGame, except that the caller supplies both intents and cancel
		// passes false to ClearCacheListener.
		ask(a, "该功能需要完整版模拟器，是否安装？", new StartActivityListener(packageName, a, intent, callbackIntent),
				new ClearCacheListener(false, a));
	}

	private static void ask(Activity a, String message, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
		// No cancel listener is set, so dismissing the dialog without pressing a button calls
		// neither listener.
		new AlertDialog.Builder(a).setMessage(message)
			.setPositiveButton("确定", yes)
			.setNegativeButton("取消", no)
			.show();
	}

	/** 每日页面 */
	public static String getShowUrl(Context c, String flag) {
		// Each getter calls Heart.getInstance every time instead of keeping the address, so it
		// follows whatever config that instance holds.
		return withParams(c, Heart.getInstance(c).config.extra, flag);
	}

	public static String getAltUrl(Context c, String flag) {
		return withParams(c, Heart.getInstance(c).config.altUrl, flag);
	}

	public static String getGameUrl(Context c, String flag) {
		return withParams(c, Heart.getInstance(c).config.gameUrl, flag);
	}

	/**
	 * 网址加上包名、渠道和flag参数；空网址不变
	 */
	private static String withParams(Context c, String url, String flag) {
		// null or "" is returned as is, so an unset address never turns into a bare "?pkg=" query.
		if (PackageHasher.isEmpty(url)) return url;
		HoConfig config = Heart.getInstance(c).config;
		return url + (url.contains("?") ? "&" : "?") + "pkg=" + config.packname
				+ "&channel=" + URLEncoder.encode(config.umengChannel) + "&flag=" + flag;
	}

	private static File getGameDir(Context c) {
		// The folder name is the 32-hex-digit MD5 of the app's own package name, so it stays the
		// same across runs and differs per package.
		return new File(PathProvider.getDataDir(), PackageHasher.hash(c.getPackageName()));
	}
}
