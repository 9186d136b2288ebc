/*
 * Connects IncomeActivity's fields to its layout. It looks up the title bar, the tab strip and the
 * ViewPager by id and assigns them to the activity. unbind sets all three fields back to null and
 * drops the activity reference.
 */
package com.calrenor.links.view.earnings.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.PagerSlidingTabStrip;
import com.calrenor.links.utils.customeview.TitleBar;

public class IncomeActivity_ViewBinding implements Unbinder {
  private IncomeActivity target;

  @UiThread
  public IncomeActivity_ViewBinding(IncomeActivity target) {
    // The one-argument form uses the window's decor view as the root, so lookups cover the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeActivity_ViewBinding(IncomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, and the message names
    // the field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.income_title, "field 'mTitleBar'", TitleBar.class);
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.income_tab, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.income_viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeActivity target = this.target;
    // Throws on a repeated unbind, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to these views.
    target.mTitleBar = null;
    target.mTabStrip = null;
    target.mViewPager = null;
  }
}
