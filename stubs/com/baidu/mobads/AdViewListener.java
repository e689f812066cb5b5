// Stand-in for the Baidu ad SDK's listener interface, which no registry serves.
package com.baidu.mobads;

import org.json.JSONObject;

/**
 * The stub AdView calls only onAdReady and onAdShow, never onAdFailed as the SDK does when a load
 * fails.
 */
public interface AdViewListener {
	void onAdSwitch();

	void onAdShow(JSONObject info);

	void onAdReady(AdView adView);

	void onAdFailed(String reason);

	void onAdClose(JSONObject info);

	void onAdClick(JSONObject info);
}
