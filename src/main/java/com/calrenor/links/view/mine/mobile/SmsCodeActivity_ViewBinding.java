/*
 * Connects SmsCodeActivity's annotated fields to the inflated views and sends clicks on the
 * six-digit view and the next button through debounced listeners to onViewClicked. unbind clears
 * the fields and listeners, and a second call throws.
 */
package com.calrenor.links.view.mine.mobile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.SixPwdView;
import com.calrenor.links.utils.customeview.TitleBar;

public class SmsCodeActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which marks the binding as cleared.
     */
    private SmsCodeActivity target;
    /**
     * The clickable views are kept so their listeners can be removed during unbind.
     */
    private View sixPwdView;
    private View nextBtnView;

    @UiThread
    public SmsCodeActivity_ViewBinding(SmsCodeActivity target) {
        // Without an explicit source view, lookups use the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmsCodeActivity_ViewBinding(final SmsCodeActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.sms_code_title, "field 'mTitleBar'", TitleBar.class);
        target.mCountryTv = Utils.findRequiredViewAsType(source, R.id.sms_code_country, "field 'mCountryTv'", TextView.class);
        target.mMobileTv = Utils.findRequiredViewAsType(source, R.id.sms_code_mobile, "field 'mMobileTv'", TextView.class);
        // The six-digit view is both a bound field and a click target. It is looked up once, then
        // cast to SixPwdView.
        view = Utils.findRequiredView(source, R.id.sms_code_six, "field 'mSix' and method 'onViewClicked'");
        target.mSix = Utils.castView(view, R.id.sms_code_six, "field 'mSix'", SixPwdView.class);
        sixPwdView = view;
        // Debouncing drops a click arriving while an earlier one is still being handled, so a
        // double tap on next sends one verify request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sms_code_next, "field 'mNextBtn' and method 'onViewClicked'");
        target.mNextBtn = Utils.castView(view, R.id.sms_code_next, "field 'mNextBtn'", TextView.class);
        nextBtnView = view;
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
        SmsCodeActivity target = this.target;
        // A repeated unbind fails here because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mCountryTv = null;
        target.mMobileTv = null;
        target.mSix = null;
        target.mNextBtn = null;

        // Removing listeners ends the views' reference to the activity through the forwarding
        // listeners.
        sixPwdView.setOnClickListener(null);
        sixPwdView = null;
        nextBtnView.setOnClickListener(null);
        nextBtnView = null;
    }
}
