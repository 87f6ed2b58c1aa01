/*
 * Shows help text from a string resource as HTML in a WebView and keeps the page state when the
 * activity is recreated. Back steps through the WebView's history before leaving the screen.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ScrollView;

public final class HelpActivity extends Activity 
{
	private WebView webView;
	ScrollView scrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help);
		
		scrollView = findViewById(R.id.ScrollView01);

		webView = findViewById(R.id.help_contents);
		
		// On first launch the HTML is loaded from resources. After recreation, the state saved in
		// onSaveInstanceState is restored instead, so the page and its history survive a rotation.
		if (savedInstanceState == null)
			webView.loadData(getResources().getString(R.string.help_html), "text/html; charset=UTF-8", null);
		else
			webView.restoreState(savedInstanceState);

		webView.setWebViewClient(new MyWebViewClient(this));

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Go back in the web view's history when Back is pressed and there is history
		if (keyCode == KeyEvent.KEYCODE_BACK 
				&& this.webView.canGoBack()) 
		{
			this.webView.goBack();
			return true;
		}
		// For other keys, or Back with no history, default handling applies, so Back closes the
		// activity.
		return super.onKeyDown(keyCode, event);
	}
}
