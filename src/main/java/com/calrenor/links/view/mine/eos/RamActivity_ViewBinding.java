/*
 * Binds RamActivity's layout views into the activity's fields and sends clicks on four of them to
 * the activity's onViewClicked. The constructor looks up each view under a root view through
 * ButterKnife's Utils, which throws if a view is missing or has the wrong type. The four clickable
 * views are also kept in this object's own fields so that unbind can detach their listeners later.
 * unbind nulls every bound field on the activity and can run only once per binding.
 */
package com.calrenor.links.view.mine.eos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class RamActivity_ViewBinding implements Unbinder {
  private RamActivity target;

  /**
   * This and the next three fields hold the clickable views only so unbind can clear their
   * listeners; the activity's own fields are nulled before that happens.
   */
  private View numEditView;

  private View addressEditView;

  private View addressBookView;

  private View buyBtnView;

  @UiThread
  public RamActivity_ViewBinding(RamActivity target) {
    // Uses the window's decor view as the search root, so every id below must already be in the
    // window's hierarchy when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RamActivity_ViewBinding(final RamActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener; the view is found once,
    // then cast and stored.
    View view;
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.ram_root, "field 'mRoot'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.ram_title, "field 'mTitleBar'", TitleBar.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.ram_progress, "field 'mProgress'", ProgressBar.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.ram_progress_tv, "field 'mProgressTv'", TextView.class);
    target.mBuyRadio = Utils.findRequiredViewAsType(source, R.id.ram_buy_radio, "field 'mBuyRadio'", RadioButton.class);
    target.mSellRadio = Utils.findRequiredViewAsType(source, R.id.ram_sell_radio, "field 'mSellRadio'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.ram_radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mBalanceTv = Utils.findRequiredViewAsType(source, R.id.ram_balance_tv, "field 'mBalanceTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.ram_price_tv, "field 'mPriceTv'", TextView.class);
    target.mRamMax = Utils.findRequiredViewAsType(source, R.id.ram_max_num, "field 'mRamMax'", TextView.class);
    // The description names both the field and the method, so the error raised for a missing view
    // points at both uses.
    view = Utils.findRequiredView(source, R.id.ram_num_edit, "field 'mNumEdit' and method 'onViewClicked'");
    target.mNumEdit = Utils.castView(view, R.id.ram_num_edit, "field 'mNumEdit'", EditText.class);
    numEditView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on the field does not
    // call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four views share this single handler, so onViewClicked must tell them apart by the
        // id of the view it receives.
        target.onViewClicked(v);
      }
    });
    target.mNumKb = Utils.findRequiredViewAsType(source, R.id.ram_num_kb, "field 'mNumKb'", TextView.class);
    target.mNumTitle = Utils.findRequiredViewAsType(source, R.id.ram_num_title, "field 'mNumTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ram_address_edit, "field 'mAddressEdit' and method 'onViewClicked'");
    target.mAddressEdit = Utils.castView(view, R.id.ram_address_edit, "field 'mAddressEdit'", EditText.class);
    addressEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ram_address_book, "field 'mAddressBook' and method 'onViewClicked'");
    target.mAddressBook = Utils.castView(view, R.id.ram_address_book, "field 'mAddressBook'", ImageView.class);
    addressBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAddressGroup = Utils.findRequiredViewAsType(source, R.id.ram_address_group, "field 'mAddressGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ram_buy_btn, "field 'mBuyBtn' and method 'onViewClicked'");
    target.mBuyBtn = Utils.castView(view, R.id.ram_buy_btn, "field 'mBuyBtn'", TextView.class);
    buyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The mask is bound as a plain View with no cast, so any view type with this id is accepted.
    target.viewMask = Utils.findRequiredView(source, R.id.ram_view_mask, "field 'viewMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The binding is read into a local first because the field is cleared before the activity's
    // fields are nulled.
    RamActivity target = this.target;
    // A second call to unbind finds the target already null and throws instead of repeating the
    // cleanup.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRoot = null;
    target.mTitleBar = null;
    target.mProgress = null;
    target.mProgressTv = null;
    target.mBuyRadio = null;
    target.mSellRadio = null;
    target.mRadioGroup = null;
    target.mBalanceTv = null;
    target.mPriceTv = null;
    target.mRamMax = null;
    target.mNumEdit = null;
    target.mNumKb = null;
    target.mNumTitle = null;
    target.mAddressEdit = null;
    target.mAddressBook = null;
    target.mAddressGroup = null;
    target.mBuyBtn = null;
    target.viewMask = null;

    // Removing the listener drops the anonymous listener's reference to the activity, so the view
    // no longer keeps it reachable.
    numEditView.setOnClickListener(null);
    numEditView = null;
    addressEditView.setOnClickListener(null);
    addressEditView = null;
    addressBookView.setOnClickListener(null);
    addressBookView = null;
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
  }
}
