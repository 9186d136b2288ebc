/*
 * Binds the views of DiyGasActivity's layout to its fields and wires two click handlers, then
 * undoes all of it on request. The constructor looks up each view by resource id under the given
 * root, casts it to the field's type and assigns it to the target. The gas edit field and the
 * confirm button each also get a debouncing click listener that forwards to the activity's
 * onViewClicked. unbind must run at most once, after construction: it nulls every field it set and
 * detaches both listeners.
 */
package com.calrenor.links.view.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class DiyGasActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here is how unbind detects it has already run.
   */
  private DiyGasActivity target;

  /**
   * Kept only so unbind can remove the listeners, since the target's own fields are nulled first.
   */
  private View gasEditView;
  private View sureBtnView;

  @UiThread
  public DiyGasActivity_ViewBinding(DiyGasActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiyGasActivity_ViewBinding(final DiyGasActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source or the view is not of the given
    // class; the quoted text only names the field in that error message.
    target.mroot = Utils.findRequiredViewAsType(source, R.id.diy_root, "field 'mroot'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.diy_title, "field 'mTitleBar'", TitleBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.diy_center_group, "field 'scrollView'", ScrollView.class);
    target.mCenterImg = Utils.findRequiredViewAsType(source, R.id.diy_center_img, "field 'mCenterImg'",
                    SimpleDraweeView.class);
    target.mUnitDesc = Utils.findRequiredViewAsType(source, R.id.diy_unit_desc, "field 'mUnitDesc'", TextView.class);
    target.mUnitExplain = Utils.findRequiredViewAsType(source, R.id.diy_unit_explain, "field 'mUnitExplain'",
                    TextView.class);
    target.mLowTv = Utils.findRequiredViewAsType(source, R.id.diy_low_tv, "field 'mLowTv'", TextView.class);
    target.mMiddleTv = Utils.findRequiredViewAsType(source, R.id.diy_middle_tv, "field 'mMiddleTv'", TextView.class);
    target.mFestTv = Utils.findRequiredViewAsType(source, R.id.diy_fest_tv, "field 'mFestTv'", TextView.class);
    target.mLowGroup = Utils.findRequiredViewAsType(source, R.id.diy_low_group, "field 'mLowGroup'",
                    RelativeLayout.class);
    target.mMiddleGroup = Utils.findRequiredViewAsType(source, R.id.diy_middle_group, "field 'mMiddleGroup'",
                    RelativeLayout.class);
    target.mFestGroup = Utils.findRequiredViewAsType(source, R.id.diy_fest_group, "field 'mFestGroup'",
                    RelativeLayout.class);
    // Looked up first as a plain View because the same view both fills a field and receives a
    // listener, and castView then checks its type.
    view = Utils.findRequiredView(source, R.id.diy_gas_edit, "field 'mGasEdit' and method 'onViewClicked'");
    target.mGasEdit = Utils.castView(view, R.id.diy_gas_edit, "field 'mGasEdit'", EditText.class);
    gasEditView = view;
    // Rapid repeated clicks are suppressed by the debouncing listener before doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners call the same method, so the activity must branch on v's id to tell the
        // gas field from the confirm button.
        target.onViewClicked(v);
      }
    });
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.diy_money, "field 'mMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.diy_sure_btn, "field 'mSureBtn' and method 'onViewClicked'");
    target.mSureBtn = Utils.castView(view, R.id.diy_sure_btn, "field 'mSureBtn'", TextView.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLowUnit = Utils.findRequiredViewAsType(source, R.id.diy_low_unit, "field 'mLowUnit'", TextView.class);
    target.mMiddleUnit = Utils.findRequiredViewAsType(source, R.id.diy_middle_unit, "field 'mMiddleUnit'",
                    TextView.class);
    target.mFestUnit = Utils.findRequiredViewAsType(source, R.id.diy_fest_unit, "field 'mFestUnit'", TextView.class);
    target.mGasUnit = Utils.findRequiredViewAsType(source, R.id.diy_gas_unit, "field 'mGasUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiyGasActivity target = this.target;
    // A second call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mroot = null;
    target.mTitleBar = null;
    target.scrollView = null;
    target.mCenterImg = null;
    target.mUnitDesc = null;
    target.mUnitExplain = null;
    target.mLowTv = null;
    target.mMiddleTv = null;
    target.mFestTv = null;
    target.mLowGroup = null;
    target.mMiddleGroup = null;
    target.mFestGroup = null;
    target.mGasEdit = null;
    target.mMoney = null;
    target.mSureBtn = null;
    target.mLowUnit = null;
    target.mMiddleUnit = null;
    target.mFestUnit = null;
    target.mGasUnit = null;

    // Removing the listeners drops the anonymous classes that capture the target activity.
    gasEditView.setOnClickListener(null);
    gasEditView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
