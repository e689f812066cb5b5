/*
 * Runs the emulator with a configurable ad banner and Umeng analytics around it. Each onResume
 * reports to analytics and calls initGegz. Unless isClose1Enabled returns true, initGegz picks the
 * top or bottom slot, builds a banner with a close button inside a wrapper, and leaves the slot
 * INVISIBLE. The AdView's ready callback hands layout to AdLayoutHandler, which shares
 * adBannerHeight and adShowNum with this activity. The close button hides the slot and restores a
 * full-size emulator view, then repeats that after the configured delay.
 */
package com.lordavel.akekeke;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import co.o.gegz.console.Body;
import co.o.gegz.console.Heart;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.Random;

public class EmulatorActivity extends com.androidemu.gba.EmulatorActivity {

	/**
	 * Last measured banner height in pixels, written by AdLayoutHandler and used as the emulator
	 * view's margin.
	 */
	protected int adBannerHeight;
	
	/**
	 * Banners shown with a nonzero height; sent with each ad_show event.
	 */
	protected int adShowNum=0;
	
	/**
	 * Counts initGegz runs since the ad slots were last emptied; compared with removeViewLimit
	 * below.
	 */
	private int removeViewI = 0;
	
	/** Sets up the ad banner above or below the emulator view. */
	private void initGegz() {
		MobclickAgent.updateOnlineConfig(this);
		// When this returns true no banner is built and both slots keep their current state.
		if(!Heart.getInstance(this).isClose1Enabled(false)){
			
			FrameLayout emulatorView = (FrameLayout) findViewById(R.id.emulatorView);
			
			FrameLayout kidadoViewTop = (FrameLayout) findViewById(R.id.kidadoViewTop);
			
			FrameLayout kidadoViewBottom = (FrameLayout) findViewById(R.id.kidadoViewBottom);
			
			FrameLayout adContainer = kidadoViewTop;
			{//随机选ad顶部或底部，随机几率是按照在线参数而定的
				// Without pay enabled the shared config is overwritten, so the banner goes on top
				// with a 22 pixel close button whatever the online values were.
				if(!Heart.getInstance(this).isPayEnabled(false)){
					Heart.getInstance(this).config.adPosition="top";
					Heart.getInstance(this).config.closeButtonSize=22;
				}
				
				// An empty or "bottom" value picks the bottom slot and "top" picks the top one.
				// Any other value is read as a percentage threshold, and a non-number falls back
				// to bottom. The unused slot is set GONE in each case.
				if(PackageHasher.isEmpty(Heart.getInstance(this).config.adPosition)||Heart.getInstance(this).config.adPosition.equalsIgnoreCase("bottom")){
					adContainer=kidadoViewBottom;
					kidadoViewTop.setVisibility(View.GONE);
				}else if(Heart.getInstance(this).config.adPosition.equalsIgnoreCase("top")){
					adContainer=kidadoViewTop;
					kidadoViewBottom.setVisibility(View.GONE);
				}else{
					try{
					int r=Integer.parseInt(Heart.getInstance(this).config.adPosition);
					Random rand = new Random();
				    // num runs from 1 to 101. With r = 30, values 31 to 101 (71 of 101) choose top
				    // and 1 to 30 choose bottom; r = 0 always chooses bottom.
				    int num = rand.nextInt(101)+1;
					DebugLog.log();
					DebugLog.log();
					if(r!=0&&num>r){
						adContainer=kidadoViewTop;
						kidadoViewBottom.setVisibility(View.GONE);
					}else{
						adContainer=kidadoViewBottom;
						kidadoViewTop.setVisibility(View.GONE);
					}
					}catch (Exception e){
						adContainer=kidadoViewBottom;
						kidadoViewTop.setVisibility(View.GONE);
					}
				}
			}
			
			// Baidu application id.
			AdView.setAppSid(this,Heart.getInstance(this).config.appSid);
			// Baidu application key.
			AdView.setAppSec(this,Heart.getInstance(this).config.appSec);
	
			AdSettings.setKey(new String[] {
					"baidu", "中 国 "
			});
			// Creates the layout holding the ad and the close button
	
			final RelativeLayout adLayout = new RelativeLayout(this);
	
			final Button closeButton = new Button(this);
			closeButton.setBackgroundResource(R.drawable.kidado_click_close_ad);
			// Bound to the looper of the thread running onResume; it is used only to delay
			// fadeOut.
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
					
					MobclickAgent.onEvent(EmulatorActivity.this,"ad_close");
					
						// Clearing pending callbacks first leaves a single fadeOut queued however
						// often the button is pressed, timed from the last press.
						h2.removeCallbacksAndMessages(null);
						h2.postDelayed(fadeOut, delay);
					}
				});
			AdView adView = new AdView(this);
		
			// The handler gets the slot chosen above and reads its id to decide whether the margin
			// goes at the top or the bottom.
			final AdLayoutHandler adLayoutHandler=new AdLayoutHandler(this,adContainer2,emulatorView2,closeButton);
			adView.setListener(new AdViewListener() {
					public void onAdSwitch() {
					}
					
					public void onAdShow(JSONObject info) {
					MobclickAgent.onEvent(EmulatorActivity.this,"ad_show",""+adShowNum);
			}// 打开载入广告成功后 调用info为广告相关信息
				public void onAdReady(AdView adView) {
					// Layout is deferred to the handler, which measures the slot when the message
					// is dispatched.
					adLayoutHandler.sendEmptyMessage(0);
			}// 请求广告ready后，调用 adView 为广告视图
				public void onAdFailed(String reason) {
					MobclickAgent.onEvent(EmulatorActivity.this,"ad_failed",reason);
			}// 请求广告或获取广告渲染失败时，调用 reason 返回失败原因
				public void onAdClose(JSONObject arg0) {
					MobclickAgent.onEvent(EmulatorActivity.this,"ad_close");
			}// 关闭广告
				public void onAdClick(JSONObject arg0) {
					MobclickAgent.onEvent(EmulatorActivity.this,"ad_click");
			}// 点击广告
			});
	
			
			// Add layout params
			RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// -1 is the value of RelativeLayout.TRUE.
			rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
			adLayout.addView(adView, rlParams);
	
			// Set up the Close Button
	
			rlParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Added after the AdView, so the button is drawn over it, centred vertically 15 pixels
			// from the left. Its width and height in pixels come from config.
			rlParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			rlParams.leftMargin=15;
			rlParams.width=Heart.getInstance(this).config.closeButtonSize;
			rlParams.height=Heart.getInstance(this).config.closeButtonSize;
			adLayout.addView(closeButton, rlParams);
	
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
			
			// The wrapper is added at full width below, which gives the alignment rule the whole
			// slot to position within.
			RelativeLayout adContainer4 = new RelativeLayout(this);
			
			adContainer4.addView(adLayout,
					params);
	
			// Slots are emptied only every removeViewLimit + 1 runs, and in between each resume
			// stacks another wrapper over the old ones. With a limit of 3, runs one to three raise
			// the counter to 3 and the fourth run clears the slots and resets it. A limit of 0 or
			// less clears on every run.
			if(Heart.getInstance(this).config.removeViewLimit<=removeViewI){
				removeViewI=0;
				DebugLog.log();
				kidadoViewTop.removeAllViews();
				kidadoViewBottom.removeAllViews();
				adContainer.removeAllViews();
			}else{
				removeViewI++;
			}
			adContainer.addView(adContainer4, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));

			// INVISIBLE rather than GONE keeps the slot in layout, so it has a height when the
			// handler reads it and passes the handler's GONE check.
			adContainer.setVisibility(View.INVISIBLE);
			closeButton.setVisibility(View.GONE);
			
		}
	}
	
public int getScreenOrientation2(String orientation) {
		
		// Matching is case sensitive; any other string, including "Landscape", gives UNSPECIFIED.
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
		// Set before super.onCreate so the flag is in place when the base activity's setup runs.
		Body.setHasBios(this, true);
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
		else if (item.getItemId() == R.id.menu_settings) {
			Intent prefs = new Intent(this,EmulatorSettings.class);
			startActivity(prefs);
			rc = true;
		} else {
			// Other items go to the base class, and its result is returned unchanged.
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
		// Paired with MobclickAgent.onResume so Umeng can time the session.
		MobclickAgent.onPause(this);
	}

	/** Enable or disable menu items. */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Enable or disable menu items
		Boolean visible = !Heart.getInstance(this).isPopupEnabled(
				false);
				
		// Home and menu items are hidden while popups are enabled; settings are hidden when
		// config's hideSettings is set.
		menu.findItem(R.id.menu_wlmj).setVisible(visible);
		
		menu.findItem(R.id.menu_txtj).setVisible(visible);
		
		visible = !Heart.getInstance(this).config.hideSettings;
		menu.findItem(R.id.menu_settings).setVisible(visible);
		

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this,Heart.getInstance(this).config.umengAppKey,Heart.getInstance(this).config.umengChannel);
		// Runs on every resume, so a new AdView and wrapper are built each time the activity
		// returns to the front.
		initGegz();
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		super.onSharedPreferenceChanged(sharedPreferences, key);
	}

}
