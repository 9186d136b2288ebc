/*
 * Shows a detail screen that opens a web page in an X5WebView added at runtime under mRoot, taking
 * the address from either a Banner.BannerData extra or a "hash_url" string extra. initData reads
 * both extras from the launching intent. initView loads the banner's URL when it is non-empty, and
 * initListener loads the hash URL when it is non-empty. Either path hides the PDF view, turns off
 * web contents debugging and drives mProgress from the page's load progress. onDestroy detaches
 * and destroys the web view.
 */
package com.calrenor.links.view.find;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.model.bean.Banner;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.customeview.X5WebView;
import com.joanzapata.pdfview.PDFView;
import com.tencent.smtt.sdk.WebChromeClient;

public class BannerActivity extends BaseActivity {
    @BindView(R.id.banner_title)
    TitleBar mTitleBar;
    @BindView(R.id.banner_root)
    LinearLayout mRoot;
    @BindView(R.id.banner_progressBar)
    ProgressBar mProgress;
    @BindView(R.id.banner_pdf)
    PDFView pdfView;

    private Banner.BannerData bannerData;
    private String hashUrl;
    private X5WebView webView;

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.detail_text);
        bannerData = (Banner.BannerData) getIntent().getSerializableExtra("banner");
        hashUrl = getIntent().getStringExtra("hash_url");
    }

    @Override
    public void initView() {
        // The page only loads when the extra exists and carries a non-empty URL.
        if (bannerData != null && !TextUtils.isEmpty(bannerData.getUrl())) {
            pdfView.setVisibility(View.GONE);
            webView = new X5WebView(context);
            mRoot.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WebView.setWebContentsDebuggingEnabled(false);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
                    // mProgress is checked for null because progress callbacks can arrive after
                    // the bound views are cleared.
                    if (mProgress != null) {
                        // At 100 percent the bar is hidden; any lower value shows it with that
                        // value.
                        if (i == 100) {
                            mProgress.setVisibility(View.GONE);
                        } else {
                            mProgress.setVisibility(View.VISIBLE);
                            mProgress.setProgress(i);
                        }
                    }
                    super.onProgressChanged(webView, i);
                }
            });
            webView.loadUrl(bannerData.getUrl());
            webView.requestFocus();
        }
    }

    @Override
    public void initListener() {
        // Same setup as initView, but the URL comes from the "hash_url" extra.
        if (!TextUtils.isEmpty(hashUrl)) {
            pdfView.setVisibility(View.GONE);
            webView = new X5WebView(context);
            mRoot.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WebView.setWebContentsDebuggingEnabled(false);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
                    if (mProgress != null) {
                        if (i == 100) {
                            mProgress.setVisibility(View.GONE);
                        } else {
                            mProgress.setVisibility(View.VISIBLE);
                            mProgress.setProgress(i);
                        }
                    }
                    super.onProgressChanged(webView, i);
                }
            });
            webView.loadUrl(hashUrl);
            webView.requestFocus();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_banner;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The web view is removed from mRoot before it is destroyed, then the field is cleared
            // so the check above cannot run twice on it.
            mRoot.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
