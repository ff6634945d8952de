/*
 * Shows an ad landing page in a WebView inside the app. It uses XPandAdAgent's layout when one is
 * set and otherwise builds a bare WebView. Back steps through the page history before the activity
 * closes.
 */
package com.ixtario.ad.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtario.ad.core.XPandAdAgent;

/**
 * 在应用内打开广告落地页（Util.openWebActivity，extra "url"）。布局为资源包中的 xpand_act_web，其根视图是 WebView。
 */
public class WebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Integer layout = XPandAdAgent.getActWebLayout();
        if (layout != null && layout != 0) {
            setContentView(layout);
            // The first child of android.R.id.content is the inflated layout's root, and this cast
            // assumes that root is a WebView; any other root type throws ClassCastException here.
            webView = (WebView) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        } else {
            webView = new WebView(this);
            setContentView(webView);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
