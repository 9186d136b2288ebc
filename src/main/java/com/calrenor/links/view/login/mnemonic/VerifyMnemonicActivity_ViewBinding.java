/*
 * Connects VerifyMnemonicActivity's title bar, both grids and the confirm button to views found by
 * id, and clears these fields on unbind.
 */
package com.calrenor.links.view.login.mnemonic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class VerifyMnemonicActivity_ViewBinding implements Unbinder {
  private VerifyMnemonicActivity target;

  @UiThread
  public VerifyMnemonicActivity_ViewBinding(VerifyMnemonicActivity target) {
    // Binds against the window's decor view when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyMnemonicActivity_ViewBinding(VerifyMnemonicActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here with an exception naming the field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.verify_mnemonic_title, "field 'mTitleBar'", TitleBar.class);
    target.mVerifyRv = Utils.findRequiredViewAsType(source, R.id.verify_verify_rv, "field 'mVerifyRv'", RecyclerView.class);
    target.mMnemonicRv = Utils.findRequiredViewAsType(source, R.id.verify_mnemonic_rv, "field 'mMnemonicRv'", RecyclerView.class);
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.verify_mnemonic_btn, "field 'mBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyMnemonicActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to its views after unbind.
    target.mTitleBar = null;
    target.mVerifyRv = null;
    target.mMnemonicRv = null;
    target.mBtn = null;
  }
}
