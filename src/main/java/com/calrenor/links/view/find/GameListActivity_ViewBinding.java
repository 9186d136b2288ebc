/*
 * Connects GameListActivity to its layout: the title bar, tab strip, pager and container are
 * looked up by id and cast to their field types. The one-argument constructor searches the
 * activity window's decor view, and the two-argument one searches any given root. unbind clears
 * all four fields and the stored target, and a second call throws IllegalStateException.
 */
package com.calrenor.links.view.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.PagerSlidingTabStrip;
import com.calrenor.links.utils.customeview.TitleBar;

public class GameListActivity_ViewBinding implements Unbinder {
  private GameListActivity target;

  @UiThread
  public GameListActivity_ViewBinding(GameListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameListActivity_ViewBinding(GameListActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.game_list_title, "field 'mTitleBar'", TitleBar.class);
    target.tabGroup = Utils.findRequiredViewAsType(source, R.id.game_list_tabGroup, "field 'tabGroup'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.game_list_vp, "field 'viewPager'", ViewPager.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.game_list_container, "field 'mContainer'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GameListActivity target = this.target;
    // target is nulled right after this check, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.tabGroup = null;
    target.viewPager = null;
    target.mContainer = null;
  }
}
