/*
 * Builds one shared configuration object and hands it out through getInstance. The constructor
 * decrypts a bundled properties resource, parses it, overlays values from
 * MobclickAgent.getConfigParams and fills a HoConfig. The boolean is...Enabled methods resolve
 * through checkConfig. It tries the plain key, then key_channel, then key_package_channel, and
 * otherwise falls back to a default that may be inverted before the datetimeSluice day. openHome,
 * openUrl and showMenu start SeemeActivity with a url extra chosen from the config. Setting
 * needReinit makes the next getInstance call rebuild the instance.
 */
package co.o.gegz.console;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import co.o.gegz.util.DebugLog;
import co.o.gegz.util.FileUtils;
import co.o.gegz.util.Crypto;
import co.o.gegz.util.PackageHasher;
import co.o.gegz.util.DateUtils;
import co.o.gegz.activity.SeemeActivity;

import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Properties;
import java.util.Random;

public class Heart {
	private Context context;
	private static Heart instance;
	public static Boolean needReinit = false;
	//模拟器的类型
	public static String emulatorType = "";
	//配置
	public HoConfig config;
	public SharedPreferences prefs;
	
	private Heart(Context context) {
		this.context = context;
		this.prefs=this.context.getSharedPreferences("", 0);
		Body.init(this.context);
		this.config = new HoConfig();
		try {
			//read Configuration file
			Properties p = new Properties();
			InputStream is = this.getClass().getResourceAsStream("/assets/ho.png");
			//decrypt the config file.
			String destString = Crypto.decrypt(new String(FileUtils.readAll(is)));
			DebugLog.log();
			p.load(new ByteArrayInputStream(destString.getBytes()));
			String key = p.getProperty("", "").trim();
			String baiduIdTmp = p.getProperty("baidu_id", "").trim();
			String baiduNameTmp = p.getProperty("baidu_name", "").trim();
			DebugLog.log();
			DebugLog.log();
			DebugLog.log();
			//read key, if found, replace one, otherwise use the one in properties.
			Body.init(this.context);
			String configValue = MobclickAgent.getConfigParams(this.context, "");
			if(!PackageHasher.isEmpty(configValue) && !PackageHasher.isEmpty(configValue.trim())){
				key = configValue.trim();
			}
			if(!PackageHasher.isEmpty(key)){
				// The limit of -1 keeps trailing empty fields, so "123:" gives ["123",""] and the
				// name then falls back to the id.
				String[] array = key.split(":", -1);
				if(array.length >= 2){
					array[0] = array[0].trim();
					array[1] = array[1].trim();
					
					baiduIdTmp = array[0];
					
					if(!PackageHasher.isEmpty(array[1])){
						baiduNameTmp = array[1];
					}else{
						baiduNameTmp = baiduIdTmp;
					}
				}else{
					// With no colon, the whole key serves as both id and name.
					baiduIdTmp = array[0].trim();
					baiduNameTmp = baiduIdTmp;
				}
				
			}
			DebugLog.log();
			DebugLog.log();
			DebugLog.log();
			
			String baiduIdTmp1 = baiduIdTmp.trim();
			String baiduNameTmp1 = baiduNameTmp.trim();
			
			// Ids and names are comma-separated lists paired by index, e.g. ids "a,b" and names
			// "x,y" give the pairs a/x and b/y.
			String[] baiduIdTmpArray = baiduIdTmp1.split(",", -1);
			String[] baiduNameTmpArray = baiduNameTmp1.split(",", -1);
			
			String id = "";
			String name = "";
			// When the counts differ, index pairing cannot be trusted, so the first entry of each
			// is used, e.g. ids "a,b" with names "x" gives a and x.
			if(baiduIdTmpArray.length != baiduNameTmpArray.length){
				id = baiduIdTmpArray[0];
				name = baiduNameTmpArray[0];
			}else{
				try{
					//随机选择一组ID和名称
					final int nChoseBaidu = baiduIdTmpArray.length - 1;
					// A split with limit -1 returns at least one element, so the bound is at least
					// 1; with 3 entries the result is 0, 1 or 2.
					int nNumBaidu = new Random().nextInt(nChoseBaidu + 1);
					
					DebugLog.log();
					DebugLog.log();
					
					if(nNumBaidu > nChoseBaidu) nNumBaidu = 0;
					
					id = baiduIdTmpArray[nNumBaidu];
					name = baiduNameTmpArray[nNumBaidu];
				}catch(Exception e){
					id = baiduIdTmpArray[0];
					name = baiduNameTmpArray[0];
				}
			}
			
			id = id.trim();
			name = name.trim();
			// An empty name falls back to the id.
			if(name.equals("")) name = id;
			
			//百度ID配置
			this.config.appSid = id;
			this.config.appSec = name;
			
			this.config.datetimeSluice = p.getProperty("datetime_sluice", "").trim();
			
			this.config.title = p.getProperty("", "").trim();
			// Properties.load decodes bytes as ISO-8859-1, so turning the text back into those
			// bytes and decoding as UTF-8 recovers UTF-8 text.
			if(!PackageHasher.isEmpty(this.config.title)) this.config.title = new String(this.config.title.getBytes("iso-8859-1"),"utf-8");
			this.config.closeTag = p.getProperty("", "").trim();
			//App名称
			this.config.appName = p.getProperty("app_name", "").trim();
			// With no app_name property, the label reported by the package manager is used.
			if(PackageHasher.isEmpty(this.config.appName)) this.config.appName = getAppName();
			else this.config.appName = new String(this.config.appName.getBytes("iso-8859-1"),"utf-8");
			
			//获取当前app包名
			this.config.packname = this.context.getPackageName();
			
			//友盟AppKey
			this.config.umengAppKey = p.getProperty("umeng_appkey", "").trim();
			
			//友盟channel
			this.config.umengChannel = p.getProperty("umeng_channel", "").trim();
			
			this.config.umengParams = MobclickAgent.getConfigParams(this.context, "");
			
			String intervalStr = MobclickAgent.getConfigParams(this.context, "");
			// Only a non-empty numeric value overrides a field; otherwise closeDelay keeps its
			// default of 1800, and the two fields below keep 0.
			if(!PackageHasher.isEmpty(intervalStr) && PackageHasher.isNumeric(intervalStr)){
				this.config.closeDelay = Integer.parseInt(intervalStr);
			}
			
			String retryStr = MobclickAgent.getConfigParams(this.context, "");
			if(!PackageHasher.isEmpty(retryStr) && PackageHasher.isNumeric(retryStr)){
				this.config.removeViewLimit = Integer.parseInt(retryStr);
			}
			
			String modeStr = MobclickAgent.getConfigParams(this.context, "");
			if(!PackageHasher.isEmpty(modeStr) && PackageHasher.isNumeric(modeStr)){
				this.config.closeButtonSize = Integer.parseInt(modeStr);
			}
			
			this.config.gameUrl = MobclickAgent.getConfigParams(this.context, "");
			
			this.config.altUrl = MobclickAgent.getConfigParams(this.context, "");
			
			//横竖屏
			this.config.orientation = MobclickAgent.getConfigParams(this.context, "orientation");
			
			//本地游戏配置
			String localLimitedStr = MobclickAgent.getConfigParams(this.context, "bendiyouxian");
			// Only "yes", ignoring case, enables this flag. Any other non-empty value disables it,
			// and an empty one keeps the default true.
			if(!PackageHasher.isEmpty(localLimitedStr)){
				this.config.localLimited = localLimitedStr.equalsIgnoreCase("yes");
			}
			
			this.config.adPosition = MobclickAgent.getConfigParams(this.context, "");
			if(PackageHasher.isEmpty(this.config.adPosition)) this.config.adPosition = "bottom";
			
			this.config.adAlign = MobclickAgent.getConfigParams(this.context, "");
			if(PackageHasher.isEmpty(this.config.adAlign)) this.config.adAlign = "left";
			
			this.config.extra = MobclickAgent.getConfigParams(this.context, "");
			
			// These flags are read after umengChannel and packname are set, because checkConfig
			// builds its suffixed keys from them.
			this.config.cameraMenuEnabled = getConfigFlag("camenu", true);
			this.config.hideSettings = getConfigFlag("csmenu", true);
			this.config.autoStart = getConfigFlag("skip", true);
			
			DebugLog.log();
		} catch (Exception e) {
			// Any failure stops the loading, leaving the fields set so far and HoConfig defaults
			// for the rest; the instance is still created.
			e.printStackTrace();
			DebugLog.log();
		}
	}
	
	/**
	 * 获取单例，needReinit为true时重新初始化
	 * @param context
	 * @return
	 */
	public static Heart getInstance(Context context) {
		Heart heart;
		// The class lock makes the check and the creation atomic, so concurrent callers share one
		// instance; the context passed by whichever call builds it is the one kept.
		synchronized (Heart.class) {
			if (instance == null || needReinit) {
				if (needReinit) {
					DebugLog.log();
					// The flag is cleared before construction, so one request causes one rebuild.
					needReinit = false;
				}
				instance = new Heart(context);
			}
			heart = instance;
		}
		return heart;
	}
	
	public static native void initView(Object context);
	
	/**
	 * 读取close的配置
	 * @param checkTime
	 * @return
	 */
	private boolean isCloseEnabled(Boolean checkTime){
		// close defaults to false and matches only "yes" or the closeTag marker.
		return checkConfig("close", false, "yes", checkTime);
	}
	/**
	 * <b>读取指定的配置值</b>
	 * @param ukey 在友盟后台设置的key
	 * @param defaultValue 默认值
	 * @param matchedValue 已知的匹配项
	 * @param checkTime 为false时，在datetimeSluice之前返回默认值的相反值
	 * @return 配置值
	 */
	private boolean checkConfig(String ukey, Boolean defaultValue, String matchedValue, Boolean checkTime){
		String configValue = MobclickAgent.getConfigParams(context, ukey);
		DebugLog.log();
		// The first non-empty value decides. For example, ukey pay with channel c1 and package p
		// tries pay, then pay_c1, then pay_p_c1.
		if(!PackageHasher.isEmpty(configValue)){
			return matchesValue(configValue, matchedValue);
		}else{
			if(!PackageHasher.isEmpty(this.config.umengChannel)){
				String ukey1 = ukey + "_" + this.config.umengChannel;
				configValue = MobclickAgent.getConfigParams(context, ukey1);
				DebugLog.log();
				if(!PackageHasher.isEmpty(configValue)){
					return matchesValue(configValue, matchedValue);
				}
			}
			
			if(!PackageHasher.isEmpty(this.config.packname) && !PackageHasher.isEmpty(this.config.umengChannel)){
				String ukey1 = ukey + "_" + this.config.packname + "_" + this.config.umengChannel;
				configValue = MobclickAgent.getConfigParams(context, ukey1);
				DebugLog.log();
				if(!PackageHasher.isEmpty(configValue)){
					return matchesValue(configValue, matchedValue);
				}
			}
			
			// Reached only when checkTime is false and no remote value exists. Before midnight at
			// the start of the datetimeSluice day, the inverse of defaultValue is returned.
			if(!checkTime){
				try{
					//判断时间
					String dateTimeStr = this.config.datetimeSluice;
					// The sluice time is truncated to the start of its day, e.g. 15:00 on some day
					// becomes 00:00 of that day.
					Timestamp s = Timestamp.valueOf(new SimpleDateFormat("yyyy-MM-dd 00:00:00.000").format(DateUtils.parse(dateTimeStr, "yyyy-MM-dd HH:mm:ss")));
					// 获得系统的时间
					long time = System.currentTimeMillis();
					// 将时间赋给Timestamp
					Timestamp curTime = new Timestamp(time);
					
					DebugLog.log();
					if(curTime.getTime() < s.getTime()){
						//时间没有到
										
						return !defaultValue;
					}
				}catch(Exception e){
					// A missing or unparsable sluice lands here and falls through to defaultValue.
					e.printStackTrace();
				}
			}
			
			return defaultValue;
		}
	}
	/**
	 * 是否合适
	 * @param value
	 * @param matchedValue
	 * @return
	 */
	private boolean matchesValue(String value, String matchedValue){
		if(PackageHasher.isEmpty(value)) return false;
		// Matches the expected word ignoring case, or any value containing closeTag in angle
		// brackets; with closeTag t, "x<t>y" matches.
		return value.equalsIgnoreCase(matchedValue) || value.contains("<" + this.config.closeTag + ">");
	}
	/**
	 * <b>读取flag的值</b>
	 * @param flag
	 * @return
	 */
	private boolean getConfigFlag(String flag, Boolean defaultValue){
		// Flags always pass checkTime as true, so they skip the date check and fall back to
		// defaultValue unchanged.
		return checkConfig(flag, defaultValue, "yes", true);
	}
	/**
	 * @param checkTime 传给close判断的参数
	 * @return
	 */
	public final boolean isPopupEnabled(Boolean checkTime){
		// The close result is the default, so this flag follows close unless its own remote key
		// has a value.
		return getConfigFlag("", isCloseEnabled(checkTime));
	}
	/**
	 * 是否close1
	 * @param checkTime
	 * @return
	 */
	public final boolean isClose1Enabled(Boolean checkTime){
		return getConfigFlag("close1", isCloseEnabled(checkTime));
	}
	/**
	 * 获取当前app的名称
	 * @return app的名称
	 */
	private String getAppName(){
		PackageManager pm = null;
		ApplicationInfo applicationInfo = null;
        try {  
            pm = context.getApplicationContext()
                    .getPackageManager();  
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);  
        } catch (PackageManager.NameNotFoundException e) {  
        }  
        return (String) pm.getApplicationLabel(applicationInfo);  
	}
	
    /**
     * 是否开启cbios
     * @param checkTime 传给close判断的参数
     * @return
     */
    public final boolean isCbiosEnabled(Boolean checkTime) {
		return getConfigFlag("cbios", isCloseEnabled(checkTime));
	}
	/**
	 * 是否开启支付功能
	 * @param checkTime
	 * @return
	 */
	public final boolean isPayEnabled(Boolean checkTime) {
		// Unlike close, pay defaults to true, so with checkTime false and no remote value it reads
		// false before the sluice day.
		return checkConfig("pay", true, "yes", checkTime);
	}

	public final void openHome() {
		Intent i = new Intent(this.context, SeemeActivity.class);
		String url = "";
		// Priority: the bundled page when localLimited is set and the asset check passes, then the
		// alternate url from Body, else a url built from the encoded app name.
		if(Heart.getInstance(context).config.localLimited && FileUtils.hasAsset(context, "")){
			url = "file:///android_asset/wlmj.html";
		}else if(!PackageHasher.isEmpty(Heart.getInstance(context).config.altUrl)){
			url = Body.getAltUrl(context, "1");
		}else{
			//当为空时，读取默认
			String word = new StringBuilder(String.valueOf(Heart.getInstance(context).config.appName)).append("").toString();
			
			if(Heart.emulatorType.equalsIgnoreCase("")) word = new StringBuilder(String.valueOf(Heart.getInstance(context).config.appName)).append("").toString();
			else if(Heart.emulatorType.equalsIgnoreCase("")) word = new StringBuilder(String.valueOf(Heart.getInstance(context).config.appName)).append("").toString();
			else if(Heart.emulatorType.equalsIgnoreCase("mame")) word = new StringBuilder(String.valueOf(Heart.getInstance(context).config.appName)).append("").toString();
			else if(Heart.emulatorType.equalsIgnoreCase("snes")) word = new StringBuilder(String.valueOf(Heart.getInstance(context).config.appName)).append("").toString();
			
			url = "" + URLEncoder.encode(word);
		}
		i.putExtra("url", url);
		this.context.startActivity(i);
	}
	
	/**
	 * 打开网址
	 * @param url 网址
	 * @param isAlways
	 */
	public final void openUrl(String url, Boolean isAlways){
		Intent i = new Intent(this.context, SeemeActivity.class);
		//打开的方式
		i.putExtra("is_always", isAlways);
		//打开的网址
		i.putExtra("url", url);
		this.context.startActivity(i);
	}
	
    public final void showMenu() {
		// getInstance may return a rebuilt instance rather than this one if needReinit was set.
		// With no gameUrl, it falls back to openHome.
		if(PackageHasher.isEmpty(getInstance(this.context).config.gameUrl)){
			getInstance(this.context).openHome();
		}else{
			Intent i = new Intent(this.context, SeemeActivity.class);
			i.putExtra("url", Body.getGameUrl(this.context, "0"));
			this.context.startActivity(i);
		}
	}
	
}
