/*
 * Connects SmsLoginActivity's annotated fields to the views in its layout and routes clicks on
 * five of them to onViewClicked. The constructor finds each id, casts it to the field's type and
 * keeps the clickable views, so unbind can detach their listeners. unbind then nulls every bound
 * field and may run only once per binding.
 */
package com.calrenor.links.view.login;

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

public class SmsLoginActivity_ViewBinding implements Unbinder {
    private SmsLoginActivity target;

    /**
     * Kept so unbind can remove the click listeners after the activity's fields have been nulled.
     */
    private View viewChooseGroup;
    private View viewPhoneEdit;
    private View viewVcodeEdit;
    private View viewGetBtn;
    private View viewSureBtn;

    @UiThread
    public SmsLoginActivity_ViewBinding(SmsLoginActivity target) {
        // With no explicit root, the whole window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmsLoginActivity_ViewBinding(final SmsLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field if the id is
        // missing or has another type, so a layout change fails here at binding rather than later.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.sms_login_title, "field 'mTitleBar'", TitleBar.class);
        target.mCountry = Utils.findRequiredViewAsType(source, R.id.sms_login_country, "field 'mCountry'"  , TextView.class);
        view = Utils.findRequiredView(source, R.id.sms_choose_group, "field 'mChooseGroup' and method 'onViewClicked'");
        target.mChooseGroup = Utils.castView(view, R.id.sms_choose_group , "field 'mChooseGroup'" , RelativeLayout.class);
        viewChooseGroup = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread has handled
        // the previous one, so a double tap on get-code or login reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.onViewClicked(view1);
            }
        });
        target.mCode = Utils.findRequiredViewAsType(source, R.id.sms_login_code, "field 'mCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sms_phone_edit, "field 'mPhoneEdit' and method 'onViewClicked'");
        target.mPhoneEdit = Utils.castView(view, R.id.sms_phone_edit, "field 'mPhoneEdit'", EditText.class);
        viewPhoneEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.onViewClicked(view1);
            }
        });
        view = Utils.findRequiredView(source, R.id.sms_vcode_edit, "field 'mVcodeEdit' and method 'onViewClicked'");
        target.mVcodeEdit = Utils.castView(view, R.id.sms_vcode_edit, "field 'mVcodeEdit'", EditText.class);
        viewVcodeEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.onViewClicked(view1);
            }
        });
        view = Utils.findRequiredView(source, R.id.sms_login_get, "field 'mGetBtn' and method 'onViewClicked'");
        target.mGetBtn = Utils.castView(view, R.id.sms_login_get, "field 'mGetBtn'", TextView.class);
        viewGetBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.onViewClicked(view1);
            }
        });
        view = Utils.findRequiredView(source, R.id.sms_login_btn, "field 'mSureBtn' and method 'onViewClicked'");
        target.mSureBtn = Utils.castView(view, R.id.sms_login_btn, "field 'mSureBtn'", TextView.class);
        viewSureBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.onViewClicked(view1);
            }
        });
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.sms_login_root, "field 'mRoot'", LinearLayout.class);
        target.mPhoneGroup = Utils.findRequiredViewAsType(source, R.id.sms_phone_group, "field 'mPhoneGroup'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmsLoginActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mCountry = null;
        target.mChooseGroup = null;
        target.mCode = null;
        target.mPhoneEdit = null;
        target.mVcodeEdit = null;
        target.mGetBtn = null;
        target.mSureBtn = null;
        target.mRoot = null;
        target.mPhoneGroup = null;

        // The listeners are removed so the views no longer hold the activity through the anonymous
        // listener classes.
        viewChooseGroup.setOnClickListener(null);
        viewChooseGroup = null;
        viewPhoneEdit.setOnClickListener(null);
        viewPhoneEdit = null;
        viewVcodeEdit.setOnClickListener(null);
        viewVcodeEdit = null;
        viewGetBtn.setOnClickListener(null);
        viewGetBtn = null;
        viewSureBtn.setOnClickListener(null);
        viewSureBtn = null;
    }
}
