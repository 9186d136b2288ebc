/*
 * Binds the video list RecyclerView from the fragment's inflated view into mVideoRv and clears it
 * on unbind; unlike the activity bindings, the source view must always be passed in.
 */
package com.calrenor.links.view.mine.help;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;

public class OperateVideoFragment_ViewBinding implements Unbinder {
  private OperateVideoFragment target;

  @android.support.annotation.UiThread
  public OperateVideoFragment_ViewBinding(OperateVideoFragment target, View source) {
    this.target = target;

    target.mVideoRv = Utils.findRequiredViewAsType(source, R.id.operate_video_rv, "field 'mVideoRv'", RecyclerView.class);
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    OperateVideoFragment target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoRv = null;
  }
}
