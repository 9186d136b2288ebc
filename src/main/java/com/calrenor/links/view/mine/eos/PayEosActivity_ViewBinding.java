/*
 * Connects PayEosActivity to its layout. The constructor finds seven views by id, casts them into
 * the activity's fields, and routes clicks on the balance and Confirm views to onViewClicked
 * through debouncing listeners. unbind clears those fields and listeners, and it can run only
 * once.
 */
package com.calrenor.links.view.mine.eos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class PayEosActivity_ViewBinding implements Unbinder {
  private PayEosActivity target;

  private View balanceView;

  private View sureView;

  @UiThread
  public PayEosActivity_ViewBinding(PayEosActivity target) {
    // With no source view given, lookups search the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayEosActivity_ViewBinding(final PayEosActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.pay_eos_title, "field 'mTitleBar'", TitleBar.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.pay_eos_account, "field 'mAccount'", TextView.class);
    target.mRam = Utils.findRequiredViewAsType(source, R.id.pay_eos_ram, "field 'mRam'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.pay_eos_total, "field 'mTotal'", TextView.class);
    target.mTotalNum = Utils.findRequiredViewAsType(source, R.id.pay_eos_total_num, "field 'mTotalNum'", TextView.class);
    // This view is both the mBalance field and a click target, so it is kept in balanceView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.pay_eos_balance, "field 'mBalance' and method 'onViewClicked'");
    target.mBalance = Utils.castView(view, R.id.pay_eos_balance, "field 'mBalance'", TextView.class);
    balanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same pattern for Confirm, whose view is kept in sureView.
    view = Utils.findRequiredView(source, R.id.pay_eos_sure, "field 'mSure' and method 'onViewClicked'");
    target.mSure = Utils.castView(view, R.id.pay_eos_sure, "field 'mSure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayEosActivity target = this.target;
    // A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mAccount = null;
    target.mRam = null;
    target.mTotal = null;
    target.mTotalNum = null;
    target.mBalance = null;
    target.mSure = null;

    // Listeners are removed so that the views no longer hold the activity after unbinding.
    balanceView.setOnClickListener(null);
    balanceView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
