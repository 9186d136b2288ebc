/*
 * Fills BtcShareActivity's annotated view fields with views found by id under a root view, and
 * sets them back to null on unbind. Each lookup fails at once if a required view is missing or has
 * the wrong type.
 */
package com.calrenor.links.view.wallet.btc;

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
import com.calrenor.links.view.wallet.qr.QrCodeImageView;

public class BtcShareActivity_ViewBinding implements Unbinder {
  private BtcShareActivity target;

  @UiThread
  public BtcShareActivity_ViewBinding(BtcShareActivity target) {
    // The decor view is used as the root, so the activity's content view must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BtcShareActivity_ViewBinding(BtcShareActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted string names the field in that error message.
    target.mroot = Utils.findRequiredViewAsType(source, R.id.btc_share_root, "field 'mroot'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.btc_share_title, "field 'mTitleBar'", TitleBar.class);
    target.mQrImg = Utils.findRequiredViewAsType(source, R.id.btc_share_qr, "field 'mQrImg'", QrCodeImageView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.btc_share_code, "field 'mCode'", TextView.class);
    target.mCopy = Utils.findRequiredViewAsType(source, R.id.btc_share_copy, "field 'mCopy'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.btc_share_rv, "field 'mRv'", RecyclerView.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.btc_share_scroll, "field 'mScroll'", ScrollView.class);
    target.mLocal = Utils.findRequiredViewAsType(source, R.id.btc_share_local, "field 'mLocal'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.btc_share_cancel, "field 'mCancel'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.btc_share_type, "field 'mType'", TextView.class);
    // The mask is typed as a plain View, so only its presence is checked.
    target.viewMask = Utils.findRequiredView(source, R.id.btc_share_mask, "field 'viewMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BtcShareActivity target = this.target;
    // A second unbind throws. The target reference is cleared before the fields so this binding
    // cannot reach the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mroot = null;
    target.mTitleBar = null;
    target.mQrImg = null;
    target.mCode = null;
    target.mCopy = null;
    target.mRv = null;
    target.mScroll = null;
    target.mLocal = null;
    target.mCancel = null;
    target.mType = null;
    target.viewMask = null;
  }
}
