/*
 * Binds the AssetsManagerActivity's view fields to views in its layout and sends clicks on the RAM
 * and CPU groups to the activity's onViewClicked. unbind undoes all of this. The constructor fills
 * each field by resource id and keeps its own references to the two clickable views. unbind clears
 * the target, every bound field and both click listeners, and it can run only once per binding.
 */
package com.calrenor.links.view.mine.eos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.progress.ArcProgress;

public class AssetsManagerActivity_ViewBinding implements Unbinder {
  /**
   * This is set in the constructor and nulled by unbind. A null value means the binding is already
   * cleared, so a second unbind call throws.
   */
  private AssetsManagerActivity target;

  /**
   * Kept so that unbind can detach the click listener. The matching field on the activity is
   * cleared separately.
   */
  private View ramGroupView;

  private View cpuGroupView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   * Otherwise the required lookups below fail.
   */
  @UiThread
  public AssetsManagerActivity_ViewBinding(AssetsManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. If an id is missing from source, or the view has a different type,
   * ButterKnife's Utils throws, and the quoted text names the field in the message.
   */
  @UiThread
  public AssetsManagerActivity_ViewBinding(final AssetsManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.assets_manager_title, "field 'mTitleBar'", TitleBar.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.assets_manager_progress, "field 'mProgress'", ArcProgress.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.assets_manager_balance, "field 'mBalance'", TextView.class);
    target.mDelegatebw = Utils.findRequiredViewAsType(source, R.id.assets_manager_delegatebw, "field 'mDelegatebw'", TextView.class);
    target.mRefund = Utils.findRequiredViewAsType(source, R.id.assets_manager_refund, "field 'mRefund'", TextView.class);
    target.mRamProgress = Utils.findRequiredViewAsType(source, R.id.assets_manager_ram_progress, "field 'mRamProgress'", ProgressBar.class);
    target.mRamUsed = Utils.findRequiredViewAsType(source, R.id.assets_manager_ram_used, "field 'mRamUsed'", TextView.class);
    target.mRamMax = Utils.findRequiredViewAsType(source, R.id.assets_manager_ram_max, "field 'mRamMax'", TextView.class);
    // The view is first looked up as a plain View because it serves two roles: it fills the
    // mRamGroup field and it is a click source.
    view = Utils.findRequiredView(source, R.id.assets_manager_ram_group, "field 'mRamGroup' and method 'onViewClicked'");
    target.mRamGroup = Utils.castView(view, R.id.assets_manager_ram_group, "field 'mRamGroup'", RelativeLayout.class);
    ramGroupView = view;
    // The RAM and CPU groups both forward to the same onViewClicked, so the activity must tell
    // them apart by the clicked view's id. The debouncing listener ignores further clicks until
    // the re-enable step it posts to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.assets_manager_total, "field 'mTotal'", TextView.class);
    target.mCpuProgress = Utils.findRequiredViewAsType(source, R.id.assets_manager_cpu_progress, "field 'mCpuProgress'", ProgressBar.class);
    target.mCpuUsed = Utils.findRequiredViewAsType(source, R.id.assets_manager_cpu_used, "field 'mCpuUsed'", TextView.class);
    target.mCpuMax = Utils.findRequiredViewAsType(source, R.id.assets_manager_cpu_max, "field 'mCpuMax'", TextView.class);
    target.mNetProgress = Utils.findRequiredViewAsType(source, R.id.assets_manager_net_progress, "field 'mNetProgress'", ProgressBar.class);
    target.mNetUsed = Utils.findRequiredViewAsType(source, R.id.assets_manager_net_used, "field 'mNetUsed'", TextView.class);
    target.mNetMax = Utils.findRequiredViewAsType(source, R.id.assets_manager_net_max, "field 'mNetMax'", TextView.class);
    view = Utils.findRequiredView(source, R.id.assets_manager_cpu_group, "field 'mCpuGroup' and method 'onViewClicked'");
    // The CPU group is cast to LinearLayout while the RAM group is cast to RelativeLayout, so the
    // layout must use exactly these types for the two ids.
    target.mCpuGroup = Utils.castView(view, R.id.assets_manager_cpu_group, "field 'mCpuGroup'", LinearLayout.class);
    cpuGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRamEnough = Utils.findRequiredViewAsType(source, R.id.assets_manager_ram_enough, "field 'mRamEnough'", TextView.class);
    target.mCpuEnough = Utils.findRequiredViewAsType(source, R.id.assets_manager_cpu_enough, "field 'mCpuEnough'", TextView.class);
    target.mNetEnough = Utils.findRequiredViewAsType(source, R.id.assets_manager_net_enough, "field 'mNetEnough'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsManagerActivity target = this.target;
    // The field is read into a local and cleared before the views are released, so any repeated
    // call hits the null check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity no longer holds any of these views.
    target.mTitleBar = null;
    target.mProgress = null;
    target.mBalance = null;
    target.mDelegatebw = null;
    target.mRefund = null;
    target.mRamProgress = null;
    target.mRamUsed = null;
    target.mRamMax = null;
    target.mRamGroup = null;
    target.mTotal = null;
    target.mCpuProgress = null;
    target.mCpuUsed = null;
    target.mCpuMax = null;
    target.mNetProgress = null;
    target.mNetUsed = null;
    target.mNetMax = null;
    target.mCpuGroup = null;
    target.mRamEnough = null;
    target.mCpuEnough = null;
    target.mNetEnough = null;

    // Removing the listeners detaches the anonymous listener objects, which capture the target
    // activity, from the views.
    ramGroupView.setOnClickListener(null);
    ramGroupView = null;
    cpuGroupView.setOnClickListener(null);
    cpuGroupView = null;
  }
}
