/*
 * Butter Knife binding for HelpActivity: the constructor looks up the title bar, tab strip and
 * pager under a root view and stores them in the activity's fields, and unbind clears those fields
 * again.
 */
package com.calrenor.links.view.mine.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.PagerSlidingTabStrip;
import com.calrenor.links.utils.customeview.TitleBar;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // With no root given, the window's decor view is searched, so the whole layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.help_title, "field 'mTitleBar'", TitleBar.class);
    target.tabGroup = Utils.findRequiredViewAsType(source, R.id.help_tabGroup, "field 'tabGroup'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.help_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // Calling unbind a second time throws, since target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.tabGroup = null;
    target.viewPager = null;
  }
}
