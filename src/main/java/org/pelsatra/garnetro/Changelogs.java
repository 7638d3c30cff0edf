/*
 * Shows a changelog page bundled in the app's assets inside a WebView, under the shared navigation
 * drawer, with zoom controls and scrollbars turned off.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class Changelogs extends NavDrawerActivity {

	// Webview
	WebView webView;

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer; only with the drawer shut does it leave the screen,
		// sliding the opposite way from how screens open.
		if (isDrawerOpen()) {
			closeDrawer();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guides_webview);
		
		setupNavigation(false);

		// Retrieve Webview from layout
		webView = findViewById(R.id.webView);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollbarFadingEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.loadUrl("file:///android_asset/webpages/changelogs.html");
	}
}
