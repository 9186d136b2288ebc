/*
 * Looks up rich_rv in the fragment's view, stores it in richRv, and clears it again in unbind,
 * which throws if it is called a second time.
 */
package com.calrenor.links.view.earnings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;

/**
 * 富豪
 */
public class RichFragment_ViewBinding implements Unbinder {
  private RichFragment target;

  @UiThread
  public RichFragment_ViewBinding(RichFragment target, View source) {
    this.target = target;

    // Throws, naming richRv, if rich_rv is missing or is not a RecyclerView.
    target.richRv = Utils.findRequiredViewAsType(source, R.id.rich_rv, "field 'richRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RichFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.richRv = null;
  }
}
