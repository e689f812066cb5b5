/*
 * Runs the second emulator core with the same ad banner setup as EmulatorActivity, and also keeps
 * keypad.isTop in step with the chosen ad slot. Each onResume reports to Umeng and calls initGegz,
 * which empties the chosen slot, builds the banner and leaves it INVISIBLE. AdLayoutHandler2 then
 * lays it out on ad ready or ad failure. Fast-forward and cheats go through Body.promptInstall
 * with one intent reopening the current game in EmulatorActivity and one for TestActivity.
 * Preference changes rebuild the orientation setting from online config before reloading, and
 * request 543 can hand the game over to EmulatorActivity.
 */
package com.lordavel.akekeke;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import co.o.gegz.util.DebugLog;
import co.o.gegz.util.PackageHasher;
import co.o.gegz.activity.TestActivity;
import co.o.gegz.console.Body;
import co.o.gegz.console.Heart;

import com.android2emu.gba.UserPrefs;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.Random;

public class EmulatorActivity2 extends com.android2emu.EmulatorActivity {

	/**
	 * Banner height in pixels, written by AdLayoutHandler2 and used as the emulator view's margin.
	 */
	protected int adBannerHeight;
	/**
	 * Banners shown with a nonzero height, counted by AdLayoutHandler2.
	 */
	protected int adShowNum=0;
	
	/**
	 * Runs of initGegz since both slots were last emptied; compared with removeViewLimit.
	 */
	private int removeViewI = 0;
	
	/** Sets up the ad banner above or below the emulator view. */
	private void initGegz() {
		MobclickAgent.updateOnlineConfig(this);
		// When this returns true nothing below runs, including the keypad.isTop updates.
		if(!Heart.getInstance(this).isClose1Enabled(false)){
			
			FrameLayout emulatorView = (FrameLayout) findViewById(R.id.emulatorView);
			
			FrameLayout kidadoViewTop = (FrameLayout) findViewById(R.id.kidadoViewTop);
			
			FrameLayout kidadoViewBottom = (FrameLayout) findViewById(R.id.kidadoViewBottom);
			
			FrameLayout adContainer = kidadoViewTop;
			{
				// Without pay enabled the shared config is forced to a top banner with a 22 pixel
				// close button. The isTop set here is then set again by the position branch below.
				if(!Heart.getInstance(this).isPayEnabled(false)){
					Heart.getInstance(this).config.adPosition="top";
					Heart.getInstance(this).config.closeButtonSize=22;
					keypad.isTop=true;
				}
				
				

				// Every branch sets keypad.isTop, so the keypad's flag matches the slot that holds
				// the banner.
				if(PackageHasher.isEmpty(Heart.getInstance(this).config.adPosition)||Heart.getInstance(this).config.adPosition.equalsIgnoreCase("bottom")){
					adContainer=kidadoViewBottom;
					kidadoViewTop.setVisibility(View.GONE);
					keypad.isTop=false;
				}else if(Heart.getInstance(this).config.adPosition.equalsIgnoreCase("top")){
					adContainer=kidadoViewTop;
					kidadoViewBottom.setVisibility(View.GONE);
					keypad.isTop=true;
				}else{
					try{
					int r=Integer.parseInt(Heart.getInstance(this).config.adPosition);
					Random rand = new Random();
				    // num runs from 1 to 100, and there is no zero guard. With r = 30, 70 of 100
				    // values choose top. r = 0 always chooses top, and r of 100 or more always
				    // chooses bottom.
				    int num = rand.nextInt(100)+1;
				    
					DebugLog.log();
					DebugLog.log();
					if(num>r){
						adContainer=kidadoViewTop;
						kidadoViewBottom.setVisibility(View.GONE);
						keypad.isTop=true;
					}else{
						adContainer=kidadoViewBottom;
						kidadoViewTop.setVisibility(View.GONE);
						keypad.isTop=false;
					}
					}catch (Exception e){
						adContainer=kidadoViewBottom;
						kidadoViewTop.setVisibility(View.GONE);
						keypad.isTop=false;
					}
				}
			}
				
				// The chosen slot is emptied on every run, separately from the removeViewLimit
				// check further down.
				adContainer.removeAllViews();
			// Baidu application id.
			AdView.setAppSid(this,Heart.getInstance(this).config.appSid);
			// Baidu application key.
			AdView.setAppSec(this,Heart.getInstance(this).config.appSec);
	
			AdSettings.setKey(new String[] {
					"baidu", "中 国 "
			});
	
				final RelativeLayout adLayout = new RelativeLayout(this);
				
				final Button closeButton = new Button(this);
				closeButton.setBackgroundResource(R.drawable.kidado_click_close_ad);
				// Bound to the looper of the thread running onResume; it only delays fadeOut.
				Handler h2 = new Handler();
				final FrameLayout emulatorView2 = emulatorView;
				final FrameLayout adContainer2 = adContainer;
				final Runnable fadeOut;
				fadeOut = new Runnable() {
					// 延时后再次确认广告层已隐藏
					public void run() {
						RelativeLayout.LayoutParams params2;
						
						params2= new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
							
							params2.setMargins(0, 0,0,0);
							
							emulatorView2.setLayoutParams(params2);
						adContainer2.removeAllViews();
						adContainer2.setVisibility(View.GONE);
						closeButton.setVisibility(View.GONE);
					}
				};
				
				final int delay = Heart.getInstance(this).config.closeDelay;
				closeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
					RelativeLayout.LayoutParams params2;
					
					params2= new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
						
						params2.setMargins(0, 0,0,0);
						
						emulatorView2.setLayoutParams(params2);
					adContainer2.removeAllViews();
					adContainer2.setVisibility(View.GONE);
					closeButton.setVisibility(View.GONE);
					
					MobclickAgent.onEvent(EmulatorActivity2.this,"ad_close");
					
							// One fadeOut stays queued, timed from the last press.
							h2.removeCallbacksAndMessages(null);
							h2.postDelayed(fadeOut, delay);
						}
					});
				AdView adView = new AdView(this);
			
				// Given the chosen slot, whose id decides whether the handler applies a top or a
				// bottom margin.
				final AdLayoutHandler2 adLayoutHandler=new AdLayoutHandler2(this,adContainer2,emulatorView2,closeButton);
				adView.setListener(new AdViewListener() {
						public void onAdSwitch() {
						}
						
						public void onAdShow(JSONObject info) {
						MobclickAgent.onEvent(EmulatorActivity2.this,"ad_show");
				}// 打开载入广告成功后 调用info为广告相关信息
					public void onAdReady(AdView adView) {
						adLayoutHandler.sendEmptyMessage(0);
				}// 请求广告ready后，调用 adView 为广告视图
					public void onAdFailed(String reason) {
						MobclickAgent.onEvent(EmulatorActivity2.this,"ad_failed",reason);
						// Failure also sends a message, so the handler lays out the slot at
						// whatever height it measures, and its trailing call still runs.
						adLayoutHandler.sendEmptyMessage(0);
				}// 请求广告或获取广告渲染失败时，调用 reason 返回失败原因
					public void onAdClose(JSONObject arg0) {
						MobclickAgent.onEvent(EmulatorActivity2.this,"ad_close");
				}// 关闭广告
					public void onAdClick(JSONObject arg0) {
						MobclickAgent.onEvent(EmulatorActivity2.this,"ad_click");
				}// 点击广告
				});
		
		
				
		
		
				// Add layout params
				RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
				adLayout.addView(adView, rlParams);
				
				{
			
					// Set up the Close Button
				if(Heart.getInstance(this).config.closeButtonSize>0){
					// Only reached for a positive size. With 0 or less the button is never
					// attached, so the banner has no close control.
					rlParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					rlParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
					rlParams.leftMargin=15;
					rlParams.width=Heart.getInstance(this).config.closeButtonSize;
					rlParams.height=Heart.getInstance(this).config.closeButtonSize;
					adLayout.addView(closeButton, rlParams);
				}
			}
					// Add params to layout
				int rule=RelativeLayout.CENTER_HORIZONTAL;
				// An empty, "middle" or unrecognised adAlign keeps the banner centred; "left" or
				// "right" pins it to that edge.
				if(PackageHasher.isEmpty(Heart.getInstance(this).config.adAlign)){
					
				}else if(Heart.getInstance(this).config.adAlign.equalsIgnoreCase("left")){
					rule=RelativeLayout.ALIGN_PARENT_LEFT;
				}else if(Heart.getInstance(this).config.adAlign.equalsIgnoreCase("middle")){
					
				}else if(Heart.getInstance(this).config.adAlign.equalsIgnoreCase("right")){
					rule=RelativeLayout.ALIGN_PARENT_RIGHT;
				}
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(rule);
				
				RelativeLayout adContainer4 = new RelativeLayout(this);
				
				adContainer4.addView(adLayout,
						params);
		
				// Clears both slots every removeViewLimit + 1 runs. With a limit of 2, runs one
				// and two raise the counter and the third run clears the slots and resets it.
				if(Heart.getInstance(this).config.removeViewLimit<=removeViewI){
					DebugLog.log();
					
					kidadoViewTop.removeAllViews();
					kidadoViewBottom.removeAllViews();
					adContainer.removeAllViews();
					
					removeViewI=0;
				}else{
					removeViewI++;
				}
				
				adContainer.addView(adContainer4, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
				
	
				// Kept in layout so the handler can read a height, and so the handler's GONE check
				// passes.
				adContainer.setVisibility(View.INVISIBLE);
				closeButton.setVisibility(View.GONE);
		}
	}
	
public int getScreenOrientation2(String orientation) {
		
		// Case-sensitive; any other value gives UNSPECIFIED.
		if (orientation.equals("landscape")) {
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else if (orientation.equals("portrait")) {
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else {
			return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passes false, where EmulatorActivity passes true.
		Body.setHasBios(this, false);
		super.onCreate(savedInstanceState);	
	}

	/** Handle menu item selection. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rc = false;
		if (item.getItemId() == R.id.menu_wlmj) {
			Heart.getInstance(this).openHome();
			rc = true;
		} else if (item.getItemId() == R.id.menu_txtj) {
			Heart.getInstance(this).showMenu();

			rc = true;
		}
		else if (item.getItemId() == R.id.menu_fast_forward
				||item.getItemId() == R.id.menu_cheats) {
			// currentGame comes from the base class and is the data Uri for both intents built
			// here.
			Uri data = Uri.parse(currentGame);
			Intent paySuc = new Intent(Intent.ACTION_VIEW, data, EmulatorActivity2.this,EmulatorActivity.class);
			
			Intent intent = new Intent(Intent.ACTION_VIEW, data, EmulatorActivity2.this,TestActivity.class);
			// The "factor" extra carries MainActivity.emulatorPackage to TestActivity.
			intent.putExtra("factor",MainActivity.emulatorPackage);
			Body.promptInstall(EmulatorActivity2.this,MainActivity.emulatorPackage,paySuc,intent);
			rc = true;
		} else {
			// Unhandled items go to the base class, and its answer is returned.
			if (!super.onOptionsItemSelected(item))
				rc = false;
			else
				rc = true;
		}

		return rc;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** Enable or disable menu items. */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Enable or disable menu items
			Boolean visible = !Heart.getInstance(this).isPopupEnabled(
					false);
					
			menu.findItem(R.id.menu_wlmj).setVisible(visible);
			
			menu.findItem(R.id.menu_txtj).setVisible(visible);
		
		visible = !Heart.getInstance(this).config.hideSettings;
		menu.findItem(R.id.menu_settings).setVisible(visible);
		
		// Fast-forward and cheats stay hidden while isCbiosEnabled returns true.
		visible = !Heart.getInstance(this).isCbiosEnabled(
				false);
		menu.findItem(R.id.menu_fast_forward).setVisible(visible);
		menu.findItem(R.id.menu_cheats).setVisible(visible);

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this,Heart.getInstance(this).config.umengAppKey,Heart.getInstance(this).config.umengChannel);
		// Runs on every resume, so the banner is rebuilt each time the activity comes back to the
		// front.
		initGegz();
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		// Unlike EmulatorActivity this does not call super. It rebuilds cfg from storage, settles
		// its orientation, and then reloads settings.
		String o="";
		
			// The config orientation is used only if it is one of the three accepted names,
			// compared without case; otherwise o stays empty.
			if(!PackageHasher.isEmpty(Heart.getInstance(this).config.orientation)){
				if(Heart.getInstance(this).config.orientation.equalsIgnoreCase("landscape")
								||Heart.getInstance(this).config.orientation.equalsIgnoreCase("portrait")
								||Heart.getInstance(this).config.orientation.equalsIgnoreCase("unspecified")){
					o=Heart.getInstance(this).config.orientation;
				}
			}
			
			// t records whether config supplied the value. Without one, landscape is used but is
			// never saved.
			Boolean t=true;
			if(o.equals("")){
				t=false;
				o="landscape";
			}
			
			// A fresh UserPrefs replaces cfg on every change, before the saved value is checked.
			cfg = new UserPrefs(getApplicationContext());
			
			{
				String saved = sharedPreferences.getString("orientation", "");
				// With no saved orientation, the chosen value is used and committed only when it
				// came from config. For example, config "portrait" is stored, while config
				// "sideways" gives a landscape value that is not stored.
				if (saved.equals("")) {
					cfg.orientation=o;
					if(t){
						cfg.getPrefsData().edit()
						.putString("orientation", cfg.orientation)
						.commit();
					}
				}else if(!saved.equalsIgnoreCase("landscape")
								&&!saved.equalsIgnoreCase("portrait")
								&&!saved.equalsIgnoreCase("unspecified")){
					// A saved value outside the three names is replaced with landscape for this
					// run only and left as is in storage. A valid saved value leaves
					// cfg.orientation untouched.
					cfg.orientation="landscape";
				}
			}
			// Runs only after cfg has been replaced and its orientation settled.
			loadGlobalSettings();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		DebugLog.log();
		switch (requestCode) {
		// Request code 543: if Body.isAppDataPresent(MainActivity.emulatorPackage) is true, the same game
		// is reopened in EmulatorActivity and this activity finishes. Otherwise nothing changes.
		case 543:
			if (Body.isAppDataPresent(MainActivity.emulatorPackage)) {
				Uri data = Uri.parse(currentGame);
				Intent intent2 = new Intent(Intent.ACTION_VIEW, data, this,EmulatorActivity.class);
				
				EmulatorActivity2.this.startActivity(intent2);
				// Calling finish() after starting the new activity removes this one from the back
				// stack.
				EmulatorActivity2.this.finish();
			}
			break;
		default:
			break;
		}
	}

}
