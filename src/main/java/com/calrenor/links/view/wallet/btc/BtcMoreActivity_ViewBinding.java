/*
 * Wires BtcMoreActivity: it binds the title bar field and attaches debounced click listeners to
 * the info and remove views, and both listeners forward to onViewClicked, which picks the action
 * by view id. The activity has no fields for the two clickable views, so they are held here only
 * so unbind can detach their listeners. Each lookup is required, so a missing id fails at bind
 * time. unbind may run once; a second call throws IllegalStateException.
 */
package com.calrenor.links.view.wallet.btc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class BtcMoreActivity_ViewBinding implements Unbinder {
  private BtcMoreActivity target;

  private View infoView;

  private View removeView;

  @UiThread
  public BtcMoreActivity_ViewBinding(BtcMoreActivity target) {
    // Uses the decor view as the search root, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BtcMoreActivity_ViewBinding(final BtcMoreActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.btc_more_title, "field 'mTitleBar'", TitleBar.class);
    // The description names only the method because this view has no matching activity field; the
    // text appears in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.btc_more_info, "method 'onViewClicked'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btc_more_remove, "method 'onViewClicked'");
    removeView = view;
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
    BtcMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the title bar is a field on the activity; the two clickable views are cleared below
    // through their listeners.
    target.mTitleBar = null;

    infoView.setOnClickListener(null);
    infoView = null;
    removeView.setOnClickListener(null);
    removeView = null;
  }
}
