/*
 * Binds seven views of the share-QR layout into ShareQrActivity's fields, looking each one up
 * under a root view and throwing if it is missing or has the wrong type. No click listeners are
 * attached here, because the activity wires its own clicks, so unbind only nulls the fields.
 */
package com.calrenor.links.view.mine.eos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.wallet.qr.QrCodeImageView;

public class ShareQrActivity_ViewBinding implements Unbinder {
  private ShareQrActivity target;

  @UiThread
  public ShareQrActivity_ViewBinding(ShareQrActivity target) {
    // Searches the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareQrActivity_ViewBinding(ShareQrActivity target, View source) {
    this.target = target;

    target.mroot = Utils.findRequiredViewAsType(source, R.id.share_qr_root, "field 'mroot'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.share_qr_title, "field 'mTitleBar'", TitleBar.class);
    target.mQrImg = Utils.findRequiredViewAsType(source, R.id.share_qr_img, "field 'mQrImg'", QrCodeImageView.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.share_qr_account, "field 'mAccount'", TextView.class);
    target.mOwner = Utils.findRequiredViewAsType(source, R.id.share_qr_owner, "field 'mOwner'", TextView.class);
    target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.share_qr_share, "field 'mShareBtn'", TextView.class);
    target.viewMask = Utils.findRequiredView(source, R.id.share_view_mask, "field 'viewMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareQrActivity target = this.target;
    // Calling unbind a second time throws, because the target was cleared on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mroot = null;
    target.mTitleBar = null;
    target.mQrImg = null;
    target.mAccount = null;
    target.mOwner = null;
    target.mShareBtn = null;
    target.viewMask = null;
  }
}
