/*
 * Binds the withdraw screen's views into fields of a WithDrawActivity, wires their click handling,
 * and undoes both on unbind. The constructor finds each view by id and casts it to the field's
 * type. Six of the views get a debouncing listener that forwards to the activity's onViewClicked,
 * and those six are also kept here so unbind can detach their listeners. unbind must run at most
 * once, after construction, and clears the activity's fields, this binding's view references and
 * the listeners.
 */
package com.calrenor.links.view.mine.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class WithDrawActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private WithDrawActivity target;

    /**
     * Kept only so unbind can remove the listener set in the constructor; the same holds for the
     * other five view fields.
     */
    private View viewNumEdit;

    private View viewSure;

    private View viewHelp;

    private View viewAll;

    private View viewAddressEdit;

    private View viewChoose;

    @UiThread
    public WithDrawActivity_ViewBinding(WithDrawActivity target) {
        // Uses the window's decor view as the search root, so every bound id must exist somewhere
        // in the activity's inflated window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithDrawActivity_ViewBinding(final WithDrawActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup: a missing id or a view of the wrong type throws with the quoted
        // description instead of leaving the field null.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.with_draw_title, "field 'mTitleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.with_draw_num, "field 'mNumEdit' and method 'onViewClicked'");
        target.mNumEdit = Utils.castView(view, R.id.with_draw_num, "field 'mNumEdit'", EditText.class);
        viewNumEdit = view;
        // All six clickable views share target.onViewClicked, so the activity must tell them apart
        // by the view's id; the debouncing base class drops further clicks until the first one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.with_draw_sure, "field 'mSure' and method 'onViewClicked'");
        target.mSure = Utils.castView(view, R.id.with_draw_sure, "field 'mSure'", TextView.class);
        viewSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mBmNum = Utils.findRequiredViewAsType(source, R.id.with_draw_bm, "field 'mBmNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.with_draw_help, "field 'mHelp' and method 'onViewClicked'");
        target.mHelp = Utils.castView(view, R.id.with_draw_help, "field 'mHelp'", ImageView.class);
        viewHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.with_draw_all, "field 'mAll' and method 'onViewClicked'");
        target.mAll = Utils.castView(view, R.id.with_draw_all, "field 'mAll'", TextView.class);
        viewAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.with_draw_address, "field 'mAddressEdit' and method 'onViewClicked'");
        target.mAddressEdit = Utils.castView(view, R.id.with_draw_address, "field 'mAddressEdit'", EditText.class);
        viewAddressEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.with_draw_choose, "field 'mChoose' and method 'onViewClicked'");
        target.mChoose = Utils.castView(view, R.id.with_draw_choose, "field 'mChoose'", TextView.class);
        viewChoose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The list view is bound but gets no click listener, so unbind only nulls it.
        target.mDrawRv = Utils.findRequiredViewAsType(source, R.id.with_draw_rv, "field 'mDrawRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithDrawActivity target = this.target;
        // A second unbind throws here instead of acting on fields that were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the other steps, so any later call sees the binding as released.
        this.target = null;

        target.mTitleBar = null;
        target.mNumEdit = null;
        target.mSure = null;
        target.mBmNum = null;
        target.mHelp = null;
        target.mAll = null;
        target.mAddressEdit = null;
        target.mChoose = null;
        target.mDrawRv = null;

        // Removing each listener drops the anonymous class that holds the final target, so these
        // views no longer keep the activity reachable.
        viewNumEdit.setOnClickListener(null);
        viewNumEdit = null;
        viewSure.setOnClickListener(null);
        viewSure = null;
        viewHelp.setOnClickListener(null);
        viewHelp = null;
        viewAll.setOnClickListener(null);
        viewAll = null;
        viewAddressEdit.setOnClickListener(null);
        viewAddressEdit = null;
        viewChoose.setOnClickListener(null);
        viewChoose = null;
    }
}
