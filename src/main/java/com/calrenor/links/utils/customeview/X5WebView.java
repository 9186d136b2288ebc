package com.calrenor.links.utils.customeview;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Tencent X5 WebView set up for web pages: JavaScript and DOM storage on, pages fitted to the
 * width, and links opened in the view itself.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient());
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
