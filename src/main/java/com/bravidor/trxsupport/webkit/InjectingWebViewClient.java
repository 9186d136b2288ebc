/*
 * Takes over GET requests for the main frame or for URLs containing ".html?" and serves them
 * itself so script tags can be inserted into the HTML before WebView renders it. resolveRequest
 * fetches a qualifying page from disk for file: URLs or otherwise through OkHttp, whose cookie jar
 * reads and writes WebView's CookieManager. shouldInterceptRequest decodes the body with the
 * response charset, passes it to injectScripts and re-encodes it. The inserted script is two raw
 * resources, the second with the signer's address and network flag filled in. When a request does
 * not qualify, cannot be fetched, or reads zero bytes, the base client's result is returned
 * instead.
 */
package com.bravidor.trxsupport.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravidor.libtrxsupportedwebkit.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class InjectingWebViewClient extends WebViewClient {

    /**
     * Supplies the Context for reading raw resources; the shouldInterceptRequest parameter of the
     * same name shadows it there, but injectScripts reads this field.
     */
    private final TrxSupportedWebView webView;
    /**
     * Queried on every injection, so each page load gets the address and network the signer
     * reports at that moment.
     */
    private TrxSigner signer;

    public InjectingWebViewClient(TrxSupportedWebView webView, TrxSigner signer) {
        this.webView = webView;
        this.signer = signer;
    }

    @Override
    @RequiresApi(api = 21)
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // Null here means the request was not taken over, and control goes straight to the base
        // call at the end.
        WebResourceResponse webResourceResponse = resolveRequest(webView, request);
        if (webResourceResponse != null) {
            try {
                InputStream stream = webResourceResponse.getData();
                // The whole body is buffered because injection needs the complete HTML as one
                // string.
                byte[] buffer = new byte[stream.available()];
                int count = stream.read(buffer);
                stream.close();
                // A zero-byte read skips injection and falls through to the base client with the
                // original request.
                if (count != 0) {
                    // Local files carry "" as encoding and remote ones the result of
                    // extractCharset, so an empty value becomes "utf-8"; the same charset decodes
                    // and re-encodes, keeping non-ASCII text intact.
                    String charset = TextUtils.isEmpty(webResourceResponse.getEncoding()) ? "utf-8" : webResourceResponse.getEncoding();
                    String injectedJs = injectScripts(new String(buffer, charset));
                    webResourceResponse.setData(new ByteArrayInputStream(injectedJs.getBytes(charset)));
                    return webResourceResponse;
                }
            } catch (IOException e) {
                // An I/O failure also falls through to the base client rather than returning a
                // partial body.
                e.printStackTrace();
            }
        }
        return super.shouldInterceptRequest(webView, request);
    }

    /**
     * 注入脚本
     */
    private String injectScripts(String html) {
        // TextUtils.isEmpty also covers null, which is returned unchanged.
        if (TextUtils.isEmpty(html)) {
            return html;
        }
        int injectionIndex = findInjectionIndex(html);
        if (injectionIndex >= 0) {
            String headBefore = html.substring(0, injectionIndex);
            String headAfter = html.substring(injectionIndex);
            // Both resources go into one script element inserted before the original content at
            // the index, tron_web first and then tron_web_init with "%TRX_ADDRESS%" replaced by
            // the address and "%USE_SHASTA_NETWORK%" by "1" or "0".
            return headBefore +
                    "<script type=\"text/javascript\">" +
                    readRawResource(webView.getContext(), R.raw.tron_web) +
                    "\n" +
                    readRawResource(webView.getContext(), R.raw.tron_web_init)
                            .replaceAll("%TRX_ADDRESS%", signer.getAddress())
                            .replaceAll("%USE_SHASTA_NETWORK%", signer.isShastaNetwork() ? "1" : "0") +
                    "</script>" + headAfter;
        }
        // No marker found, so the page is served without any added script.
        return html;
    }

    /**
     * For "<head><!--[if IE]>…<script src=a.js>" with the comment at 6 and the script at 30, the
     * result is 6, placing the injection before both; when no "<script" occurs the index of
     * "</head" is used, and -1 when that is absent too.
     */
    private int findInjectionIndex(String html) {
        // Searching a lowercased copy lets tags match in any letter case.
        html = html.toLowerCase();

        int idx = html.indexOf("<!--[if");

        int idx2 = html.indexOf("<script");
        if (idx >= 0) {
            idx2 = Math.min(idx2, idx);
        }
        if (idx2 < 0) {
            idx2 = html.indexOf("</head");
        }

        return idx2;
    }

    private String readRawResource(Context context, @RawRes int raw) {
        // Stays empty if opening the resource throws, so the caller then inserts an empty string.
        byte[] array = new byte[0];
        try {
            InputStream stream = context.getResources().openRawResource(raw);
            array = new byte[stream.available()];
            int count = stream.read(array);
            stream.close();
            if (count >= 1) {
            } else {
                // Thrown only so that an empty read is logged by the catch below; nothing is
                // rethrown to the caller.
                throw new IOException("Nothing is read.");
            }
        } catch (Exception e) {
            Log.d("READ_JS_TAG", "Ex", e);
        }
        // Decoded with the platform default charset, unlike the page body, which uses the response
        // charset.
        return new String(array);
    }

    @RequiresApi(api = 21)
    @Nullable
    private WebResourceResponse resolveRequest(WebView view, WebResourceRequest webRequest) {
        if (webRequest == null) {
            return null;
        }
        boolean shouldPreprocessHTML = webRequest.getMethod().equalsIgnoreCase("GET")
                && (webRequest.isForMainFrame() ||
                webRequest.getUrl().toString().contains(".html?"));
        if (!shouldPreprocessHTML) {
            // Non-qualifying requests return the base result, which shouldInterceptRequest treats
            // like a failed fetch.
            return super.shouldInterceptRequest(view, webRequest);
        }
        String remoteUrl = webRequest.getUrl().toString();
        // file: URLs are read from disk; every other URL goes to OkHttp, where HttpUrl.parse
        // yields null for anything but http and https, ending the request with null.
        if (remoteUrl != null && remoteUrl.toLowerCase().startsWith("file:")) {
            return loadLocalFile(webRequest.getUrl().toString(), webRequest.getRequestHeaders());
        }
        return loadRemoteResponse(webRequest.getUrl().toString(), webRequest.getRequestHeaders());
    }

    @SuppressLint("NewApi")
    private WebResourceResponse loadLocalFile(String url, Map<String, String> requestHeaders) {
        try {
            java.net.URI uri = new java.net.URI(url);
            // new File(uri) throws unless the URI is absolute with a file scheme, and that ends in
            // null through the catch below.
            File assetsFile = new File(uri);
            return new WebResourceResponse(
                    java.nio.file.Files.probeContentType(
                            Paths.get(uri)),
                    "", new FileInputStream(assetsFile));
        } catch (Exception | LinkageError e) {
        }
        return null;
    }

    private WebResourceResponse loadRemoteResponse(String url, Map<String, String> requestHeaders) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        try {
            Response response;
            // Null headers are treated as none; otherwise each WebView request header is copied
            // onto the OkHttp request.
            if (requestHeaders == null) {
                requestHeaders = new HashMap<>();
            }
            Request.Builder req = new Request.Builder().get().url(httpUrl);
            for (String k : requestHeaders.keySet()) {
                req.addHeader(k, requestHeaders.get(k));
            }
            Request request = req.build();
            // A new client per request; its cookie jar loads cookies from CookieManager and stores
            // response cookies back, so cookies set during this fetch are visible to WebView
            // afterwards.
            response = new OkHttpClient.Builder().cookieJar(new WebViewCookieJar())
                    .build().newCall(request).execute();
            // Any status outside 200–299 closes the body to release the connection and returns
            // null, handing the load back to WebView.
            if (!response.isSuccessful()) {
                response.body().close();
                return null;
            }
            // bytes() reads the entire body and closes it, so nothing stays open after this point.
            byte[] bytes = response.body().bytes();
            //HEADER
            String contentType = getContentType(response);

            InputStream responseData = new ByteArrayInputStream(bytes);
            return new WebResourceResponse(
                    extractMimeType(contentType),
                    extractCharset(contentType),
                    responseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    private String getContentType(Response response) {
        Headers headers = response.headers();
        // Used when no Content-Type header is present or it is empty; it yields mime "text/data"
        // and charset "utf-8".
        String contentType = "text/data; charset=utf-8";
        if (!TextUtils.isEmpty(headers.get("Content-Type"))) {
            contentType = headers.get("Content-Type");
        } else if (!TextUtils.isEmpty(headers.get("content-Type"))) {
            contentType = headers.get("content-Type");
        }
        if (contentType != null) {
            contentType = contentType.trim();
        }
        return contentType;
    }

    private static String extractCharset(String contentType) {
        // "text/html; charset=UTF-8" gives "UTF-8"; with no charset parameter the result is
        // "utf-8".
        Pattern p = Pattern.compile("charset=([a-zA-Z0-9-]+)");
        Matcher m = p.matcher(contentType);
        if (m.find() && m.groupCount() >= 1) {
            return m.group(1);
        }
        return "utf-8";
    }

    private static String extractMimeType(String contentType) {
        // Greedy up to the last ';': "text/html; charset=utf-8" gives "text/html", while a value
        // with no ';', such as "image/png", falls through to "text/html".
        Pattern p = Pattern.compile("^.*(?=;)");
        Matcher m = p.matcher(contentType);
        if (m.find()) {
            return m.group();
        }
        return "text/html";
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    /**
     * Shares the WebView's cookies with the OkHttp requests.
     */
    public class WebViewCookieJar implements CookieJar {

        /**
         * Remains null if CookieManager.getInstance throws; both jar methods then do nothing, and
         * loadForRequest returns an empty list.
         */
        private CookieManager cookieManager = null;

        public WebViewCookieJar() {
            try {
                cookieManager = CookieManager.getInstance();
            } catch (Exception e) {
            }
        }

        @Override
        public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> list) {
            if (cookieManager != null) {
                String urlString = url.toString();
                for (Cookie cookie : list) {
                    // Each cookie's toString is a Set-Cookie style string, stored under the full
                    // request URL.
                    cookieManager.setCookie(urlString, cookie.toString());
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
            if (cookieManager != null) {
                String urlString = url.toString();
                String cookie = cookieManager.getCookie(urlString);
                if (cookie != null && !TextUtils.isEmpty(cookie)) {
                    // CookieManager returns all cookies as one "a=1; b=2" string, which is split
                    // at ';' and parsed piece by piece against the request URL.
                    String[] cookieHeaders = cookie.split(";");
                    List<Cookie> list = new ArrayList<>();
                    for (String header : cookieHeaders) {
                        list.add(Cookie.parse(url, header));
                    }
                    return list;
                }
            }
            return Collections.emptyList();
        }

    }
}
