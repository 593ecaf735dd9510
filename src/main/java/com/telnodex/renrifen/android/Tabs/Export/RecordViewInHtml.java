package com.telnodex.renrifen.android.Tabs.Export;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that keeps link navigation inside the same WebView.
 */
public class RecordViewInHtml extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Loading the link here and returning true keeps navigation inside this WebView.
		view.loadUrl(url);
		return true;
	}


}
