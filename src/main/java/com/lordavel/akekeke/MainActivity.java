/*
 * Start screen that prepares a GBA ROM and then either enters the emulator directly or shows a web
 * page with buttons. `onCreate` hands control to `Body.run`; `setUp` registers `INSTANCE`, builds
 * the fullscreen layout and calls `init`. `init` renames the saved data, then starts
 * `Body.loadGame` with the progress dialog and `mHandler`. When the handler gets
 * `CACHE_DECOMPRESS`, it stores `romFile` and calls `init2`, or shows the failure dialog. `init2`
 * reads `config.autoStart` to choose between launching the game at once and revealing the main
 * layout.
 */
package com.lordavel.akekeke;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import co.o.gegz.util.DebugLog;
import co.o.gegz.web.ProgressWebChromeClient;
import co.o.gegz.web.BrowserWebViewClient;
import co.o.gegz.console.Body;
import co.o.gegz.console.Heart;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

public class MainActivity extends Activity implements View.OnClickListener{    
    /**
     * Static reference used as the dialog context; cleared in `onDestroy` only while it still
     * points at this activity.
     */
    public static MainActivity INSTANCE = null;
    private WebView dayshowWebView ;
    private ProgressBar dayshowProgressBar ;
    private Button start;
    private Button quit;
    private Button wlmj;
    private Button txtj;
	private RelativeLayout kidado_root;
    public static String emulatorPackage = "com.androidemu.gba";
    public static String biosMissMsg = "游戏BIOS已丢失，是否重新安装。(取消将会丢失记录，建议安装BIOS)";
    public static String errorMsg = "游戏加载出错，请重新安装游戏，您可能未安装sd卡，如果还不行，可能机身内存不足。";
    ProgressDialog pd;
   
    /**
     * Set only by `mHandler` after loading; until then the game cannot be started.
     */
    File romFile;

    /**
     * Uses INSTANCE as the dialog context, so setUp() must have run first and onDestroy not yet.
     */
    final void alertInitFailed() {
    	new AlertDialog.Builder(INSTANCE).setMessage(errorMsg)
		  	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		  		public void onClick(DialogInterface dialog, int whichButton) {
		  			MainActivity.this.finish();
		  		}
		  	})
		  	.show();
    }
    
    private void close() {
        finish();
    }
    
    private void gotoGameActivity(boolean finishAfter) {
        // With no ROM yet, nothing starts, but `finishAfter` still closes the screen.
        if(romFile != null) {
            Uri rom = Uri.parse(romFile.getPath());
            Class<?> modelClass = EmulatorActivity2.class;
            
            // If emulator app data is present, `EmulatorActivity` is used; otherwise, with a BIOS,
            // `Body.launchGame` takes over; with neither, `EmulatorActivity2` is used.
            if(Body.isAppDataPresent(emulatorPackage)) {
                modelClass = EmulatorActivity.class;
            } else if(Body.hasBios(this)) {
                Body.launchGame(this, EmulatorActivity.class, rom, emulatorPackage, biosMissMsg);
                // Returns before the `finishAfter` check, so this path never finishes the
                // activity.
                return;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, rom, this, modelClass));
        }
        if(finishAfter) {
            finish();
        }
    }
        
    private void init() {
        start = (Button)findViewById(R.id.start);
        start.setOnClickListener(this);
        quit = (Button)findViewById(R.id.quit);
        quit.setOnClickListener(this);
        wlmj = (Button)findViewById(R.id.wlmj);
        wlmj.setOnClickListener(this);
        txtj = (Button)findViewById(R.id.txtj);
        txtj.setOnClickListener(this);
        dayshowProgressBar = (ProgressBar)findViewById(R.id.dayshowProgressBar);
        dayshowWebView = (WebView)findViewById(R.id.dayshow);
        
        // The page stays hidden until init2 decides whether the main screen
        // is shown.
        dayshowWebView.setVisibility(View.INVISIBLE);
        
        kidado_root = (RelativeLayout)findViewById(R.id.kidado_root);
        pd = new ProgressDialog(this);
        
        // The root layout starts hidden; only `init2` makes it visible, and only when not
        // auto-starting.
        MobclickAgent.updateOnlineConfig(this);
        kidado_root.setVisibility(View.GONE);
        // Must be set before `changeFile`, because `CopyDataSave` picks its paths from this value;
        // any other value would give empty path segments.
        Heart.emulatorType = "gba";
        CopyDataSave.changeFile(this);
        // Loading finishes asynchronously; its result arrives as a `CACHE_DECOMPRESS` message in
        // `mHandler`.
        Body.loadGame(this, "xkfile.gba", pd, mHandler);
    }
    
    final void init2() {
        // Sets the type again in case it changed while the ROM was loading.
        Heart.needReinit = true;
        Heart.emulatorType = "gba";
        if( Heart.getInstance(this).config.autoStart){
        	// Passing true closes this screen after the game starts, unless `Body.launchGame`
        	// handles the start.
        	gotoGameActivity(true);    //直接进入游戏，跳过主界面
        } else {
	        String showUrl = Body.getShowUrl(this, "1");
	        dayshowWebView.setVisibility(View.VISIBLE);
	        ProgressWebChromeClient wcc = new ProgressWebChromeClient();
	        wcc.setProgressBar(dayshowProgressBar);
	        dayshowWebView.setWebChromeClient(wcc);//指定WebChromeClient
	        dayshowWebView.setWebViewClient(new BrowserWebViewClient());
	        dayshowWebView.getSettings().setJavaScriptEnabled(true);
	        dayshowWebView.loadUrl(showUrl);//加载需要显示的网页
	        
	        kidado_root.setVisibility(View.VISIBLE);
	        // The update check runs only when `isPayEnabled(false)` returns true.
	        if(Heart.getInstance(this).isPayEnabled(false)) {
	        	UmengUpdateAgent.update(this);
	        }
       }
    }

    public String setUp() {
        INSTANCE = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        init();
        return "true";
    }

    
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        DebugLog.log();

        switch(request)
        {
           // Handles the result of request code 543. With emulator data present, it opens
           // `EmulatorActivity` and closes this screen. Otherwise, with auto-start on, it calls
           // `Body.launchGame`. Both cases then end in the default branch.
           case 543:
               if(Body.isAppDataPresent(emulatorPackage))
               {
                   // Uses `romFile` as set by the loading handler.
                   Uri rom = Uri.parse(romFile.getPath());
                   startActivity(new Intent(Intent.ACTION_VIEW, rom, this, EmulatorActivity.class));
                   finish();
                   return;
               }
               if(Heart.getInstance(this).config.autoStart) {
            	   Body.launchGame(this, EmulatorActivity.class, Uri.parse(romFile.getPath()), emulatorPackage, biosMissMsg);
               }
           default:
        	   break;
           }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.start:
            gotoGameActivity(false);
            break;
        case R.id.quit:
            finish();
            break;
        case R.id.wlmj:
        	 Heart.getInstance(this).openHome();
        	break;
        case R.id.txtj:
        	Heart.getInstance(this).showMenu();
        	break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Body.run(this);
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog keeps its window from staying attached to the destroyed activity.
        if (pd != null) {
            pd.dismiss();
        }
        // The identity check keeps a newer instance's registration from being wiped by an older
        // one being destroyed.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity here, and the key event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    
    /**
     * Created along with the activity, so messages are handled on the looper of the thread that
     * builds the activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case Body.CACHE_DECOMPRESS:
            	pd.dismiss();
            	// The prepared ROM path comes from the message's data bundle; a missing file
            	// counts as a failed load.
            	romFile = new File(msg.getData().getString(""));
            	if(romFile.exists()) init2();
            	else alertInitFailed();
                break;
            }
        }
    };
}
