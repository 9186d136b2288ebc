/*
 * Looks up every view the send screen needs by resource id and stores each one in the matching
 * field of a SendActivity, then clears those same fields on unbind. The constructor fills the
 * fields in a fixed order from a single view tree. unbind is the only way back, and it nulls the
 * same set. The binding's one piece of state is the activity reference, which also records whether
 * the fields are still bound, so each binding can be released only once.
 */
package com.calrenor.links.view.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

/**
 * Implementing ButterKnife's Unbinder lets the caller keep this object as an Unbinder and release
 * the views later through that interface alone.
 */
public class SendActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared at the start of unbind, so null here means the fields
     * have already been released.
     */
    private SendActivity target;

    /**
     * Starts the search at the window's decor view, so it covers the whole window. The activity's
     * content view must already be set, or every required lookup below fails.
     */
    @UiThread
    public SendActivity_ViewBinding(SendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws IllegalStateException if the id is missing from source or the
     * view is not of the requested class. The message names the field through its description
     * string, so a layout change that drops or retypes one of these views fails here at bind time
     * rather than later as a null field.
     */
    @UiThread
    public SendActivity_ViewBinding(SendActivity target, View source) {
        // Assigned before any lookup. If a lookup throws, the constructor never returns a binding,
        // but any fields already assigned on the activity stay set.
        this.target = target;

        target.mroot = Utils.findRequiredViewAsType(source, R.id.send_root, "field 'mroot'", RelativeLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.send_titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mAddressEdit = Utils.findRequiredViewAsType(source, R.id.send_address_edit, "field 'mAddressEdit'", EditText.class);
        target.mAddressBook = Utils.findRequiredViewAsType(source, R.id.send_address_book, "field 'mAddressBook'", ImageView.class);
        target.mNumEdit = Utils.findRequiredViewAsType(source, R.id.send_num_edit, "field 'mNumEdit'", EditText.class);
        target.mNumAll = Utils.findRequiredViewAsType(source, R.id.send_num_all, "field 'mNumAll'", TextView.class);
        target.mChargeDiy = Utils.findRequiredViewAsType(source, R.id.send_charge_diy, "field 'mChargeDiy'", TextView.class);
        target.mChargeLow = Utils.findRequiredViewAsType(source, R.id.send_charge_low, "field 'mChargeLow'", RadioButton.class);
        target.mChargeMiddle = Utils.findRequiredViewAsType(source, R.id.send_charge_middle, "field 'mChargeMiddle'", RadioButton.class);
        target.mChargeHigh = Utils.findRequiredViewAsType(source, R.id.send_charge_high, "field 'mChargeHigh'", RadioButton.class);
        target.mChargeGroup = Utils.findRequiredViewAsType(source, R.id.send_charge_group, "field 'mChargeGroup'", RadioGroup.class);
        target.mChooseGroup = Utils.findRequiredViewAsType(source, R.id.send_charge_choose_group, "field 'mChooseGroup'", FrameLayout.class);
        target.mTextGroup = Utils.findRequiredViewAsType(source, R.id.send_charge_text_group, "field 'mTextGroup'", LinearLayout.class);
        target.mTotal = Utils.findRequiredViewAsType(source, R.id.send_total, "field 'mTotal'", TextView.class);
        target.mTotalUnit = Utils.findRequiredViewAsType(source, R.id.send_total_unit, "field 'mTotalUnit'", TextView.class);
        target.mSureBtn = Utils.findRequiredViewAsType(source, R.id.send_sure_btn, "field 'mSureBtn'", TextView.class);
        // The coin_detail ids are searched in the same tree as the send ids, so that tree must
        // contain both sets of views for binding to succeed.
        target.mName = Utils.findRequiredViewAsType(source, R.id.coin_detail_name, "field 'mName'", TextView.class);
        target.mNum = Utils.findRequiredViewAsType(source, R.id.coin_detail_num, "field 'mNum'", TextView.class);
        target.mMoney = Utils.findRequiredViewAsType(source, R.id.coin_detail_money, "field 'mMoney'", TextView.class);
        target.mUse = Utils.findRequiredViewAsType(source, R.id.coin_detail_use, "field 'mUse'", TextView.class);
        target.mUnit = Utils.findRequiredViewAsType(source, R.id.coin_detail_unit, "field 'mUnit'", TextView.class);
        target.mDetailHelp = Utils.findRequiredViewAsType(source, R.id.coin_detail_help, "field 'mDetailHelp'", ImageView.class);
        target.mRecord = Utils.findRequiredViewAsType(source, R.id.coin_detail_record, "field 'mRecord'", TextView.class);
        target.mTitleGroup = Utils.findRequiredViewAsType(source, R.id.send_title_group, "field 'mTitleGroup'", RelativeLayout.class);
        target.mNumMoney = Utils.findRequiredViewAsType(source, R.id.send_num_money, "field 'mNumMoney'", TextView.class);
        target.mChargeUnit = Utils.findRequiredViewAsType(source, R.id.send_charge_title, "field 'mChargeUnit'", TextView.class);
        target.mChargeHelp = Utils.findRequiredViewAsType(source, R.id.send_charge_help, "field 'mChargeHelp'", ImageView.class);
        target.mTotalMoney = Utils.findRequiredViewAsType(source, R.id.send_total_money, "field 'mTotalMoney'", TextView.class);
        target.mScroll = Utils.findRequiredViewAsType(source, R.id.send_center_scroll, "field 'mScroll'", ScrollView.class);
        target.mMemoGroup = Utils.findRequiredViewAsType(source, R.id.send_memo_group, "field 'mMemoGroup'", LinearLayout.class);

        target.mMemoEdit = Utils.findRequiredViewAsType(source, R.id.send_memo_edit, "field 'mMemoEdit'", EditText.class);

        target.mErcAlert = Utils.findRequiredViewAsType(source, R.id.send_trc_alert, "field 'mErcAlert'", TextView.class);
        target.mGasTotal = Utils.findRequiredViewAsType(source, R.id.send_gas_total, "field 'mGasTotal'", TextView.class);
        target.mHighCheck = Utils.findRequiredViewAsType(source, R.id.send_high_check, "field 'mHighCheck'", CheckBox.class);
        target.mGasPriceEdit = Utils.findRequiredViewAsType(source, R.id.gas_price_edit, "field 'mGasPriceEdit'", EditText.class);
        target.mGasLimitEdit = Utils.findRequiredViewAsType(source, R.id.gas_limit_edit, "field 'mGasLimitEdit'", EditText.class);
        target.mSixteenEdit = Utils.findRequiredViewAsType(source, R.id.send_sixteen_edit, "field 'mSixteenEdit'", EditText.class);
        target.mHighGroup = Utils.findRequiredViewAsType(source, R.id.send_high_group, "field 'mHighGroup'", LinearLayout.class);
        target.mHighCtrl = Utils.findRequiredViewAsType(source, R.id.send_high_ctrl, "field 'mHighCtrl'", RelativeLayout.class);
        // Uses the untyped lookup, so no cast is made and the mask can be any view class in the
        // layout; it is held as a plain View.
        target.viewMask = Utils.findRequiredView(source, R.id.send_view_mask, "field 'viewMask'");
        // The description strings only feed the exception text, so they should name the field they
        // sit beside for the error to point at the right place.
        target.mChargeTv = Utils.findRequiredViewAsType(source, R.id.send_keep_charge_edit,"field 'mChargeTv'",TextView.class);
        target.mChargeMoney = Utils.findRequiredViewAsType(source, R.id.send_keep_charge_money,"field 'mChargeMoney'",TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        SendActivity target = this.target;
        // A second call finds target already null and throws, so the guard relies on the clearing
        // on the next line happening on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the binding's own reference means a kept Unbinder no longer holds the activity
        // after release.
        this.target = null;

        // Each field assigned in the constructor is nulled here, so the activity stops holding its
        // views. A field added to the constructor without a matching line here would keep its view
        // referenced after unbind.
        target.mroot = null;
        target.mTitleBar = null;
        target.mAddressEdit = null;
        target.mAddressBook = null;
        target.mNumEdit = null;
        target.mNumAll = null;
        target.mChargeDiy = null;
        target.mChargeLow = null;
        target.mChargeMiddle = null;
        target.mChargeHigh = null;
        target.mChargeGroup = null;
        target.mChooseGroup = null;
        target.mTextGroup = null;
        target.mTotal = null;
        target.mTotalUnit = null;
        target.mSureBtn = null;
        target.mName = null;
        target.mNum = null;
        target.mMoney = null;
        target.mUse = null;
        target.mUnit = null;
        target.mDetailHelp = null;
        target.mRecord = null;
        target.mTitleGroup = null;
        target.mNumMoney = null;
        target.mChargeUnit = null;
        target.mChargeHelp = null;
        target.mTotalMoney = null;
        target.mScroll = null;
        target.mMemoGroup = null;
        target.mMemoEdit = null;
        target.mErcAlert = null;
        target.mGasTotal = null;
        target.mHighCheck = null;
        target.mGasPriceEdit = null;
        target.mGasLimitEdit = null;
        target.mSixteenEdit = null;
        target.mHighGroup = null;
        target.mHighCtrl = null;
        target.viewMask = null;
        target.mChargeTv = null;
        target.mChargeMoney = null;
    }
}
