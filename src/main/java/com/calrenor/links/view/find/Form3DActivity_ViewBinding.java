/*
 * Assigns the three @BindView fields of Form3DActivity (title bar, root layout, progress bar) from
 * the view tree by id, and sets them back to null on unbind.
 */
package com.calrenor.links.view.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class Form3DActivity_ViewBinding implements Unbinder {
  private Form3DActivity target;

  @UiThread
  public Form3DActivity_ViewBinding(Form3DActivity target) {
    // The window's decor view is the source, so the id lookup covers the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Form3DActivity_ViewBinding(Form3DActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout change surfaces here rather than later.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.form_3d_title, "field 'mTitleBar'", TitleBar.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.form_3d_root, "field 'mRoot'", RelativeLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.form_3d_progressBar, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Form3DActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRoot = null;
    target.mProgress = null;
  }
}
