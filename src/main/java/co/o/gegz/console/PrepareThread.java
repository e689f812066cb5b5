/*
 * Runs preparation off the calling thread. For each known emulator package it applies the matching
 * Body default settings, can replace the ROM file with a fresh copy from assets, and installs a
 * BIOS on first run. It then posts a CACHE_DECOMPRESS message carrying the ROM path to the
 * handler, which runs it on the handler's own thread.
 */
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
	private final Boolean copyRom;
	private final File romFile;
	private final Boolean firstRun;
	private final Handler handler;
	
	PrepareThread(String packageName, Context context, Boolean copyRom, File romFile, Boolean firstRun, Handler handler) {
		this.packageName = packageName;
		this.context = context;
		this.copyRom = copyRom;
		this.romFile = romFile;
		this.firstRun = firstRun;
		this.handler = handler;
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
			if(this.copyRom){
				// The old file is deleted first, so the copy starts with no existing file.
				if (romFile.exists()) {
					romFile.delete();
				}
				FileUtils.copyAsset(this.context, romFile, Body.oggExtension);
			}
			
			if(this.firstRun){
				Body.installBios(this.context, this.packageName, true, false, true);
			}	
		}
		
		/*发送Message*/
		Message msg = new Message();
        msg.what = Body.CACHE_DECOMPRESS;
        Bundle data = new Bundle();
        
        // romFile is used even when copyRom is false, so it must not be null.
        data.putString("", romFile.getPath());
        msg.setData(data);
        
        this.handler.sendMessage(msg);
	}
}
