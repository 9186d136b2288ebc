/*
 * Looks up partner_rv in the fragment's view, stores it in partnerRv, and clears it again in
 * unbind, which throws if it is called a second time.
 */
package com.calrenor.links.view.earnings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;

/**
 * 合伙人
 */
public class PartnerFragment_ViewBinding implements Unbinder {
  private PartnerFragment target;

  @UiThread
  public PartnerFragment_ViewBinding(PartnerFragment target, View source) {
    this.target = target;

    // Throws, naming partnerRv, if partner_rv is missing or is not a RecyclerView.
    target.partnerRv = Utils.findRequiredViewAsType(source, R.id.partner_rv, "field 'partnerRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partnerRv = null;
  }
}
