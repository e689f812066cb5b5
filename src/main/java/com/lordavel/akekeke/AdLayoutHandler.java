/*
 * Moves the emulator view clear of a loaded ad banner. The activity sends a message from its
 * ad-ready callback. On dispatch, if the chosen ad container is not GONE, its height is stored on
 * the activity and applied as a top or bottom margin. The banner and close button are then shown,
 * and a nonzero height adds one to the show count.
 */
package com.lordavel.akekeke;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import co.o.gegz.util.DebugLog;

class AdLayoutHandler extends Handler {

private final FrameLayout adContainer;
private final FrameLayout emulatorView;
private final Button closeButton;
final EmulatorActivity activity;
AdLayoutHandler(EmulatorActivity activity,FrameLayout adContainer,FrameLayout emulatorView,Button closeButton) {
	this.activity=activity;
	this.adContainer=adContainer;
	this.emulatorView=emulatorView;
	this.closeButton=closeButton;
}

// 广告显示后为模拟器视图留出广告条的空间
@Override
public void dispatchMessage (Message msg){
	// The close button sets the slot to GONE, so a message that arrives after closing leaves the
	// banner closed.
	if(adContainer.getVisibility()!=View.GONE){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emulatorView.getLayoutParams();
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
}
}
