/*
 * Assigns InviteActivity's annotated view fields from its layout and clears them again. The
 * constructor looks up each id in the source view with findRequiredView or findRequiredViewAsType,
 * which fail when a required view is missing or has the wrong type. unbind nulls every field it
 * set and clears its own target reference.
 */
package com.calrenor.links.view.earnings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // With no source given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target, View source) {
    this.target = target;

    target.mroot = Utils.findRequiredViewAsType(source, R.id.invite_root, "field 'mroot'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.invite_title, "field 'mTitleBar'", TitleBar.class);
    target.mTwoPerson = Utils.findRequiredViewAsType(source, R.id.invite_two_person, "field 'mTwoPerson'", TextView.class);
    target.mRule = Utils.findRequiredViewAsType(source, R.id.invite_rule, "field 'mRule'", TextView.class);
    target.mRuleFaq = Utils.findRequiredViewAsType(source, R.id.invite_rule_faq, "field 'mRuleFaq'", ImageView.class);
    target.mCodeTv = Utils.findRequiredViewAsType(source, R.id.invite_code_tv, "field 'mCodeTv'", TextView.class);
    target.mSureBtn = Utils.findRequiredViewAsType(source, R.id.invite_sure_btn, "field 'mSureBtn'", TextView.class);
    target.mCopyTv = Utils.findRequiredViewAsType(source, R.id.invite_code_copy, "field 'mCopyTv'", TextView.class);
    target.mOnePerson = Utils.findRequiredViewAsType(source, R.id.invite_one_person, "field 'mOnePerson'", TextView.class);
    // viewMask is declared as a plain View, so it is fetched without a type check.
    target.viewMask = Utils.findRequiredView(source, R.id.invite_view_mask, "field 'viewMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity target = this.target;
    // A second unbind throws, because the target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mroot = null;
    target.mTitleBar = null;
    target.mTwoPerson = null;
    target.mRule = null;
    target.mRuleFaq = null;
    target.mCodeTv = null;
    target.mSureBtn = null;
    target.mCopyTv = null;
    target.mOnePerson = null;
    target.viewMask = null;
  }
}
