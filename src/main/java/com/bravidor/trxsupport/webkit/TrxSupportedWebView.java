package com.bravidor.trxsupport.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.bravidor.trxsupport.webkit.bridge.JsBridge;

/**
 * A WebView for TRON DApps. With injection on, each page gets TronWeb (raw tron_web and
 * tron_web_init) set to the account; pages reach the app through the JsBridge, and signing goes to
 * the TrxSigner the app sets.
 */
public class TrxSupportedWebView extends WebView implements TrxSigner {
    /** The name pages call the JsBridge by. */
    private static final String BRIDGE = "trxBridge";

    private TrxSigner signer;

    @SuppressLint("SetJavaScriptEnabled")
    public TrxSupportedWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /** Injects TronWeb into the pages; its requests reach the bridge. */
    public void enableDefaultInjection() {
        setWebViewClient(new DelegatingWebViewClient(this, this));
        enableBridge();
    }

    /** The candy box opens its links through the bridge (loadUrl, openBrowser). */
    public void enableCandyBoxSupport() {
        enableBridge();
    }

    /** TRON games call the bridge's sign and signMessage themselves. */
    public void enableTronGameSupport() {
        enableBridge();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    private void enableBridge() {
        addJavascriptInterface(new JsBridge(this), BRIDGE);
    }

    public void setTrxAccountAdapter(TrxSigner signer) {
        this.signer = signer;
    }

    @Override
    public String getAddress() {
        return signer.getAddress();
    }

    @Override
    public boolean isShastaNetwork() {
        return signer.isShastaNetwork();
    }

    /** The signed transaction, or null when the user declines. */
    @Override
    public String sign(String transaction) {
        return signer.sign(transaction);
    }

    @Override
    public String signMessage(String message, boolean isHex) {
        return signer.signMessage(message, isHex);
    }
}
