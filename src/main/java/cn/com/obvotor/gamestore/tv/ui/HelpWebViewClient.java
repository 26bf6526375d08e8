package cn.com.obvotor.gamestore.tv.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.obvotor.gamestore.tv.LoadState;

/**
 * Ends the help page's loading state. HelpCountdown covers a load that never finishes.
 */
class HelpWebViewClient extends WebViewClient {
	final HelpActivity activity;

	HelpWebViewClient(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.handleLoadState(LoadState.LOAD_SUCCESS);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.handleLoadState(LoadState.LOAD_FAILURE);
	}
}
