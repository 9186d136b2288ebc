/*
 * Binds IndexThreeFragment's mBtn to index_three_btn and routes its clicks to onViewClicked.
 * unbind reverses both; btnView keeps the button so its listener can still be removed after the
 * fragment's field is cleared.
 */
package com.calrenor.links.view.login.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;

public class IndexThreeFragment_ViewBinding implements Unbinder {
  private IndexThreeFragment target;

  private View btnView;

  @UiThread
  public IndexThreeFragment_ViewBinding(final IndexThreeFragment target, View source) {
    this.target = target;

    View view;
    // If the view is absent, the error message names both the field and the method, since both
    // depend on this view.
    view = Utils.findRequiredView(source, R.id.index_three_btn, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = Utils.castView(view, R.id.index_three_btn, "field 'mBtn'", TextView.class);
    btnView = view;
    // DebouncingOnClickListener ignores clicks that come in rapid succession, so a double tap does
    // not start CreateWalletActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexThreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtn = null;

    // Removing the listener drops its captured reference to the fragment.
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
