/*
 * Connects CreateSignaturesWalletActivity to its layout. The constructor looks up each bound view
 * by id and stores it in the activity's field. For the eleven clickable ids, it installs a
 * listener that forwards the click to onViewClicked. Views that are both a field and a click
 * target are looked up once and used for both. Each clickable view is also kept here, so unbind
 * can detach its listener, clear the activity's view fields, and refuse to run a second time.
 */
package com.calrenor.links.view.wallet.btc;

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
import com.calrenor.links.utils.wheel.widget.WheelView;

public class CreateSignaturesWalletActivity_ViewBinding implements Unbinder {
    /**
     * Set to null at the start of unbind, which also marks the bindings as cleared.
     */
    private CreateSignaturesWalletActivity target;

    /**
     * These views are kept only so unbind can remove the listeners installed on them.
     */
    private View viewNameEdit;
    private View viewNickEdit;
    private View viewRemark;
    private View viewSure;
    private View viewAddressGroup;
    private View viewNameGroup;
    private View viewNickGroup;
    private View viewPeopleGroup;
    private View viewSignGroup;
    private View viewSignCancel;
    private View viewPeopleCancel;

    @UiThread
    public CreateSignaturesWalletActivity_ViewBinding(CreateSignaturesWalletActivity target) {
        // With no explicit source, ids are searched in the whole window through the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateSignaturesWalletActivity_ViewBinding(final CreateSignaturesWalletActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // quoted field description becomes part of that error message.
        target.mroot = Utils.findRequiredViewAsType(source, R.id.create_signatures_root, "field 'mroot'", RelativeLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.create_signatures_title, "field 'mTitleBar'", TitleBar.class);
        target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.create_signatures_address_tv, "field 'mAddressTv'", TextView.class);
        // The view is looked up once, then cast for the field; the same reference gets the click
        // listener below.
        view = Utils.findRequiredView(source, R.id.create_signatures_name_edit, "field 'mNameEdit' and method 'onViewClicked'");
        target.mNameEdit = Utils.castView(view, R.id.create_signatures_name_edit, "field 'mNameEdit'", EditText.class);
        viewNameEdit = view;
        // DebouncingOnClickListener ignores clicks that arrive before its re-enable has run on the
        // main thread, so a fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_signatures_nick_edit, "field 'mNickEdit' and method 'onViewClicked'");
        target.mNickEdit = Utils.castView(view, R.id.create_signatures_nick_edit, "field 'mNickEdit'", EditText.class);
        viewNickEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mPeopleTv = Utils.findRequiredViewAsType(source, R.id.create_signatures_people_tv, "field 'mPeopleTv'", TextView.class);
        target.mSignTv = Utils.findRequiredViewAsType(source, R.id.create_signatures_sign_tv, "field 'mSignTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.create_signatures_remark, "field 'mRemark' and method 'onViewClicked'");
        target.mRemark = Utils.castView(view, R.id.create_signatures_remark, "field 'mRemark'", EditText.class);
        viewRemark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The confirm button goes through the same debounced path, which helps keep a rapid double
        // tap from reaching onViewClicked twice.
        view = Utils.findRequiredView(source, R.id.create_signatures_sure, "field 'mSureBtn' and method 'onViewClicked'");
        target.mSureBtn = Utils.castView(view, R.id.create_signatures_sure, "field 'mSureBtn'", TextView.class);
        viewSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mPeopleGroup = Utils.findRequiredViewAsType(source, R.id.create_people_group, "field 'mPeopleGroup'", LinearLayout.class);
        target.mPeopleWheel = Utils.findRequiredViewAsType(source, R.id.create_people_wheel, "field 'mPeopleWheel'", WheelView.class);
        target.mSignGroup = Utils.findRequiredViewAsType(source, R.id.create_sign_group, "field 'mSignGroup'", LinearLayout.class);
        target.mSignWheel = Utils.findRequiredViewAsType(source, R.id.create_sign_wheel, "field 'mSignWheel'", WheelView.class);
        // The mask is bound as a plain View, so no cast is needed.
        target.viewMask = Utils.findRequiredView(source, R.id.create_signatures_mask, "field 'viewMask'");
        // The row views are bound only for their clicks and have no field in the activity.
        view = Utils.findRequiredView(source, R.id.create_signatures_address_group, "method 'onViewClicked'");
        viewAddressGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_signatures_name_group, "method 'onViewClicked'");
        viewNameGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_signatures_nick_group, "method 'onViewClicked'");
        viewNickGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_signatures_people_group, "method 'onViewClicked'");
        viewPeopleGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_signatures_sign_group, "method 'onViewClicked'");
        viewSignGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The cancel buttons sit inside the picker panels and close them through the same
        // onViewClicked switch.
        view = Utils.findRequiredView(source, R.id.create_sign_cancel, "method 'onViewClicked'");
        viewSignCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_people_cancel, "method 'onViewClicked'");
        viewPeopleCancel = view;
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
        // target is copied to a local and the field is cleared before any other work, so a second
        // call fails the check.
        CreateSignaturesWalletActivity target = this.target;
        // A second unbind throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The view fields are nulled so the activity no longer refers to its old views after
        // unbinding.
        target.mroot = null;
        target.mTitleBar = null;
        target.mAddressTv = null;
        target.mNameEdit = null;
        target.mNickEdit = null;
        target.mPeopleTv = null;
        target.mSignTv = null;
        target.mRemark = null;
        target.mSureBtn = null;
        target.mPeopleGroup = null;
        target.mPeopleWheel = null;
        target.mSignGroup = null;
        target.mSignWheel = null;
        target.viewMask = null;

        // Each anonymous listener captured target. Removing the listeners keeps a view that
        // outlives the unbind from still holding the activity.
        viewNameEdit.setOnClickListener(null);
        viewNameEdit = null;
        viewNickEdit.setOnClickListener(null);
        viewNickEdit = null;
        viewRemark.setOnClickListener(null);
        viewRemark = null;
        viewSure.setOnClickListener(null);
        viewSure = null;
        viewAddressGroup.setOnClickListener(null);
        viewAddressGroup = null;
        viewNameGroup.setOnClickListener(null);
        viewNameGroup = null;
        viewNickGroup.setOnClickListener(null);
        viewNickGroup = null;
        viewPeopleGroup.setOnClickListener(null);
        viewPeopleGroup = null;
        viewSignGroup.setOnClickListener(null);
        viewSignGroup = null;
        viewSignCancel.setOnClickListener(null);
        viewSignCancel = null;
        viewPeopleCancel.setOnClickListener(null);
        viewPeopleCancel = null;
    }
}
