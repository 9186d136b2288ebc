/*
 * Binds ChooseCoinActivity's six layout views into its fields and sets them to null again in
 * unbind(); a second unbind() throws. topEdit, which is inflated at runtime in mode 2, is assigned
 * by the activity itself. The activity's own code attaches all the click listeners, so none are
 * set here.
 */
package com.calrenor.links.view.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class ChooseCoinActivity_ViewBinding implements Unbinder {
  private ChooseCoinActivity target;

  @UiThread
  public ChooseCoinActivity_ViewBinding(ChooseCoinActivity target) {
    // Without an explicit root, lookups run against the decor view, which covers the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCoinActivity_ViewBinding(ChooseCoinActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view of a different type, throws here.
    target.mroot = Utils.findRequiredViewAsType(source, R.id.choose_coin_root, "field 'mroot'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.choose_coin_titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mCoinRv = Utils.findRequiredViewAsType(source, R.id.choose_coin_rv, "field 'mCoinRv'", RecyclerView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.choose_coin_back, "field 'mBack'", ImageView.class);
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.choose_search_edit, "field 'mSearchEdit'", EditText.class);
    target.mTitleGroup = Utils.findRequiredViewAsType(source, R.id.choose_coin_title, "field 'mTitleGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCoinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mroot = null;
    target.mTitleBar = null;
    target.mCoinRv = null;
    target.mBack = null;
    target.mSearchEdit = null;
    target.mTitleGroup = null;
  }
}
