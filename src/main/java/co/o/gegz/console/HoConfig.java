/*
 * Mutable holder for the values Heart loads from its decrypted properties and remote parameters.
 * The initialisers are the values kept when a source is missing or non-numeric, or when loading
 * stops on an error; toString joins all the fields into one string.
 */
package co.o.gegz.console;

public final class HoConfig {
	public String umengAppKey;//友盟AppKey
	public String appSid;//百度ID
	public String appSec;//百度名称
	public String datetimeSluice;//Datetime sluice
	public String umengChannel;//友盟channel
	public String packname;//包名（app包名）
	public String appName;//app名称
	public String umengParams;
	public String gameUrl;
	public String altUrl;
	public String adPosition;
	public String title;
	public String orientation;//横竖屏
	public String extra;
	public String adAlign;
	public Boolean cameraMenuEnabled = true;
	public Boolean hideSettings = true;
	public Boolean autoStart = true;//Skip
	/**
	 * Starts true and turns false only when the remote value is non-empty and not "yes".
	 */
	public Boolean localLimited = true;//本地游戏配置
	public String closeTag = "";
	public int removeViewLimit = 0;
	public int closeButtonSize = 0;
	/**
	 * The int fields change only when Heart finds a non-empty value that passes isNumeric.
	 */
	public int closeDelay = 1800;
	
    @Override
    public final String toString() {
        return "Ho [umengAppkey=" + this.umengAppKey + 
        		", baiduId=" + this.appSid + 
        		", baiduName=" + this.appSec + 
        		", datetimeSluice=" + this.datetimeSluice + 
        		", umengChannel=" + this.umengChannel + 
        		", packname=" + this.packname + 
        		", app_name=" + this.appName + "" + this.umengParams + "" + 
        		this.closeDelay + "" + this.removeViewLimit + "" + this.gameUrl + "" + this.altUrl + ", " +
        		"bendiyouxian=" + this.localLimited + "" + adPosition + "" + title + ", " + 
        		"is_skip="+ this.autoStart+", orientation=" + orientation + "" + extra + "" + this.adAlign + ", " + 
        		"is_close_amenu=" + this.cameraMenuEnabled + ", " +
        		"is_close_smenu=" + this.hideSettings + "" + closeTag + "" + this.closeButtonSize + "]";
	}
}
