/*
 * Binds SupportCoinActivity's five view fields from a root view and clears them in unbind, which
 * may run only once. No click listeners are set here; the activity attaches its own in its
 * listener setup.
 */
package com.calrenor.links.view.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;

public class SupportCoinActivity_ViewBinding implements Unbinder {
    private SupportCoinActivity target;

    @UiThread
    public SupportCoinActivity_ViewBinding(SupportCoinActivity target) {
        // Uses the window's decor view, so the activity's content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SupportCoinActivity_ViewBinding(SupportCoinActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is not found under source or the view is not of the given
        // type.
        target.mroot = Utils.findRequiredViewAsType(source, R.id.support_root, "field 'mroot'", LinearLayout.class);
        target.mTitleGroup = Utils.findRequiredViewAsType(source, R.id.support_coin_title, "field 'mTitleGroup'", LinearLayout.class);
        target.mCoinRv = Utils.findRequiredViewAsType(source, R.id.support_coin_rv, "field 'mCoinRv'", RecyclerView.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.support_coin_back, "field 'mBack'", ImageView.class);
        target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.support_search_edit, "field 'mSearchEdit'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SupportCoinActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mroot = null;
        target.mTitleGroup = null;
        target.mCoinRv = null;
        target.mBack = null;
        target.mSearchEdit = null;
    }
}
