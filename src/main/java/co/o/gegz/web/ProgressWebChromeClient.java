/*
 * Mirrors page-load progress on a ProgressBar. setProgressBar must be called before loading
 * begins, because onProgressChanged uses the bar directly.
 */
package co.o.gegz.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 进度条跟随网页加载进度，加载完成后隐藏
 */
public class ProgressWebChromeClient extends WebChromeClient {

	private ProgressBar progressBar;

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		progressBar.setProgress(newProgress);
		// At 100 the bar is hidden, and any later value below 100, such as a new page starting to
		// load, shows it again.
		progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
