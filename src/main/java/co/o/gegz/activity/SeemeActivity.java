/*
 * Shows one web page under a horizontal progress bar. onCreate builds the layout in code and hands
 * the bar to ProgressWebChromeClient so it follows loading. BrowserWebViewClient keeps followed
 * links inside the same WebView, and the page loaded is the intent's "url" extra.
 */
package co.o.gegz.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import co.o.gegz.web.BrowserWebViewClient;
import co.o.gegz.web.ProgressWebChromeClient;

/**
 * 显示extra "url"的网页；"is_always"为true时每次都重新从网络加载，不用缓存
 */
public class SeemeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		root.addView(progressBar);
		WebView webView = new WebView(this);
		root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);

		ProgressWebChromeClient wcc = new ProgressWebChromeClient();
		// The bar must be set before the first progress callback, because onProgressChanged uses
		// it without a null check.
		wcc.setProgressBar(progressBar);
		webView.setWebChromeClient(wcc);
		webView.setWebViewClient(new BrowserWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		if (getIntent().getBooleanExtra("is_always", false)) {
			// Without the "is_always" extra the WebView keeps its default cache mode, so a page
			// seen before may come from the cache.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		// getStringExtra returns null when the "url" extra is absent.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
