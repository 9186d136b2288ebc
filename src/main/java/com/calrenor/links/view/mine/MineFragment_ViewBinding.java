/*
 * Connects a MineFragment to its inflated layout. The constructor looks up each required view by
 * id inside the given source view and assigns twelve of them to the fragment's fields. It also
 * attaches a debouncing click listener to twelve views, and every one of them forwards to the
 * fragment's single onViewClicked(View). The views that carry listeners are also kept in this
 * object's own fields so that unbind() can detach those listeners later. Construct it once after
 * the layout exists, then call unbind() once; a second unbind() throws because target has already
 * been cleared.
 */
package com.calrenor.links.view.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind() sets it to null and treats that null as the
   * sign that bindings were already cleared.
   */
  private MineFragment target;

  /**
   * Kept only so unbind() can remove the click listener from the head image. The same view object
   * is also in target.mHeadSdv, but unbind() nulls that field before it removes listeners.
   */
  private View viewHeadSdv;

  private View viewUnLoginHead;

  private View viewHelp;

  private View viewShareGroup;

  /**
   * This view and the ones below it, up to viewPointGroup, get click handling but have no matching
   * field on the fragment. The reference held here is therefore the only one the binding keeps to
   * them.
   */
  private View viewAssociationGroup;

  private View viewCoinGroup;

  private View viewEosGroup;

  private View viewAddressGroup;

  private View viewUpdateGroup;

  private View viewRedAccount;

  private View viewAccountGroup;

  private View viewPointGroup;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mroot = Utils.findRequiredViewAsType(source, R.id.mine_root, "field 'mroot'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mine_title, "field 'mTitleBar'", TitleBar.class);
    // The view is found once, then both cast to the field's type and kept as a plain View. The
    // same object serves as the fragment field and as the listener holder.
    view = Utils.findRequiredView(source, R.id.mine_head_sdv, "field 'mHeadSdv' and method 'onViewClicked'");
    target.mHeadSdv = Utils.castView(view, R.id.mine_head_sdv, "field 'mHeadSdv'", SimpleDraweeView.class);
    viewHeadSdv = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier click has finished
    // dispatching, so a rapid double tap reaches onViewClicked once. Every listener here calls the
    // same method, which has to tell the sources apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mUpdateVersion = Utils.findRequiredViewAsType(source, R.id.mine_update_version, "field 'mUpdateVersion'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'mUserName'", TextView.class);
    target.mLoginGroup = Utils.findRequiredViewAsType(source, R.id.mine_login_group, "field 'mLoginGroup'", RelativeLayout.class);
    target.mUnLoginGroup = Utils.findRequiredViewAsType(source, R.id.mine_unlogin_group, "field 'mUnLoginGroup'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mine_head_unlogin, "field 'mUnLoginHead' and method 'onViewClicked'");
    target.mUnLoginHead = Utils.castView(view, R.id.mine_head_unlogin, "field 'mUnLoginHead'", SimpleDraweeView.class);
    viewUnLoginHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_partner_help, "field 'mHelp' and method 'onViewClicked'");
    target.mHelp = Utils.castView(view, R.id.mine_partner_help, "field 'mHelp'", ImageView.class);
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAccountTv = Utils.findRequiredViewAsType(source, R.id.mine_account_account, "field 'mAccountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_share_group, "field 'mShareGroup' and method 'onViewClicked'");
    target.mShareGroup = Utils.castView(view, R.id.mine_share_group, "field 'mShareGroup'", FrameLayout.class);
    viewShareGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // viewMask is bound as a plain View, with no cast and no listener.
    target.viewMask = Utils.findRequiredView(source, R.id.mine_view_mask, "field 'viewMask'");
    // From here on only the click handler is bound. Each view is looked up solely to attach the
    // listener and to remember it for unbind().
    view = Utils.findRequiredView(source, R.id.mine_association_group, "method 'onViewClicked'");
    viewAssociationGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_coin_group, "method 'onViewClicked'");
    viewCoinGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_eos_group, "method 'onViewClicked'");
    viewEosGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_address_group, "method 'onViewClicked'");
    viewAddressGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_update_group, "method 'onViewClicked'");
    viewUpdateGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_red_account, "method 'onViewClicked'");
    viewRedAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_account_group, "method 'onViewClicked'");
    viewAccountGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_point_group, "method 'onViewClicked'");
    viewPointGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * target is read into a local before the field is cleared, so the method can still write to the
   * fragment after the guard has marked it cleared. The fragment's fields are nulled first and the
   * listeners are removed afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mroot = null;
    target.mTitleBar = null;
    target.mHeadSdv = null;
    target.mUpdateVersion = null;
    target.mUserName = null;
    target.mLoginGroup = null;
    target.mUnLoginGroup = null;
    target.mUnLoginHead = null;
    target.mHelp = null;
    target.mAccountTv = null;
    target.mShareGroup = null;
    target.viewMask = null;

    // Setting the listener to null drops the anonymous listener, which captures target. After that
    // the view no longer refers back to the fragment.
    viewHeadSdv.setOnClickListener(null);
    viewHeadSdv = null;
    viewUnLoginHead.setOnClickListener(null);
    viewUnLoginHead = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewShareGroup.setOnClickListener(null);
    viewShareGroup = null;
    viewAssociationGroup.setOnClickListener(null);
    viewAssociationGroup = null;
    viewCoinGroup.setOnClickListener(null);
    viewCoinGroup = null;
    viewEosGroup.setOnClickListener(null);
    viewEosGroup = null;
    viewAddressGroup.setOnClickListener(null);
    viewAddressGroup = null;
    viewUpdateGroup.setOnClickListener(null);
    viewUpdateGroup = null;
    viewRedAccount.setOnClickListener(null);
    viewRedAccount = null;
    viewAccountGroup.setOnClickListener(null);
    viewAccountGroup = null;
    viewPointGroup.setOnClickListener(null);
    viewPointGroup = null;
  }
}
