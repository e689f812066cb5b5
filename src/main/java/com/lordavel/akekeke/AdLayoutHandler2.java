/*
 * Moves the emulator view clear of the ad banner after the activity's ready or failed callback
 * sends a message. If the chosen container is not GONE, its height becomes a top or bottom margin
 * and the banner and close button are shown. A nonzero height counts as a show. The activity's
 * niggF call follows on every dispatch.
 */
package com.lordavel.akekeke;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import co.o.gegz.util.DebugLog;

class AdLayoutHandler2 extends Handler {

private final FrameLayout adContainer;
private final FrameLayout emulatorView;
private final Button closeButton;
final EmulatorActivity2 activity;
AdLayoutHandler2(EmulatorActivity2 activity,FrameLayout adContainer,FrameLayout emulatorView,Button closeButton) {
	this.activity=activity;
	this.adContainer=adContainer;
	this.emulatorView=emulatorView;
	this.closeButton=closeButton;
}

// 广告显示后为模拟器视图留出广告条的空间
@Override
public void dispatchMessage (Message msg){
	if(adContainer.getVisibility()!=View.GONE){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emulatorView.getLayoutParams();
		// Before layout this is 0, which gives no margin and no counted show.
		activity.adBannerHeight=adContainer.getHeight();
		DebugLog.log();
			if(adContainer.getId()==R.id.kidadoViewBottom){
				params.setMargins(0, 0,0,activity.adBannerHeight);
			}else{
				params.setMargins(0, activity.adBannerHeight,0,0);
			}
			
			emulatorView.setLayoutParams(params);
			adContainer.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			if(activity.adBannerHeight>0){
				activity.adShowNum++;
			}
	}
	// Outside the GONE check, so it runs even when the slot was closed.
	activity.niggF(null);
}
}
