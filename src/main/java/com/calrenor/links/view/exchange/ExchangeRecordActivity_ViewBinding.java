/*
 * Binds ExchangeRecordActivity's title bar, record list, refresh layout, empty-state view and
 * empty-state text to the views with their layout ids, and clears those fields again on unbind.
 */
package com.calrenor.links.view.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class ExchangeRecordActivity_ViewBinding implements Unbinder {
    private ExchangeRecordActivity target;

    @UiThread
    public ExchangeRecordActivity_ViewBinding(ExchangeRecordActivity target) {
        // With no explicit source, the views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExchangeRecordActivity_ViewBinding(ExchangeRecordActivity target, View source) {
        this.target = target;

        // Each lookup casts to the field's type and fails with the quoted field name if the view
        // is missing or has another type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.exchange_record_title, "field 'mTitleBar'", TitleBar.class);
        target.mRecordRv = Utils.findRequiredViewAsType(source, R.id.exchange_record_rv, "field 'mRecordRv'", RecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.exchange_record_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.exchange_record_empty, "field 'mEmptyView'", NestedScrollView.class);
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeRecordActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of silently running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRecordRv = null;
        target.mRefresh = null;
        target.mEmptyView = null;
        target.mEmptyTv = null;
    }
}
