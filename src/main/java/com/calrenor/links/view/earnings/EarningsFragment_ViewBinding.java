/*
 * Butter Knife view binder for EarningsFragment. The constructor looks up each bound field by id
 * in the given root view and stores it on the fragment. For the four click ids, it also attaches a
 * debouncing listener that calls onViewClicked. unbind reverses this once: it clears the
 * fragment's view fields, detaches the click listeners and drops its own references. The ids,
 * field names and click set mirror the annotations in the fragment.
 */
package com.calrenor.links.view.earnings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.PagerSlidingTabStrip;

public class EarningsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private EarningsFragment target;

  /**
   * Kept only so unbind can remove the click listeners from these four views.
   */
  private View viewBmDetail;
  private View viewBmInvent;
  private View viewBmPartner;
  private View viewInventRule;

  @UiThread
  public EarningsFragment_ViewBinding(final EarningsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view has a different
    // type; the quoted text names the field in that error.
    target.mBmNum = Utils.findRequiredViewAsType(source, R.id.earnings_bm_num, "field 'mBmNum'", TextView.class);
    // Views with a click handler are first found as plain Views, so the same object can be cast
    // into the field and also given the listener.
    view = Utils.findRequiredView(source, R.id.earnings_bm_detail, "field 'mBmDetail' and method 'onViewClicked'");
    target.mBmDetail = Utils.castView(view, R.id.earnings_bm_detail, "field 'mBmDetail'", TextView.class);
    viewBmDetail = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap triggers onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBmLast = Utils.findRequiredViewAsType(source, R.id.earnings_bm_last, "field 'mBmLast'", TextView.class);
    target.mBmRanking = Utils.findRequiredViewAsType(source, R.id.earnings_bm_ranking, "field 'mBmRanking'", TextView.class);
    view = Utils.findRequiredView(source, R.id.earnings_bm_invent, "field 'mBmInvent' and method 'onViewClicked'");
    target.mBmInvent = Utils.castView(view, R.id.earnings_bm_invent, "field 'mBmInvent'", TextView.class);
    viewBmInvent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.earnings_bm_partner, "field 'mBmPartner' and method 'onViewClicked'");
    target.mBmPartner = Utils.castView(view, R.id.earnings_bm_partner, "field 'mBmPartner'", TextView.class);
    viewBmPartner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.earnings_tab, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.earnings_appBar, "field 'mAppBar'", AppBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.earnings_viewPager, "field 'mViewPager'", ViewPager.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.earnings_root, "field 'mRoot'", RelativeLayout.class);
    target.mToolTitle = Utils.findRequiredViewAsType(source, R.id.earnings_toolBar_title, "field 'mToolTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.earnings_invent_rule, "field 'mInventRule' and method 'onViewClicked'");
    target.mInventRule = Utils.castView(view, R.id.earnings_invent_rule, "field 'mInventRule'", TextView.class);
    viewInventRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.earnings_toolBar, "field 'mToolBar'", Toolbar.class);
    target.mCollapsing = Utils.findRequiredViewAsType(source, R.id.earnings_collapsing, "field 'mCollapsing'", CollapsingToolbarLayout.class);
    target.mCoord = Utils.findRequiredViewAsType(source, R.id.earnings_coordinator, "field 'mCoord'", CoordinatorLayout.class);
  }

  /**
   * Subclasses overriding unbind must call this one. A second call throws, because target is
   * nulled on the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    EarningsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its view hierarchy without holding on to the
    // old views.
    target.mBmNum = null;
    target.mBmDetail = null;
    target.mBmLast = null;
    target.mBmRanking = null;
    target.mBmInvent = null;
    target.mBmPartner = null;
    target.mTabStrip = null;
    target.mAppBar = null;
    target.mViewPager = null;
    target.mRoot = null;
    target.mToolTitle = null;
    target.mInventRule = null;
    target.mToolBar = null;
    target.mCollapsing = null;
    target.mCoord = null;

    // Listeners are removed explicitly because the anonymous listeners capture target, so the
    // views would otherwise keep the fragment reachable.
    viewBmDetail.setOnClickListener(null);
    viewBmDetail = null;
    viewBmInvent.setOnClickListener(null);
    viewBmInvent = null;
    viewBmPartner.setOnClickListener(null);
    viewBmPartner = null;
    viewInventRule.setOnClickListener(null);
    viewInventRule = null;
  }
}
