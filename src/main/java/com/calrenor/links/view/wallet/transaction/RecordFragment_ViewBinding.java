/*
 * Binds the fragment's four view fields from the inflated layout, and each lookup requires its id
 * to exist with the stated type. unbind nulls those fields and drops the target.
 */
package com.calrenor.links.view.wallet.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;

public class RecordFragment_ViewBinding implements Unbinder {
    private RecordFragment target;

    @UiThread
    public RecordFragment_ViewBinding(RecordFragment target, View source) {
        this.target = target;

        target.mRoot = Utils.findRequiredViewAsType(source, R.id.transaction_list_root, "field 'mRoot'", FrameLayout.class);
        target.mListRv = Utils.findRequiredViewAsType(source, R.id.transaction_list_rv, "field 'mListRv'", RecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.transaction_list_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
        target.mNull = Utils.findRequiredViewAsType(source, R.id.transaction_list_empty, "field 'mNull'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordFragment target = this.target;
        // The target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.mListRv = null;
        target.mRefresh = null;
        target.mNull = null;
    }
}
