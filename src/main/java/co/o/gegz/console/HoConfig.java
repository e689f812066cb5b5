package co.o.gegz.console;

public final class HoConfig {
	public String umengAppkey;//友盟AppKey
	public String baiduId;//百度ID
	public String baiduName;//百度名称
	public String datetimeSluice;//Datetime sluice
	public String umengChannel;//友盟channel
	public String packname;//包名（app包名）
	public String appName;//app名称
	public String umengParams;
	public String gameUrl;
	public String altUrl;
	public String position;
	public String title;
	public String orientation;//横竖屏
	public String extra;
	public String direction;
	public Boolean cameraMenuEnabled = true;
	public Boolean csMenuEnabled = true;
	public Boolean skipEnabled = true;//Skip
	public Boolean localLimited = true;//本地游戏配置
	public String closeTag = "";
	public int retries = 0;
	public int mode = 0;
	public int intervalSeconds = 1800;
	
    @Override
    public final String toString() {
        return "Ho [umengAppkey=" + this.umengAppkey + 
        		", baiduId=" + this.baiduId + 
        		", baiduName=" + this.baiduName + 
        		", datetimeSluice=" + this.datetimeSluice + 
        		", umengChannel=" + this.umengChannel + 
        		", packname=" + this.packname + 
        		", app_name=" + this.appName + "" + this.umengParams + "" + 
        		this.intervalSeconds + "" + this.retries + "" + this.gameUrl + "" + this.altUrl + ", " +
        		"bendiyouxian=" + this.localLimited + "" + position + "" + title + ", " + 
        		"is_skip="+ this.skipEnabled+", orientation=" + orientation + "" + extra + "" + this.direction + ", " + 
        		"is_close_amenu=" + this.cameraMenuEnabled + ", " +
        		"is_close_smenu=" + this.csMenuEnabled + "" + closeTag + "" + this.mode + "]";
	}
}
