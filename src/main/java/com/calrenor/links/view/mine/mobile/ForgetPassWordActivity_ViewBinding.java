/*
 * Connects ForgetPassWordActivity's annotated fields and click handler to the inflated views. The
 * constructor looks up each required view by id, casts it and stores it in the activity's field.
 * The country row and the sure button get debounced listeners that forward to onViewClicked.
 * unbind reverses this by clearing the fields and listeners, and it may run only once.
 */
package com.calrenor.links.view.mine.mobile;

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

public class ForgetPassWordActivity_ViewBinding implements Unbinder {
    /**
     * Serves as the bound activity and also as the unbound flag: unbind sets it to null, and a
     * second unbind then throws.
     */
    private ForgetPassWordActivity target;
    /**
     * The two clickable views are kept so unbind can remove their listeners after the activity's
     * fields are nulled.
     */
    private View chooseGroupView;
    private View sureBtnView;

    @UiThread
    public ForgetPassWordActivity_ViewBinding(ForgetPassWordActivity target) {
        // With no source view given, lookups run against the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPassWordActivity_ViewBinding(final ForgetPassWordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent from the layout or the view has
        // another type, so a layout change breaks binding at startup.
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.forget_phone_root, "field 'mRoot'", LinearLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.forget_phone_title, "field 'mTitleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.forget_choose_group, "field 'mChooseGroup' and method 'onViewClicked'");
        target.mChooseGroup = Utils.castView(view, R.id.forget_choose_group, "field 'mChooseGroup'", RelativeLayout.class);
        chooseGroupView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a double tap does not start the picker or send the request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mCountry = Utils.findRequiredViewAsType(source, R.id.forget_phone_country, "field 'mCountry'", TextView.class);
        target.mPhoneCode = Utils.findRequiredViewAsType(source, R.id.forget_phone_code, "field 'mPhoneCode'", TextView.class);
        target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.forget_phone_edit, "field 'mPhoneEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.forget_sure_btn, "field 'mSureBtn' and method 'onViewClicked'");
        target.mSureBtn = Utils.castView(view, R.id.forget_sure_btn, "field 'mSureBtn'", TextView.class);
        sureBtnView = view;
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
        ForgetPassWordActivity target = this.target;
        // Taking target into a local and then nulling the field makes a repeated unbind fail
        // immediately.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.mTitleBar = null;
        target.mChooseGroup = null;
        target.mCountry = null;
        target.mPhoneCode = null;
        target.mPhoneEdit = null;
        target.mSureBtn = null;

        // Detaching the listeners stops the views from holding the activity through the forwarding
        // lambdas after unbind.
        chooseGroupView.setOnClickListener(null);
        chooseGroupView = null;
        sureBtnView.setOnClickListener(null);
        sureBtnView = null;
    }
}
