/*
 * Connects the registration screen's layout views to fields of a RegisterActivity and routes
 * clicks on six of them to its single onViewClicked handler. The constructor looks up each view by
 * id under a root view, casts it, stores it on the activity, and for clickable views also keeps
 * the view here and attaches a debouncing click listener. unbind reverses this: it nulls the
 * activity's fields, detaches those listeners, and may be called only once per binding. The fields
 * it fills and the handler it calls are declared on the activity and must stay in step with these
 * lookups.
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
import com.calrenor.links.view.wallet.pin.PasswordEntryKeyboardView;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is how unbind detects that it has
     * already run.
     */
    private RegisterActivity target;

    /**
     * Only the six views that get click listeners are kept here, so unbind can detach those
     * listeners; views bound without a listener are reached only through the activity's fields.
     */
    private View pwdEditView;
    private View sureBtnView;
    private View chooseGroupView;
    private View phoneEditView;
    private View vcodeEditView;
    private View phoneGetView;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Without an explicit root, views are searched for under the window's decor view, which
        // holds the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if the id is not in the layout or the
        // view is not of the given class; the quoted text names the field in that error message.
        target.mroot = Utils.findRequiredViewAsType(source, R.id.register_root, "field 'mroot'", RelativeLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.register_title, "field 'mTitleBar'", TitleBar.class);
        View view;
        // Each clickable view follows the same four steps: find, cast to the field type, remember
        // for unbind, attach a listener. All six listeners call the same onViewClicked, so the
        // activity must branch on the view's id.
        view = Utils.findRequiredView(source, R.id.register_pwd_edit, "field 'mPwdEdit' and method 'onViewClicked'");
        target.mPwdEdit = Utils.castView(view, R.id.register_pwd_edit, "field 'mPwdEdit'", EditText.class);
        pwdEditView = view;
        // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled on the
        // main thread, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_sure_btn, "field 'mSureBtn' and method 'onViewClicked'");
        target.mSureBtn = Utils.castView(view, R.id.register_sure_btn, "field 'mSureBtn'", TextView.class);
        sureBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The keyboard view, country label and phone code label are bound as fields only; taps on
        // them never reach onViewClicked.
        target.mKv = Utils.findRequiredViewAsType(source, R.id.register_kv, "field 'mKv'", PasswordEntryKeyboardView.class);
        target.mCountry = Utils.findRequiredViewAsType(source, R.id.register_phone_country, "field 'mCountry'", TextView.class);
        view = Utils.findRequiredView(source, R.id.register_choose_group, "field 'mChooseGroup' and method 'onViewClicked'");
        target.mChooseGroup = Utils.castView(view, R.id.register_choose_group, "field 'mChooseGroup'", RelativeLayout.class);
        chooseGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mPhoneCode = Utils.findRequiredViewAsType(source, R.id.register_phone_code, "field 'mPhoneCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.register_phone_edit, "field 'mPhoneEdit' and method 'onViewClicked'");
        target.mPhoneEdit = Utils.castView(view, R.id.register_phone_edit, "field 'mPhoneEdit'", EditText.class);
        phoneEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_vcode_edit, "field 'mVcodeEdit' and method 'onViewClicked'");
        target.mVcodeEdit = Utils.castView(view, R.id.register_vcode_edit, "field 'mVcodeEdit'", EditText.class);
        vcodeEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_phone_get, "field 'mPhoneGet' and method 'onViewClicked'");
        target.mPhoneGet = Utils.castView(view, R.id.register_phone_get, "field 'mPhoneGet'", TextView.class);
        phoneGetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mInviteEdit = Utils.findRequiredViewAsType(source, R.id.register_invite_edit, "field 'mInviteEdit'", EditText.class);
        target.mPhoneGroup = Utils.findRequiredViewAsType(source, R.id.register_phone_group, "field 'mPhoneGroup'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind on the same binding throws instead of silently repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields leaves the activity with no references to views after unbind; any
        // code reading them afterwards sees null.
        target.mroot = null;
        target.mTitleBar = null;
        target.mPwdEdit = null;
        target.mSureBtn = null;
        target.mKv = null;
        target.mCountry = null;
        target.mChooseGroup = null;
        target.mPhoneCode = null;
        target.mPhoneEdit = null;
        target.mVcodeEdit = null;
        target.mPhoneGet = null;
        target.mInviteEdit = null;
        target.mPhoneGroup = null;

        // Each anonymous listener holds the activity, so detaching them drops the view-to-activity
        // reference along with this binding's own reference to the view.
        pwdEditView.setOnClickListener(null);
        pwdEditView = null;
        sureBtnView.setOnClickListener(null);
        sureBtnView = null;
        chooseGroupView.setOnClickListener(null);
        chooseGroupView = null;
        phoneEditView.setOnClickListener(null);
        phoneEditView = null;
        vcodeEditView.setOnClickListener(null);
        vcodeEditView = null;
        phoneGetView.setOnClickListener(null);
        phoneGetView = null;
    }
}
