/*
 * Binds MnemonicActivity's title bar, grid, QR image and two buttons to their layout views. Clicks
 * on the confirm and skip buttons go to onViewClicked, which branches on the view id. The
 * one-argument constructor binds against the window decor view. Each lookup throws if its view is
 * missing or has the wrong type, so the layout must contain all five ids. unbind nulls the five
 * fields and detaches both listeners, and a second call throws.
 */
package com.calrenor.links.view.login.mnemonic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.wallet.qr.QrCodeImageView;

public class MnemonicActivity_ViewBinding implements Unbinder {
  private MnemonicActivity target;

  /**
   * Only the two clickable views are kept, because only they have listeners to detach in unbind.
   */
  private View confirmBtnView;

  private View jumpBtnView;

  @UiThread
  public MnemonicActivity_ViewBinding(MnemonicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MnemonicActivity_ViewBinding(final MnemonicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts, so a field with no click handler needs just one
    // call.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mnemonic_title, "field 'mTitleBar'", TitleBar.class);
    target.mnemonicRv = Utils.findRequiredViewAsType(source, R.id.mnemonic_rv, "field 'mnemonicRv'", RecyclerView.class);
    // Views with a click handler are found first and cast separately, so the same view object can
    // also receive the listener.
    view = Utils.findRequiredView(source, R.id.mnemonic_confirm_btn, "field 'mConfirmBtn' and method 'onViewClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.mnemonic_confirm_btn, "field 'mConfirmBtn'", TextView.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mnemonic_jump_btn, "field 'mJump' and method 'onViewClicked'");
    target.mJump = Utils.castView(view, R.id.mnemonic_jump_btn, "field 'mJump'", TextView.class);
    jumpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mQrImg = Utils.findRequiredViewAsType(source, R.id.mnemonic_qr_img, "field 'mQrImg'", QrCodeImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MnemonicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw instead of clearing fields twice.
    this.target = null;

    target.mTitleBar = null;
    target.mnemonicRv = null;
    target.mConfirmBtn = null;
    target.mJump = null;
    target.mQrImg = null;

    // Detaching the listeners removes their captured reference to the activity.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    jumpBtnView.setOnClickListener(null);
    jumpBtnView = null;
  }
}
