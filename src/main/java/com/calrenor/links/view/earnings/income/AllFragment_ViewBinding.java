/*
 * Connects AllFragment's record list to its layout. The constructor finds R.id.income_rv in the
 * given root view and stores it in target.mRv. unbind clears that field and drops the target
 * reference.
 */
package com.calrenor.links.view.earnings.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;

public class AllFragment_ViewBinding implements Unbinder {
  private AllFragment target;

  @UiThread
  public AllFragment_ViewBinding(AllFragment target, View source) {
    this.target = target;

    // Throws if the view with this id is absent, naming field 'mRv' in the message.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.income_rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}
