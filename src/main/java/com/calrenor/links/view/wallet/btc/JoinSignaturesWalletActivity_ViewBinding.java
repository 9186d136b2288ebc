/*
 * Connects JoinSignaturesWalletActivity to its layout. The constructor finds each required view by
 * id, casts it into the activity's field, and gives seven views a debouncing click listener that
 * calls onViewClicked. unbind undoes this: it clears the fields and removes the listeners, and it
 * may run only once. The one-argument constructor searches the window's decor view, so the
 * activity's layout must already be set when binding happens.
 */
package com.calrenor.links.view.wallet.btc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class JoinSignaturesWalletActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, so a second unbind call throws.
   */
  private JoinSignaturesWalletActivity target;

  /**
   * The seven clickable views are kept so unbind can remove their listeners.
   */
  private View viewNickEdit;

  private View viewSure;

  private View viewInviteEdit;

  private View viewScan;

  private View viewInviteGroup;

  private View viewAddressGroup;

  private View viewNickGroup;

  @UiThread
  public JoinSignaturesWalletActivity_ViewBinding(JoinSignaturesWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinSignaturesWalletActivity_ViewBinding(final JoinSignaturesWalletActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted string names the field in that error message.
    target.mroot = Utils.findRequiredViewAsType(source, R.id.join_signatures_root, "field 'mroot'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.join_signatures_title, "field 'mTitleBar'", TitleBar.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.join_signatures_address_tv, "field 'mAddressTv'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast into the field, and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.join_signatures_nick_edit, "field 'mNickEdit' and method 'onViewClicked'");
    target.mNickEdit = Utils.castView(view, R.id.join_signatures_nick_edit, "field 'mNickEdit'", EditText.class);
    viewNickEdit = view;
    // DebouncingOnClickListener passes clicks to doClick but drops rapid repeat clicks, so one
    // fast double tap triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_signatures_sure, "field 'mSureBtn' and method 'onViewClicked'");
    target.mSureBtn = Utils.castView(view, R.id.join_signatures_sure, "field 'mSureBtn'", TextView.class);
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_signatures_invite_edit, "field 'mInviteEdit' and method 'onViewClicked'");
    target.mInviteEdit = Utils.castView(view, R.id.join_signatures_invite_edit, "field 'mInviteEdit'", EditText.class);
    viewInviteEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_signatures_scan, "field 'mScan' and method 'onViewClicked'");
    target.mScan = Utils.castView(view, R.id.join_signatures_scan, "field 'mScan'", ImageView.class);
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The mask is bound as a plain View; its click listener is set later in the activity's
    // initView.
    target.viewMask = Utils.findRequiredView(source, R.id.join_signatures_mask, "field 'viewMask'");
    target.mName = Utils.findRequiredViewAsType(source, R.id.join_wallet_name, "field 'mName'", TextView.class);
    target.mCreator = Utils.findRequiredViewAsType(source, R.id.join_wallet_creator, "field 'mCreator'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.join_wallet_type, "field 'mType'", TextView.class);
    target.mStart = Utils.findRequiredViewAsType(source, R.id.join_wallet_start, "field 'mStart'", TextView.class);
    target.mEnd = Utils.findRequiredViewAsType(source, R.id.join_wallet_end, "field 'mEnd'", TextView.class);
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.join_wallet_remark, "field 'mRemark'", TextView.class);
    target.mGroup = Utils.findRequiredViewAsType(source, R.id.join_wallet_group, "field 'mGroup'", RelativeLayout.class);
    // The three container groups get only a click listener and no field.
    view = Utils.findRequiredView(source, R.id.join_signatures_invite_group, "method 'onViewClicked'");
    viewInviteGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_signatures_address_group, "method 'onViewClicked'");
    viewAddressGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_signatures_nick_group, "method 'onViewClicked'");
    viewNickGroup = view;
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
    JoinSignaturesWalletActivity target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, which is why its keyboard listener
    // checks them before use.
    target.mroot = null;
    target.mTitleBar = null;
    target.mAddressTv = null;
    target.mNickEdit = null;
    target.mSureBtn = null;
    target.mInviteEdit = null;
    target.mScan = null;
    target.viewMask = null;
    target.mName = null;
    target.mCreator = null;
    target.mType = null;
    target.mStart = null;
    target.mEnd = null;
    target.mRemark = null;
    target.mGroup = null;

    // Clearing the listeners stops these views from holding a reference to the activity through
    // target.
    viewNickEdit.setOnClickListener(null);
    viewNickEdit = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewInviteEdit.setOnClickListener(null);
    viewInviteEdit = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewInviteGroup.setOnClickListener(null);
    viewInviteGroup = null;
    viewAddressGroup.setOnClickListener(null);
    viewAddressGroup = null;
    viewNickGroup.setOnClickListener(null);
    viewNickGroup = null;
  }
}
