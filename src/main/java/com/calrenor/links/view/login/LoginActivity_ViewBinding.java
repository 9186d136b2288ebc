/*
 * Connects LoginActivity's annotated fields to views looked up by id under a root view, and routes
 * clicks on five of them, the two edit fields, next, forget and phone, to onViewClicked, which
 * branches on the view id. Each clickable view is kept in a field so unbind can remove its
 * listener. unbind clears all eight fields, the listeners and the target so the activity is no
 * longer referenced.
 */
package com.calrenor.links.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.wallet.pin.PasswordEntryKeyboardView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can detach the click listeners it set.
   */
  private View userEditView;
  private View passEditView;
  private View nextBtnView;
  private View forgetView;
  private View phoneView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the activity window's decor view, which contains the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is absent or of the wrong type, so the layout must
    // contain every bound id.
    target.root = Utils.findRequiredViewAsType(source, R.id.login_root, "field 'root'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.login_user_edit, "field 'mUserEdit' and method 'onViewClicked'");
    target.mUserEdit = Utils.castView(view, R.id.login_user_edit, "field 'mUserEdit'", EditText.class);
    userEditView = view;
    // The debouncing listener ignores further clicks until the main thread has finished handling
    // the current one, so a double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_password, "field 'mPassEdit' and method 'onViewClicked'");
    target.mPassEdit = Utils.castView(view, R.id.login_password, "field 'mPassEdit'", EditText.class);
    passEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_next_btn, "field 'mNextBtn' and method 'onViewClicked'");
    target.mNextBtn = Utils.castView(view, R.id.login_next_btn, "field 'mNextBtn'", TextView.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget, "field 'mForget' and method 'onViewClicked'");
    target.mForget = Utils.castView(view, R.id.login_forget, "field 'mForget'", TextView.class);
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginKv = Utils.findRequiredViewAsType(source, R.id.login_kv, "field 'loginKv'", PasswordEntryKeyboardView.class);
    view = Utils.findRequiredView(source, R.id.login_phone, "field 'mPhone' and method 'onViewClicked'");
    target.mPhone = Utils.castView(view, R.id.login_phone, "field 'mPhone'", TextView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call fails here because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.mTitleBar = null;
    target.mUserEdit = null;
    target.mPassEdit = null;
    target.mNextBtn = null;
    target.mForget = null;
    target.loginKv = null;
    target.mPhone = null;

    // Removing the listeners drops their reference to the activity through target.
    userEditView.setOnClickListener(null);
    userEditView = null;
    passEditView.setOnClickListener(null);
    passEditView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
  }
}
