/*
 * Binds the five view fields of PointRecordActivity to the views with matching ids, and clears
 * them on unbind. The one-argument constructor searches the window's decor view, while the
 * two-argument one searches any given root. Each lookup fails if the view is missing or of another
 * type.
 */
package com.calrenor.links.view.mine.point;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class PointRecordActivity_ViewBinding implements Unbinder {
  private PointRecordActivity target;

  @UiThread
  public PointRecordActivity_ViewBinding(PointRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointRecordActivity_ViewBinding(PointRecordActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.point_record_titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mRecordRv = Utils.findRequiredViewAsType(source, R.id.point_record_rv, "field 'mRecordRv'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.point_record_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.point_record_empty, "field 'mEmptyView'", NestedScrollView.class);
    // empty_tv is looked up by id under the source, so the first view with that id is bound.
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointRecordActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.mTitleBar = null;
    target.mRecordRv = null;
    target.mRefresh = null;
    target.mEmptyView = null;
    target.mEmptyTv = null;
  }
}
