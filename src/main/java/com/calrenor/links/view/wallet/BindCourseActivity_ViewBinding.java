/*
 * Binds BindCourseActivity's title bar, two buttons and image. Both buttons' clicks go to the
 * activity's single onViewClicked, which tells them apart by view id. The clicked views are also
 * kept here so unbind() can remove their listeners as well as null the activity's fields. After
 * the first unbind() the binding cannot be used again.
 */
package com.calrenor.links.view.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class BindCourseActivity_ViewBinding implements Unbinder {
  private BindCourseActivity target;

  /**
   * Kept only so unbind() can reach these views to clear their click listeners after the
   * activity's fields have been nulled.
   */
  private View buyView;
  private View downView;

  @UiThread
  public BindCourseActivity_ViewBinding(BindCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindCourseActivity_ViewBinding(final BindCourseActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.bind_course_title, "field 'mTitleBar'", TitleBar.class);
    // A single lookup serves both the field and the click handler. The description string names
    // both, so an error about a missing view reports each use.
    view = Utils.findRequiredView(source, R.id.bind_course_buy, "field 'mBuy' and method 'onViewClicked'");
    target.mBuy = Utils.castView(view, R.id.bind_course_buy, "field 'mBuy'", TextView.class);
    buyView = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the first one has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_course_down, "field 'mDown' and method 'onViewClicked'");
    target.mDown = Utils.castView(view, R.id.bind_course_down, "field 'mDown'", TextView.class);
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.draweeView = Utils.findRequiredViewAsType(source, R.id.bind_course_img, "field 'draweeView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mBuy = null;
    target.mDown = null;
    target.draweeView = null;

    // Removing the listeners cuts the references from the views back to the activity, which the
    // anonymous listener classes hold.
    buyView.setOnClickListener(null);
    buyView = null;
    downView.setOnClickListener(null);
    downView = null;
  }
}
