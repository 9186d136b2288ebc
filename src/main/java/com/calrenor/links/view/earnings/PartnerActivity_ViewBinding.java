/*
 * Connects PartnerActivity's view fields and its invite button click to the views of its layout,
 * and undoes both in unbind. The constructor looks up each id in the source view and writes the
 * result straight into the activity's package-visible fields. unbind may run only once, because a
 * second call throws.
 */
package com.calrenor.links.view.earnings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

/**
 * 合伙人申请
 */
public class PartnerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value is how unbind tells that it has already run.
   */
  private PartnerActivity target;

  /**
   * Kept only so unbind can remove the click listener it set on the invite button.
   */
  private View viewPartnerInviteBtn;

  @UiThread
  public PartnerActivity_ViewBinding(PartnerActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartnerActivity_ViewBinding(final PartnerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, when the id is absent or the view is not of the
    // requested type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.partner_titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mUnreachGroup = Utils.findRequiredViewAsType(source, R.id.partner_unreach_group, "field 'mUnreachGroup'", LinearLayout.class);
    target.nReachGroup = Utils.findRequiredViewAsType(source, R.id.partner_reach_group, "field 'nReachGroup'", LinearLayout.class);
    target.mLevelThreshold = Utils.findRequiredViewAsType(source, R.id.partner_level_threshold, "field 'mLevelThreshold'", TextView.class);
    target.mLevelNum = Utils.findRequiredViewAsType(source, R.id.partner_current_num, "field 'mLevelNum'", TextView.class);
    target.mInviteNum = Utils.findRequiredViewAsType(source, R.id.partner_invite_num, "field 'mInviteNum'", TextView.class);
    target.mInviteThreshold = Utils.findRequiredViewAsType(source, R.id.partner_invite_threshold, "field 'mInviteThreshold'", TextView.class);
    // The button is found once and serves both the field and the click listener, which is why its
    // description names both.
    view = Utils.findRequiredView(source, R.id.partner_invite_btn, "field 'mInviteBtn' and method 'onViewClicked'");
    target.mInviteBtn = Utils.castView(view, R.id.partner_invite_btn, "field 'mInviteBtn'", TextView.class);
    viewPartnerInviteBtn = view;
    // The debouncing listener drops a click that comes right after another one, so a quick double
    // tap does not send two invite requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTopImg = Utils.findRequiredViewAsType(source, R.id.partner_top_img, "field 'mTopImg'", ImageView.class);
    target.mTopTv = Utils.findRequiredViewAsType(source, R.id.partner_top_tv, "field 'mTopTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerActivity target = this.target;
    // A second call finds target already null and fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mUnreachGroup = null;
    target.nReachGroup = null;
    target.mLevelThreshold = null;
    target.mLevelNum = null;
    target.mInviteNum = null;
    target.mInviteThreshold = null;
    target.mInviteBtn = null;
    target.mTopImg = null;
    target.mTopTv = null;

    // Removing the listener drops the button's reference back to the activity through the
    // anonymous listener.
    viewPartnerInviteBtn.setOnClickListener(null);
    viewPartnerInviteBtn = null;
  }
}
