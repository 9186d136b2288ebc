/*
 * Finds EosManagerActivity's title bar and its two entry layouts by id and stores them in the
 * activity's fields. Clicks on both entries go through debouncing listeners to the activity's
 * onViewClicked. A missing id or a view of the wrong class makes the constructor throw. unbind
 * clears the fields and detaches both listeners, and it can run only once.
 */
package com.calrenor.links.view.mine.eos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class EosManagerActivity_ViewBinding implements Unbinder {
  private EosManagerActivity target;

  /**
   * Holds the clickable view so unbind can take its listener off again; the same view is also
   * stored in target.mCreate.
   */
  private View createView;

  private View managerView;

  @UiThread
  public EosManagerActivity_ViewBinding(EosManagerActivity target) {
    // Starting from the decor view lets lookups reach any id in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EosManagerActivity_ViewBinding(final EosManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.eos_manager_title, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.eos_manager_create, "field 'mCreate' and method 'onViewClicked'");
    target.mCreate = Utils.castView(view, R.id.eos_manager_create, "field 'mCreate'", LinearLayout.class);
    createView = view;
    // The listener captures target, so it keeps the activity reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.eos_manager_manager, "field 'mManager' and method 'onViewClicked'");
    target.mManager = Utils.castView(view, R.id.eos_manager_manager, "field 'mManager'", LinearLayout.class);
    managerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EosManagerActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mCreate = null;
    target.mManager = null;

    createView.setOnClickListener(null);
    createView = null;
    managerView.setOnClickListener(null);
    managerView = null;
  }
}
