/*
 * Connects IndexActivity's viewPager field to the index_viewpager view and clears it again on
 * unbind; the one-argument constructor looks the view up in the activity window's decor view.
 */
package com.calrenor.links.view.login.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;

public class IndexActivity_ViewBinding implements Unbinder {
  private IndexActivity target;

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target, View source) {
    this.target = target;

    // Throws if the layout has no index_viewpager view or it is not a ViewPager, so the activity's
    // layout must be in place before binding.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.index_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexActivity target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
