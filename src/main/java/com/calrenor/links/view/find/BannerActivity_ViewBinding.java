/*
 * Binds BannerActivity's root layout, title bar, progress bar and PDF view to their layout ids,
 * and clears those fields again on unbind.
 */
package com.calrenor.links.view.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;
import com.joanzapata.pdfview.PDFView;

public class BannerActivity_ViewBinding implements Unbinder {
    private BannerActivity target;

    @UiThread
    public BannerActivity_ViewBinding(BannerActivity target) {
        // With no explicit source, the views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BannerActivity_ViewBinding(BannerActivity target, View source) {
        this.target = target;

        // A missing view, or one of another type, makes the lookup fail with the quoted field
        // name.
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.banner_root, "field 'mRoot'", LinearLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'mTitleBar'", TitleBar.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.banner_progressBar, "field 'mProgress'", ProgressBar.class);
        target.pdfView = Utils.findRequiredViewAsType(source, R.id.banner_pdf, "field 'pdfView'", PDFView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BannerActivity target = this.target;
        // target is cleared before the fields so that a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.mTitleBar = null;
        target.mProgress = null;
        target.pdfView = null;
    }
}
