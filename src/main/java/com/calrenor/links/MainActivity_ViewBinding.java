/*
 * Looks up MainActivity's views in a root view and writes them into the activity's fields, then
 * routes clicks on six of those views to one handler. All binding happens in the constructor.
 * unbind must follow exactly once, and it releases the activity reference and removes the
 * listeners. The clickViews array links the two, so it has to list exactly the views that were
 * given a listener.
 */
package com.calrenor.links;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MainActivity's views and sends the five tab frames and the drawer's add row to
 * onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. Its null state marks the binding as cleared and makes a second unbind
   * throw.
   */
  private MainActivity target;

  /**
   * The views that got a click listener, kept so that unbind detaches exactly those.
   */
  private View[] clickViews;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type. The quoted
    // text names the field in that error message.
    target.mWalletTab = Utils.findRequiredViewAsType(source, R.id.main_wallet_tab, "field 'mWalletTab'", ImageView.class);
    target.mExchangeTab = Utils.findRequiredViewAsType(source, R.id.main_exchange_tab, "field 'mExchangeTab'", ImageView.class);
    target.mMineTab = Utils.findRequiredViewAsType(source, R.id.main_mine_tab, "field 'mMineTab'", ImageView.class);
    target.frameWallet = Utils.findRequiredViewAsType(source, R.id.frame_wallet, "field 'frameWallet' and method 'onViewClicked'", FrameLayout.class);
    target.frameExchange = Utils.findRequiredViewAsType(source, R.id.frame_exchange, "field 'frameExchange' and method 'onViewClicked'", FrameLayout.class);
    target.frameMine = Utils.findRequiredViewAsType(source, R.id.frame_mine, "field 'frameMine' and method 'onViewClicked'", FrameLayout.class);
    target.frameFind = Utils.findRequiredViewAsType(source, R.id.frame_find, "field 'frameFind' and method 'onViewClicked'", FrameLayout.class);
    target.frameEarnings = Utils.findRequiredViewAsType(source, R.id.frame_earnings, "field 'frameEarnings' and method 'onViewClicked'", FrameLayout.class);
    target.mCoinText = Utils.findRequiredViewAsType(source, R.id.main_wallet_text, "field 'mCoinText'", TextView.class);
    target.mExchangeText = Utils.findRequiredViewAsType(source, R.id.main_exchange_text, "field 'mExchangeText'", TextView.class);
    target.mMineText = Utils.findRequiredViewAsType(source, R.id.main_mine_text, "field 'mMineText'", TextView.class);
    // Bound as a plain View, so no type is checked for this field.
    target.mBottomDiver = Utils.findRequiredView(source, R.id.main_bottom_diver, "field 'mBottomDiver'");
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.main_bottom_bar, "field 'mBottom'", FrameLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mContainer'", FrameLayout.class);
    target.mainDrawer = Utils.findRequiredViewAsType(source, R.id.main_drawer, "field 'mainDrawer'", DrawerLayout.class);
    target.mLeftAdd = Utils.findRequiredViewAsType(source, R.id.drawer_left_add, "field 'mLeftAdd' and method 'onViewClicked'", TextView.class);
    target.mLeftExlv = Utils.findRequiredViewAsType(source, R.id.drawer_left_exlv, "field 'mLeftExlv'", RecyclerView.class);
    target.mLeftMoney = Utils.findRequiredViewAsType(source, R.id.drawer_left_money, "field 'mLeftMoney'", TextView.class);
    target.mLeftRoot = Utils.findRequiredViewAsType(source, R.id.left_root, "field 'mLeftRoot'", LinearLayout.class);

    // The order of this array does not matter to onViewClicked, which receives the clicked view
    // itself.
    clickViews = new View[] {target.frameWallet, target.frameExchange, target.frameMine,
        target.frameFind, target.frameEarnings, target.mLeftAdd};
    for (View view : clickViews) {
      // The debouncing listener suppresses a rapid second click, so one double tap does not run
      // onViewClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // This uses the final constructor parameter, not the field. A listener left in place
          // would still reach the activity after unbind, which is why unbind removes the
          // listeners.
          target.onViewClicked(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listeners drops the views' hold on the anonymous listeners and, through them,
    // on the activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
