/*
 * Binds the five views of AddCoinActivity from its layout into the activity's fields. unbind()
 * later sets those fields to null so the activity stops holding view references. Each lookup
 * throws if the id is missing or the view has a different type, so the layout must contain all
 * five ids.
 */
package com.calrenor.links.view.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;

public class AddCoinActivity_ViewBinding implements Unbinder {
  private AddCoinActivity target;

  @UiThread
  public AddCoinActivity_ViewBinding(AddCoinActivity target) {
    // With no explicit root, every lookup searches the window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCoinActivity_ViewBinding(AddCoinActivity target, View source) {
    this.target = target;

    target.mroot = Utils.findRequiredViewAsType(source, R.id.add_coin_root, "field 'mroot'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.add_coin_title, "field 'mTitleBar'", LinearLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.add_coin_back, "field 'mBack'", ImageView.class);
    target.mCoinRv = Utils.findRequiredViewAsType(source, R.id.add_coin_rv, "field 'mCoinRv'", RecyclerView.class);
    target.mTopSearch = Utils.findRequiredViewAsType(source, R.id.choose_top_search, "field 'mTopSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCoinActivity target = this.target;
    // The first unbind() sets target to null, so a second call throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mroot = null;
    target.mTitleBar = null;
    target.mBack = null;
    target.mCoinRv = null;
    target.mTopSearch = null;
  }
}
