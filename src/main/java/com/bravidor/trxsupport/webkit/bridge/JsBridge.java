/*
 * Exposes signing, navigation and external-browser opening to JavaScript running in a
 * TrxSupportedWebView. Signing calls return the view's result synchronously to the script, while
 * loadUrl is posted to the view's thread because JavascriptInterface methods are called on a
 * background thread.
 */
package com.bravidor.trxsupport.webkit.bridge;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.bravidor.trxsupport.webkit.TrxSupportedWebView;

public class JsBridge {

    private TrxSupportedWebView webView;


    public JsBridge(TrxSupportedWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public String sign(String transaction) {
        // The returned string goes straight back to the calling script as the method's result.
        return webView.sign(transaction);
    }

    @JavascriptInterface
    public String signMessage(String message, boolean isHex) {
        return webView.signMessage(message, isHex);
    }

    @JavascriptInterface
    public void loadUrl(String url) {
        // WebView methods must run on the UI thread, so the load is posted rather than called
        // directly.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // A null result means no installed app handles the VIEW intent for this URI, and a toast
        // is shown instead.
        if (intent.resolveActivity(webView.getContext().getPackageManager()) != null) {
            ComponentName componentName = intent.resolveActivity(webView.getContext().getPackageManager()); // 打印Log   ComponentName到底是什么
            Log.e("componentName", "componentName = " + componentName.getClassName());
            // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when the view's Context is not an
            // Activity.
            webView.getContext().startActivity(Intent.createChooser(intent, "请选择浏览器").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            Toast.makeText(webView.getContext().getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }
}
