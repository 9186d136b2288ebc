/*
 * Connects BtcCoinDetailsActivity's annotated fields to views found by id under a root view, using
 * the window's decor view by default. The help, send, receive and toolbar-more views route clicks
 * through debouncing listeners to the activity's onViewClicked. The clickable views are also held
 * here so unbind can detach their listeners. unbind clears the activity's view fields, removes
 * those listeners and can run only once.
 */
package com.calrenor.links.view.wallet.btc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.PagerSlidingTabStrip;

public class BtcCoinDetailsActivity_ViewBinding implements Unbinder {
  private BtcCoinDetailsActivity target;

  /**
   * These four click targets are kept so unbind can remove their listeners. Only three of them are
   * also activity fields.
   */
  private View viewDetailHelp;

  private View viewSend;

  private View viewReceive;

  private View viewToolBarMore;

  @UiThread
  public BtcCoinDetailsActivity_ViewBinding(BtcCoinDetailsActivity target) {
    // Uses the activity window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BtcCoinDetailsActivity_ViewBinding(final BtcCoinDetailsActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw if the id is absent under the root or the view has
    // another type, and the quoted description names the field in that error.
    target.mroot = Utils.findRequiredViewAsType(source, R.id.coin_detail_root, "field 'mroot'", LinearLayout.class);
    target.mUse = Utils.findRequiredViewAsType(source, R.id.coin_detail_use, "field 'mUse'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.coin_detail_name, "field 'mName'", TextView.class);
    target.mDetailMoney = Utils.findRequiredViewAsType(source, R.id.coin_detail_money, "field 'mDetailMoney'", TextView.class);
    target.mNumTV = Utils.findRequiredViewAsType(source, R.id.coin_detail_num, "field 'mNumTV'", TextView.class);
    target.mUnitTV = Utils.findRequiredViewAsType(source, R.id.coin_detail_unit, "field 'mUnitTV'", TextView.class);
    // The help icon is both a bound field and a click target, so it is looked up once, cast into
    // the field, then given the listener.
    view = Utils.findRequiredView(source, R.id.coin_detail_help, "field 'mDetailHelp' and method 'onViewClicked'");
    target.mDetailHelp = Utils.castView(view, R.id.coin_detail_help, "field 'mDetailHelp'", ImageView.class);
    viewDetailHelp = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been handled, which avoids opening two screens from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btc_coin_detail_send, "field 'mSend' and method 'onViewClicked'");
    target.mSend = Utils.castView(view, R.id.btc_coin_detail_send, "field 'mSend'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btc_coin_detail_receive, "field 'mReceive' and method 'onViewClicked'");
    target.mReceive = Utils.castView(view, R.id.btc_coin_detail_receive, "field 'mReceive'", TextView.class);
    viewReceive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.btc_coin_detail_viewPager, "field 'viewPager'", ViewPager.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.btc_coin_detail_toolBar, "field 'mToolBar'", Toolbar.class);
    target.mToolTitle = Utils.findRequiredViewAsType(source, R.id.btc_coin_toolBar_title, "field 'mToolTitle'", TextView.class);
    target.mCollapsing = Utils.findRequiredViewAsType(source, R.id.btc_coin_detail_collapsing, "field 'mCollapsing'", CollapsingToolbarLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.btc_coin_detail_appBar, "field 'mAppBar'", AppBarLayout.class);
    target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.btc_coin_detail_tabGroup, "field 'mTabGroup'", PagerSlidingTabStrip.class);
    // The toolbar-more view has no field in the activity and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.btc_coin_toolBar_more, "method 'onViewClicked'");
    viewToolBarMore = view;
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
    BtcCoinDetailsActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field stops the activity from holding views after unbinding.
    target.mroot = null;
    target.mUse = null;
    target.mName = null;
    target.mDetailMoney = null;
    target.mNumTV = null;
    target.mUnitTV = null;
    target.mDetailHelp = null;
    target.mSend = null;
    target.mReceive = null;
    target.viewPager = null;
    target.mToolBar = null;
    target.mToolTitle = null;
    target.mCollapsing = null;
    target.mAppBar = null;
    target.mTabGroup = null;

    // Removing each listener breaks the views' references to the inner classes that hold the
    // activity.
    viewDetailHelp.setOnClickListener(null);
    viewDetailHelp = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewReceive.setOnClickListener(null);
    viewReceive = null;
    viewToolBarMore.setOnClickListener(null);
    viewToolBarMore = null;
  }
}
