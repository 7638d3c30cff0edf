/*
 * Shows one guide page in a WebView, using the title and URL extras set by the screen that
 * launched it; JavaScript is on, zoom controls and scroll bars are off.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class ListGuidesWebView extends NavDrawerActivity {
    String title;
    String url;
    WebView webView;

    @Override
    public void onBackPressed() {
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
        // key_title and key_url must both be present; ListGuides puts them in for every position
        // that its switch handles.
        Bundle extras = getIntent().getExtras();
        title = extras.getString("key_title");
        url = extras.getString("key_url");
        setContentView(R.layout.layout_guides_webview);
        setupNavigation(false);
        setTitle(title);
        webView  = findViewById(R.id.webView);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.loadUrl(url);
    }
}
