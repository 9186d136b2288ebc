/*
 * Binds ChooseAccountActivity's title bar, account list and empty-state layout by resource id, and
 * clears them again in unbind. Each lookup is required, so a missing or mistyped view throws, and
 * calling unbind a second time throws as well.
 */
package com.calrenor.links.view.mine.eos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class ChooseAccountActivity_ViewBinding implements Unbinder {
  private ChooseAccountActivity target;

  @UiThread
  public ChooseAccountActivity_ViewBinding(ChooseAccountActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseAccountActivity_ViewBinding(ChooseAccountActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.me_friend_title, "field 'mTitleBar'", TitleBar.class);
    target.mFriendRv = Utils.findRequiredViewAsType(source, R.id.me_friend_rv, "field 'mFriendRv'", RecyclerView.class);
    target.mNull = Utils.findRequiredViewAsType(source, R.id.me_friend_null, "field 'mNull'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mFriendRv = null;
    target.mNull = null;
  }
}
