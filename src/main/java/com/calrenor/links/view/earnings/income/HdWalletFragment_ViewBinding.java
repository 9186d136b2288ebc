/*
 * Connects HdWalletFragment's record list to its layout. The constructor finds R.id.income_rv
 * under the source view and stores it in target.mRv. unbind clears that field and forgets the
 * target.
 */
package com.calrenor.links.view.earnings.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;

public class HdWalletFragment_ViewBinding implements Unbinder {
  private HdWalletFragment target;

  @UiThread
  public HdWalletFragment_ViewBinding(HdWalletFragment target, View source) {
    this.target = target;

    // Throws if the layout has no RecyclerView with this id, and the message names field 'mRv'.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.income_rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HdWalletFragment target = this.target;
    // A second unbind throws IllegalStateException, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}
