/*
 * Keeps link navigation inside the WebView: each followed URL is loaded into the same view, and
 * returning true stops the default handling.
 */
package co.o.gegz.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 链接在同一个WebView中打开
 */
public class BrowserWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
