/*
 * Connects the wallet-name screen's layout views to fields of a SetPassWordActivity and sends
 * clicks on the name field, invite field and confirm button to its onViewClicked. The constructor
 * finds each view by id under a root, casts it to the field's type and stores it on the activity;
 * for the three clickable views it also keeps the view and attaches a debouncing listener. unbind
 * nulls the activity's fields and detaches those listeners, and throws if called a second time.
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

public class SetPassWordActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to reject a repeated call.
   */
  private SetPassWordActivity target;

  /**
   * Kept only so unbind can detach the click listeners set on these three views.
   */
  private View nameEditView;
  private View inviteEditView;
  private View sureBtnView;

  @UiThread
  public SetPassWordActivity_ViewBinding(SetPassWordActivity target) {
    // With no root given, lookups search the window's decor view, which contains the full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPassWordActivity_ViewBinding(final SetPassWordActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw, with the quoted field name
    // in the message.
    target.mroot = Utils.findRequiredViewAsType(source, R.id.pass_root, "field 'mroot'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.pass_titleBar, "field 'mTitleBar'", TitleBar.class);
    View view;
    // The name field is both stored on the activity and made clickable; clicks reach
    // onViewClicked, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.pass_wallet_name, "field 'mNameEdit' and method 'onViewClicked'");
    target.mNameEdit = Utils.castView(view, R.id.pass_wallet_name, "field 'mNameEdit'", EditText.class);
    nameEditView = view;
    // A debouncing listener drops a click that comes before clicks are re-enabled on the main
    // thread, so a quick double tap on the confirm button starts the PIN screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pass_invite_edit, "field 'mInviteEdit' and method 'onViewClicked'");
    target.mInviteEdit = Utils.castView(view, R.id.pass_invite_edit, "field 'mInviteEdit'", EditText.class);
    inviteEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The invite description is bound as a field only, with no listener.
    target.mInviteDec = Utils.findRequiredViewAsType(source, R.id.pass_invite_dec, "field 'mInviteDec'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pass_sure_btn, "field 'mSureBtn' and method 'onViewClicked'");
    target.mSureBtn = Utils.castView(view, R.id.pass_sure_btn, "field 'mSureBtn'", TextView.class);
    sureBtnView = view;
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
    SetPassWordActivity target = this.target;
    // Throwing here turns a second unbind into an error instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mroot = null;
    target.mTitleBar = null;
    target.mNameEdit = null;
    target.mInviteEdit = null;
    target.mInviteDec = null;
    target.mSureBtn = null;

    // The anonymous listeners refer to the activity, so removing them drops the views' reference
    // to it along with this binding's own view references.
    nameEditView.setOnClickListener(null);
    nameEditView = null;
    inviteEditView.setOnClickListener(null);
    inviteEditView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
