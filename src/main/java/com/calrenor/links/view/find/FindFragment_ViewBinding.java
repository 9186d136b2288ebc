/*
 * Connects FindFragment's annotated view fields to the views in its inflated layout through Butter
 * Knife. The constructor finds each view by its id in the given root and assigns it, cast to the
 * field's type, into the fragment; unbind sets those fields back to null and drops its own
 * reference to the fragment.
 */
package com.calrenor.links.view.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.NoScrollViewPager;
import com.calrenor.links.utils.customeview.TitleBar;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  @UiThread
  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.find_title, "field 'mTitleBar'", TitleBar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.find_scroll, "field 'mScrollView'", ScrollView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.find_vp, "field 'mViewPager'", NoScrollViewPager.class);
    target.mPointGroup = Utils.findRequiredViewAsType(source, R.id.find_point_group, "field 'mPointGroup'", LinearLayout.class);
    target.findTrxCandyImg = Utils.findRequiredViewAsType(source, R.id.find_trx_candy_box, "field 'findTrxCandyImg'", SimpleDraweeView.class);
    target.findEthImg = Utils.findRequiredViewAsType(source, R.id.find_eth_entrance, "field 'findEthImg'", SimpleDraweeView.class);
    target.findEosImg = Utils.findRequiredViewAsType(source, R.id.find_eos_entrance, "field 'findEosImg'", SimpleDraweeView.class);
    target.findTrxImg = Utils.findRequiredViewAsType(source, R.id.find_trx_entrance, "field 'findTrxImg'", SimpleDraweeView.class);
    target.mEditorRv = Utils.findRequiredViewAsType(source, R.id.find_editor_rv, "field 'mEditorRv'", RecyclerView.class);
    target.mGameRv = Utils.findRequiredViewAsType(source, R.id.find_game_rv, "field 'mGameRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second call throw IllegalStateException, so bindings can only
    // be cleared once.
    FindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so nothing may touch them until a new
    // binding is made.
    target.mTitleBar = null;
    target.mScrollView = null;
    target.mViewPager = null;
    target.mPointGroup = null;
    target.findTrxCandyImg = null;
    target.findEthImg = null;
    target.findEosImg = null;
    target.findTrxImg = null;
    target.mEditorRv = null;
    target.mGameRv = null;
  }
}
