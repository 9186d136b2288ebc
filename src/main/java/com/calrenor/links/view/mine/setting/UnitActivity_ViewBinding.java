/*
 * Assigns UnitActivity's seven view fields by finding their ids under the source view. It adds no
 * click listeners, since UnitActivity registers its own in initView. unbind clears those fields
 * once and throws IllegalStateException on a second call.
 */
package com.calrenor.links.view.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class UnitActivity_ViewBinding implements Unbinder {
  private UnitActivity target;

  @UiThread
  public UnitActivity_ViewBinding(UnitActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitActivity_ViewBinding(UnitActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type, and names the field
    // in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.unit_title, "field 'mTitleBar'", TitleBar.class);
    target.mCnyCb = Utils.findRequiredViewAsType(source, R.id.unit_cny_cb, "field 'mCnyCb'", CheckBox.class);
    target.mUsdCb = Utils.findRequiredViewAsType(source, R.id.unit_usd_cb, "field 'mUsdCb'", CheckBox.class);
    target.mEurCb = Utils.findRequiredViewAsType(source, R.id.unit_eur_cb, "field 'mEurCb'", CheckBox.class);
    target.mCnyGroup = Utils.findRequiredViewAsType(source, R.id.unit_cny_group, "field 'mCnyGroup'", RelativeLayout.class);
    target.mUsdGroup = Utils.findRequiredViewAsType(source, R.id.unit_usd_group, "field 'mUsdGroup'", RelativeLayout.class);
    target.mEurGroup = Utils.findRequiredViewAsType(source, R.id.unit_eur_group, "field 'mEurGroup'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references leaves the activity holding none of its views after unbind.
    target.mTitleBar = null;
    target.mCnyCb = null;
    target.mUsdCb = null;
    target.mEurCb = null;
    target.mCnyGroup = null;
    target.mUsdGroup = null;
    target.mEurGroup = null;
  }
}
