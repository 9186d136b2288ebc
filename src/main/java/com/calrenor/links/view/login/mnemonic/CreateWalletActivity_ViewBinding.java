/*
 * Connects CreateWalletActivity's two button fields to wallet_create_btn and wallet_recover_btn
 * and sends clicks on either to the same onViewClicked, which branches on the view id. The
 * one-argument constructor binds against the window decor view. unbind clears the fields and
 * listeners and may be called only once.
 */
package com.calrenor.links.view.login.mnemonic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;

public class CreateWalletActivity_ViewBinding implements Unbinder {
  private CreateWalletActivity target;

  /**
   * Kept so unbind can detach this button's listener after the activity's fields are nulled.
   */
  private View createBtnView;

  private View recoverBtnView;

  @UiThread
  public CreateWalletActivity_ViewBinding(CreateWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateWalletActivity_ViewBinding(final CreateWalletActivity target, View source) {
    this.target = target;

    // One local is reused for both buttons; each is saved into its own field before the local is
    // reassigned, so unbind can reach both.
    View view;
    view = Utils.findRequiredView(source, R.id.wallet_create_btn, "field 'mCreateBtn' and method 'onViewClicked'");
    target.mCreateBtn = Utils.castView(view, R.id.wallet_create_btn, "field 'mCreateBtn'", TextView.class);
    createBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view on so onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_recover_btn, "field 'mRecoverBtn' and method 'onViewClicked'");
    target.mRecoverBtn = Utils.castView(view, R.id.wallet_recover_btn, "field 'mRecoverBtn'", TextView.class);
    recoverBtnView = view;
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
    CreateWalletActivity target = this.target;
    // target is nulled by the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCreateBtn = null;
    target.mRecoverBtn = null;

    // Detaching the listeners drops their captured reference to the activity.
    createBtnView.setOnClickListener(null);
    createBtnView = null;
    recoverBtnView.setOnClickListener(null);
    recoverBtnView = null;
  }
}
