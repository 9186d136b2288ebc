/*
 * Binds BtcManagerActivity's title bar and its create and join LinearLayouts from the activity's
 * view tree, and sends clicks on both buttons to the one onViewClicked handler through debounced
 * listeners. Each lookup is required, so a layout without one of these ids fails when the binding
 * is built. unbind undoes the work once: it nulls the activity's fields and detaches both
 * listeners. The two clicked views are also kept here only so unbind can reach them.
 */
package com.calrenor.links.view.wallet.btc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class BtcManagerActivity_ViewBinding implements Unbinder {
  private BtcManagerActivity target;

  private View createView;

  private View joinView;

  @UiThread
  public BtcManagerActivity_ViewBinding(BtcManagerActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BtcManagerActivity_ViewBinding(final BtcManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.btc_manager_title, "field 'mTitleBar'", TitleBar.class);
    // The description string is text for the error raised when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.btc_manager_create, "field 'mCreate' and method 'onViewClicked'");
    target.mCreate = Utils.castView(view, R.id.btc_manager_create, "field 'mCreate'", LinearLayout.class);
    // Keeps the view so unbind can remove this listener after the activity's field has been
    // nulled.
    createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btc_manager_join, "field 'mJoin' and method 'onViewClicked'");
    target.mJoin = Utils.castView(view, R.id.btc_manager_join, "field 'mJoin'", LinearLayout.class);
    joinView = view;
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
    BtcManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind fail with the exception above
    // instead of touching null views.
    this.target = null;

    target.mTitleBar = null;
    target.mCreate = null;
    target.mJoin = null;

    createView.setOnClickListener(null);
    createView = null;
    joinView.setOnClickListener(null);
    joinView = null;
  }
}
