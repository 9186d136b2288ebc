/*
 * Binds the launch screen's five views to its fields by view ID and clears them again. The
 * constructor looks up each required view inside the given root, or inside the activity's decor
 * view when no root is given, and assigns it with the expected type. unbind sets every field back
 * to null and drops the target.
 */
package com.calrenor.links.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.calrenor.links.R;
import com.calrenor.links.utils.progress.NumberProgressBar;

public class MyStartActivity_ViewBinding implements Unbinder {
    private MyStartActivity target;

    @UiThread
    public MyStartActivity_ViewBinding(MyStartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyStartActivity_ViewBinding(MyStartActivity target, View source) {
        this.target = target;

        target.mRoot = Utils.findRequiredViewAsType(source, R.id.start_root, "field 'mRoot'", RelativeLayout.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.start_progress_tv, "field 'tvProgress'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.start_leaf_loading, "field 'progressBar'", NumberProgressBar.class);
        target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.start_progress_group, "field 'mProgressGroup'", RelativeLayout.class);
        target.mAnim = Utils.findRequiredViewAsType(source, R.id.start_animation_view, "field 'mAnim'", LottieAnimationView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MyStartActivity target = this.target;
        // A second call to unbind throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.tvProgress = null;
        target.progressBar = null;
        target.mProgressGroup = null;
        target.mAnim = null;
    }
}
