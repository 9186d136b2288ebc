/*
 * Binds the record screen's views to BmRecordActivity's fields and routes clicks on its two
 * buttons to the activity's onViewClicked, then undoes both in unbind. The constructor must run on
 * the UI thread once the activity's content is set. unbind may run only once, because a cleared
 * target is how it detects a repeat call.
 */
package com.calrenor.links.view.mine.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class BmRecordActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here; unbind sets this to null, which marks the bindings as
   * cleared.
   */
  private BmRecordActivity target;

  /**
   * Views that carry click listeners are kept so unbind can detach those listeners after the
   * activity's fields are nulled.
   */
  private View viewWith;

  private View viewHd;

  @UiThread
  public BmRecordActivity_ViewBinding(BmRecordActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BmRecordActivity_ViewBinding(final BmRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the
    // message names the field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.bm_record_title, "field 'mTitleBar'", TitleBar.class);
    target.mNum = Utils.findRequiredViewAsType(source, R.id.bm_record_num, "field 'mNum'", TextView.class);
    target.mRecordRv = Utils.findRequiredViewAsType(source, R.id.bm_record_rv, "field 'mRecordRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bm_record_with, "field 'mWith' and method 'onViewClicked'");
    target.mWith = Utils.castView(view, R.id.bm_record_with, "field 'mWith'", TextView.class);
    viewWith = view;
    // Both buttons share one handler, and onViewClicked tells them apart by v.getId(). The
    // debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bm_record_hd, "field 'mHd' and method 'onViewClicked'");
    target.mHd = Utils.castView(view, R.id.bm_record_hd, "field 'mHd'", TextView.class);
    viewHd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNull = Utils.findRequiredViewAsType(source, R.id.bm_record_null, "field 'mNull'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BmRecordActivity target = this.target;
    // A second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mNum = null;
    target.mRecordRv = null;
    target.mWith = null;
    target.mHd = null;
    target.mNull = null;

    viewWith.setOnClickListener(null);
    viewWith = null;
    viewHd.setOnClickListener(null);
    viewHd = null;
  }
}
