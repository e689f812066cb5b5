// Stand-in for the Baidu ad SDK's banner view, which no registry serves. There is no ad server:
// once attached, it shows a plain placeholder banner (a solid bar with a word) and tells its
// listener onAdReady, then onAdShow.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends TextView {
	private AdViewListener listener;

	public AdView(Context context) {
		super(context);
		setText("AD");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x33, 0x66, 0xcc));
		setGravity(Gravity.CENTER);
		setWidth((int) (320 * getResources().getDisplayMetrics().density));
		setHeight((int) (50 * getResources().getDisplayMetrics().density));
	}

	public static void setAppSid(Context context, String appSid) {
		Log.d("AdView", "appSid " + appSid);
	}

	public static void setAppSec(Context context, String appSec) {
		Log.d("AdView", "appSec " + appSec);
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Fires on every attach, so it repeats on reattach; the Baidu SDK calls onAdReady only
		// after an ad loads over the network.
		if (listener != null) {
			listener.onAdReady(this);
			listener.onAdShow(new JSONObject());
		}
	}
}
