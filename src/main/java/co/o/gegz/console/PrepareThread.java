package co.o.gegz.console;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import co.o.gegz.util.FileUtils;

import java.io.File;

/**
 * Thread that prepares the emulator environment and notifies the handler when done.
 */
final class PrepareThread extends Thread {

	private final String packageName;
	private final Context context;
	private final Boolean unzipStatus;
	private final File rootPath;
	private final Boolean firstRun;
	private final Handler handler;
	
	PrepareThread(String p, Context context, Boolean unzipStatus, File rootPath, Boolean first, Handler hnadler) {
		this.packageName = p;
		this.context = context;
		this.unzipStatus = unzipStatus;
		this.rootPath = rootPath;
		this.firstRun = first;
		this.handler = hnadler;
	}

	@Override
	public final void run() {
		//apply default settings
		if(this.packageName.equals("com.androidemu.gba"))
			Body.initBiosAndSettings(this.context);
		else if(this.packageName.equals("com.androidemu.nes"))
			Body.applyDefaultSettings(this.context);
		else if(this.packageName.equals("com.androidemu.snes"))
			Body.applyDefaultPadSettings(this.context);
		
		//准备游戏相应的环境
		if(this.packageName.equals("com.androidemu.gba") || this.packageName.equals("com.androidemu.nes") || this.packageName.equals("com.androidemu.snes")){
			if(this.unzipStatus){
				if (rootPath.exists()) {
					rootPath.delete();
				}
				FileUtils.copyAsset(this.context, rootPath, Body.oggExtension);
			}
			
			if(this.firstRun){
				Body.installBios(this.context, this.packageName, true, false, true);
			}	
		}
		
		/*发送Message*/
		Message msg = new Message();
        msg.what = 1;
        Bundle data = new Bundle();
        
        data.putString("", rootPath.getPath());
        msg.setData(data);
        
        this.handler.sendMessage(msg);
	}
}
