/*
 * Looks up the fragment's root, list, refresh layout and empty view in the given root view and
 * assigns them to its fields. Every lookup is required, so a layout missing any id fails at bind
 * time. No click listeners are attached. unbind nulls the fields once, after which the fragment's
 * scroll callback finds mListRv null and returns early; a second unbind throws
 * IllegalStateException.
 */
package com.calrenor.links.view.wallet.btc;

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

public class BtcRecordFragment_ViewBinding implements Unbinder {
  private BtcRecordFragment target;

  @UiThread
  public BtcRecordFragment_ViewBinding(BtcRecordFragment target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredViewAsType(source, R.id.transaction_list_root, "field 'mRoot'", FrameLayout.class);
    target.mListRv = Utils.findRequiredViewAsType(source, R.id.transaction_list_rv, "field 'mListRv'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.transaction_list_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mNull = Utils.findRequiredViewAsType(source, R.id.transaction_list_empty, "field 'mNull'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BtcRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind hit the exception above.
    this.target = null;

    target.mRoot = null;
    target.mListRv = null;
    target.mRefresh = null;
    target.mNull = null;
  }
}
