/*
 * Connects RecoverMnemonicActivity's five view fields to views found by id in a source view, and
 * clears them again on unbind.
 */
package com.calrenor.links.view.login.mnemonic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class RecoverMnemonicActivity_ViewBinding implements Unbinder {
  private RecoverMnemonicActivity target;

  @UiThread
  public RecoverMnemonicActivity_ViewBinding(RecoverMnemonicActivity target) {
    // Without an explicit source, the window's decor view is searched, which holds the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecoverMnemonicActivity_ViewBinding(RecoverMnemonicActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view is of
    // another type, so a layout mismatch surfaces at bind time.
    target.root = Utils.findRequiredViewAsType(source, R.id.recover_root, "field 'root'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.recover_title, "field 'mTitleBar'", TitleBar.class);
    target.mRecoverRv = Utils.findRequiredViewAsType(source, R.id.recover_rv, "field 'mRecoverRv'", RecyclerView.class);
    target.mSureBtn = Utils.findRequiredViewAsType(source, R.id.recover_btn, "field 'mSureBtn'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.recover_scroll, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecoverMnemonicActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.root = null;
    target.mTitleBar = null;
    target.mRecoverRv = null;
    target.mSureBtn = null;
    target.scrollView = null;
  }
}
