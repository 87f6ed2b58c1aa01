package com.britetra.software.nativefindmyiphone.pro;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the help page inside its web view, so that Back walks their history.
 */
class MyWebViewClient extends WebViewClient {
	final HelpActivity activity;

	MyWebViewClient(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
