/*
 * Wires PhoneBindActivity's eleven view fields to a view tree and sends clicks on the get button,
 * the submit button and the country row to onViewClicked. Lookups are by id and fail with an error
 * naming the field when the view is missing or has another type. The three clickable views are
 * kept in fields so unbind can detach their listeners after nulling the activity's fields. unbind
 * forgets the target first, so calling it twice throws.
 */
package com.calrenor.links.view.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class PhoneBindActivity_ViewBinding implements Unbinder {
  private PhoneBindActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View getBtnView;

  private View finishBtnView;

  private View chooseGroupView;

  @UiThread
  public PhoneBindActivity_ViewBinding(PhoneBindActivity target) {
    // Uses the activity's decor view as root, so any view in its window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneBindActivity_ViewBinding(final PhoneBindActivity target, View source) {
    this.target = target;

    View view;
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.bind_phone_root, "field 'mRoot'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.bind_phone_title, "field 'mTitleBar'", TitleBar.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.bind_phone_edit, "field 'mPhoneEdit'", EditText.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.bind_phone_number, "field 'mPhoneNumber'", TextView.class);
    target.mVcodeEdit = Utils.findRequiredViewAsType(source, R.id.bind_vcode_edit, "field 'mVcodeEdit'", EditText.class);
    // The lookup is split into findRequiredView and castView so the untyped view can take the
    // listener and be stored. The description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.bind_phone_get, "field 'mGetBtn' and method 'onViewClicked'");
    target.mGetBtn = Utils.castView(view, R.id.bind_phone_get, "field 'mGetBtn'", TextView.class);
    getBtnView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable posted to
    // the main thread runs, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_sure_btn, "field 'mFinishBtn' and method 'onViewClicked'");
    target.mFinishBtn = Utils.castView(view, R.id.bind_sure_btn, "field 'mFinishBtn'", TextView.class);
    finishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCountry = Utils.findRequiredViewAsType(source, R.id.bind_phone_country, "field 'mCountry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_choose_group, "field 'mChooseGroup' and method 'onViewClicked'");
    target.mChooseGroup = Utils.castView(view, R.id.bind_choose_group, "field 'mChooseGroup'", RelativeLayout.class);
    chooseGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCode = Utils.findRequiredViewAsType(source, R.id.bind_phone_code, "field 'mCode'", TextView.class);
    target.mPhoneGroup = Utils.findRequiredViewAsType(source, R.id.bind_phone_group, "field 'mPhoneGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneBindActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind fails here instead of working
    // on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mTitleBar = null;
    target.mPhoneEdit = null;
    target.mPhoneNumber = null;
    target.mVcodeEdit = null;
    target.mGetBtn = null;
    target.mFinishBtn = null;
    target.mCountry = null;
    target.mChooseGroup = null;
    target.mCode = null;
    target.mPhoneGroup = null;

    // Detaching the listeners drops the references to the activity that they hold through the
    // captured target.
    getBtnView.setOnClickListener(null);
    getBtnView = null;
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
    chooseGroupView.setOnClickListener(null);
    chooseGroupView = null;
  }
}
