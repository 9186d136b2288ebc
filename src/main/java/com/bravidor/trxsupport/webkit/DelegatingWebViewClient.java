/*
 * Forwards each WebViewClient callback it overrides to a replaceable delegate, except resource
 * interception, where an InjectingWebViewClient built from the same view and signer is asked
 * first. Until setDelegate is called the delegate is a plain WebViewClient, so every forwarded
 * callback gets base behaviour. Injection is fixed at construction and cannot be swapped out,
 * while the delegate can be replaced at any time.
 */
package com.bravidor.trxsupport.webkit;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DelegatingWebViewClient extends WebViewClient {

    /**
     * Starts as a base WebViewClient so every forwarded call has a target before setDelegate runs;
     * replacing it never affects injectingClient.
     */
    private WebViewClient delegate = new WebViewClient();
    /**
     * Built once in the constructor and used only by the two shouldInterceptRequest overloads.
     */
    private WebViewClient injectingClient;

    /**
     * Protected, so instances come from this package or from subclasses; the view and signer go
     * straight to the injecting client and are not kept here.
     */
    protected DelegatingWebViewClient(TrxSupportedWebView webView, TrxSigner signer) {
        this.injectingClient = new InjectingWebViewClient(webView, signer);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        delegate.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    @RequiresApi(api = 23)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        delegate.onReceivedError(view, request, error);
    }

    @Override
    @RequiresApi(api = 26)
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return delegate.onRenderProcessGone(view, detail);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        delegate.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        delegate.onLoadResource(view, url);
    }

    @Override
    @RequiresApi(api = 23)
    public void onPageCommitVisible(WebView view, String url) {
        delegate.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        delegate.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    @RequiresApi(api = 21)
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        delegate.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    @RequiresApi(api = 23)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        delegate.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
        delegate.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        delegate.onReceivedSslError(view, handler, error);
    }

    @Override
    @RequiresApi(api = 27)
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        delegate.onSafeBrowsingHit(view, request, threatType, callback);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        delegate.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        delegate.onUnhandledKeyEvent(view, event);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    @Nullable
    @RequiresApi(api = 21)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The injecting client gets first claim: a non-null response (a main-frame or ".html?" GET
        // page fetched and rewritten with scripts) is returned as is, and only null reaches the
        // delegate, so a delegate never sees requests the injector served.
        WebResourceResponse response = injectingClient.shouldInterceptRequest(view, request);
        if (response == null) {
            return delegate.shouldInterceptRequest(view, request);
        }
        return response;
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // InjectingWebViewClient does not override this String overload, so the first call reaches
        // the base WebViewClient implementation and the delegate normally decides the outcome.
        WebResourceResponse response = injectingClient.shouldInterceptRequest(view, url);
        if (response == null) {
            return delegate.shouldInterceptRequest(view, url);
        }
        return response;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Navigation decisions belong entirely to the delegate; script injection happens only at
        // interception, not here.
        return delegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    @RequiresApi(api = 24)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return delegate.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Takes effect for the next forwarded callback. The client must not be null, since each
     * forwarding method calls it without a check.
     */
    public void setDelegate(WebViewClient client) {
        this.delegate = client;
    }


}
