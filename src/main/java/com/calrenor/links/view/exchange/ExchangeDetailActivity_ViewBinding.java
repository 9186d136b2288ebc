/*
 * Butter Knife view binding for ExchangeDetailActivity. The constructor looks up each annotated
 * view in the source view, casts it, and assigns it to the activity's package-visible fields. It
 * routes clicks on the two address views to onViewClicked through debounced listeners. unbind
 * reverses this and may run only once.
 */
package com.calrenor.links.view.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class ExchangeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private ExchangeDetailActivity target;

  /**
   * Kept so unbind can remove the listener set on this view.
   */
  private View viewFromAddress;

  private View viewToAddress;

  @UiThread
  public ExchangeDetailActivity_ViewBinding(ExchangeDetailActivity target) {
    // With no root given, the window's decor view is searched, so the layout must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeDetailActivity_ViewBinding(final ExchangeDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each find call throws IllegalStateException if the id is missing from the hierarchy, using
    // the quoted description in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.exchange_detail_title, "field 'mTitleBar'", TitleBar.class);
    target.mFromImg = Utils.findRequiredViewAsType(source, R.id.detail_from_img, "field 'mFromImg'", SimpleDraweeView.class);
    target.mFromNum = Utils.findRequiredViewAsType(source, R.id.detail_from_num, "field 'mFromNum'", TextView.class);
    target.mToImg = Utils.findRequiredViewAsType(source, R.id.detail_to_img, "field 'mToImg'", SimpleDraweeView.class);
    target.mToNum = Utils.findRequiredViewAsType(source, R.id.detail_to_num, "field 'mToNum'", TextView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.detail_state, "field 'stateTv'", TextView.class);
    target.mExchangeRate = Utils.findRequiredViewAsType(source, R.id.detail_exchange_rate, "field 'mExchangeRate'", TextView.class);
    target.mFromAddressTitle = Utils.findRequiredViewAsType(source, R.id.detail_from_address_title, "field 'mFromAddressTitle'", TextView.class);
    // The view is looked up once and used both for the cast field and for the click listener.
    view = Utils.findRequiredView(source, R.id.detail_from_address, "field 'mFromAddress' and method 'onViewClicked'");
    target.mFromAddress = Utils.castView(view, R.id.detail_from_address, "field 'mFromAddress'", TextView.class);
    viewFromAddress = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap cannot start BannerActivity
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mToAddressTitle = Utils.findRequiredViewAsType(source, R.id.detail_to_address_title, "field 'mToAddressTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_to_address, "field 'mToAddress' and method 'onViewClicked'");
    target.mToAddress = Utils.castView(view, R.id.detail_to_address, "field 'mToAddress'", TextView.class);
    viewToAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFeeTv = Utils.findRequiredViewAsType(source, R.id.detail_fee_tv, "field 'mFeeTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.detail_time_tv, "field 'mTimeTv'", TextView.class);
    target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.detail_order_number, "field 'mOrderNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeDetailActivity target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mFromImg = null;
    target.mFromNum = null;
    target.mToImg = null;
    target.mToNum = null;
    target.stateTv = null;
    target.mExchangeRate = null;
    target.mFromAddressTitle = null;
    target.mFromAddress = null;
    target.mToAddressTitle = null;
    target.mToAddress = null;
    target.mFeeTv = null;
    target.mTimeTv = null;
    target.mOrderNumber = null;

    // Listeners are removed because the anonymous listeners hold a reference to the activity.
    viewFromAddress.setOnClickListener(null);
    viewFromAddress = null;
    viewToAddress.setOnClickListener(null);
    viewToAddress = null;
  }
}
