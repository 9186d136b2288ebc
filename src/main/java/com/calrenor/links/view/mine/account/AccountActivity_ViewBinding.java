/*
 * Binds AccountActivity's eight view fields from a root view. Clicks on the earn, HD wallet and
 * record group views go through debouncing listeners to the activity's onViewClicked, which
 * switches on the clicked view's id. The clickable views are also kept here so unbind, which may
 * run once, can clear the activity's fields and then detach their listeners.
 */
package com.calrenor.links.view.mine.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class AccountActivity_ViewBinding implements Unbinder {
    private AccountActivity target;

    /**
     * Held separately because unbind nulls the activity's fields before removing listeners from
     * these views.
     */
    private View earnRedView;
    private View hdWalletView;
    private View bmGroupView;

    @UiThread
    public AccountActivity_ViewBinding(AccountActivity target) {
        // Binds against the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountActivity_ViewBinding(final AccountActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.account_title, "field 'mTitleBar'", TitleBar.class);
        target.mNum = Utils.findRequiredViewAsType(source, R.id.account_num, "field 'mNum'", TextView.class);
        target.mMoney = Utils.findRequiredViewAsType(source, R.id.account_money, "field 'mMoney'", TextView.class);
        // findRequiredView throws if the id is not found and castView throws if the type differs;
        // the message names both the field and the click method.
        view = Utils.findRequiredView(source, R.id.account_earn_red, "field 'mEarnRed' and method 'onViewClicked'");
        target.mEarnRed = Utils.castView(view, R.id.account_earn_red, "field 'mEarnRed'", TextView.class);
        earnRedView = view;
        // The debouncing listener drops clicks that arrive before the previous debounced click's
        // reset has run, so a quick double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_hd_wallet, "field 'mHdWallet' and method 'onViewClicked'");
        target.mHdWallet = Utils.castView(view, R.id.account_hd_wallet, "field 'mHdWallet'", TextView.class);
        hdWalletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two views only get fields, no listener.
        target.mBmNum = Utils.findRequiredViewAsType(source, R.id.account_bm_num, "field 'mBmNum'", TextView.class);
        target.mBmMoney = Utils.findRequiredViewAsType(source, R.id.account_bm_money, "field 'mBmMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.account_bm_group, "field 'mBmGroup' and method 'onViewClicked'");
        target.mBmGroup = Utils.castView(view, R.id.account_bm_group, "field 'mBmGroup'", RelativeLayout.class);
        bmGroupView = view;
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
        AccountActivity target = this.target;
        // Clearing target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mNum = null;
        target.mMoney = null;
        target.mEarnRed = null;
        target.mHdWallet = null;
        target.mBmNum = null;
        target.mBmMoney = null;
        target.mBmGroup = null;

        // Removing the listeners drops the anonymous listeners' hold on the activity.
        earnRedView.setOnClickListener(null);
        earnRedView = null;
        hdWalletView.setOnClickListener(null);
        hdWalletView = null;
        bmGroupView.setOnClickListener(null);
        bmGroupView = null;
    }
}
