/*
 * Connects UpdatePwdActivity's annotated fields to the inflated views. The password field and
 * finish button get debounced listeners that forward to onViewClicked. The root, title bar and
 * keyboard view are bound as fields only. unbind nulls every field and detaches both listeners,
 * and a second call throws.
 */
package com.calrenor.links.view.mine.mobile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.wallet.pin.PasswordEntryKeyboardView;

public class UpdatePwdActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private UpdatePwdActivity target;
    /**
     * The two click targets are kept so unbind can remove their listeners.
     */
    private View pwdEditView;
    private View finishBtnView;

    @UiThread
    public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
        // Without a source view, ids are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
        this.target = target;

        View view;
        target.root = Utils.findRequiredViewAsType(source, R.id.update_pwd_root, "field 'root'", RelativeLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.update_pwd_title, "field 'mTitleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.update_pwd_password, "field 'mPwdEdit' and method 'onViewClicked'");
        target.mPwdEdit = Utils.castView(view, R.id.update_pwd_password, "field 'mPwdEdit'", EditText.class);
        pwdEditView = view;
        // Debouncing drops a click that arrives while an earlier one is still being handled, so a
        // double tap on finish calls onEntered once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.update_pwd_finish, "field 'mFinishBtn' and method 'onViewClicked'");
        target.mFinishBtn = Utils.castView(view, R.id.update_pwd_finish, "field 'mFinishBtn'", TextView.class);
        finishBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The keyboard view is bound without a click listener. Its input reaches the activity
        // through the listener set in initView.
        target.mKv = Utils.findRequiredViewAsType(source, R.id.update_pwd_kv, "field 'mKv'", PasswordEntryKeyboardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdatePwdActivity target = this.target;
        // A second unbind fails here because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.mTitleBar = null;
        target.mPwdEdit = null;
        target.mFinishBtn = null;
        target.mKv = null;

        // Detaching listeners stops the views from holding the activity after unbind.
        pwdEditView.setOnClickListener(null);
        pwdEditView = null;
        finishBtnView.setOnClickListener(null);
        finishBtnView = null;
    }
}
