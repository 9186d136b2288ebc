/*
 * Binds SafeLevelActivity's title bar and three RelativeLayout groups from a root view. Clicks on
 * each group go through a debouncing listener to the activity's onViewClicked, which gets the
 * clicked view so it can switch on its id. unbind reverses this once: it clears the activity's
 * fields, then detaches the listeners from the group views kept here.
 */
package com.calrenor.links.view.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class SafeLevelActivity_ViewBinding implements Unbinder {
    private SafeLevelActivity target;

    /**
     * Kept apart from the activity's fields because unbind nulls those first and still needs these
     * views to remove their click listeners.
     */
    private View oneGroupView;
    private View twoGroupView;
    private View threeGroupView;

    @UiThread
    public SafeLevelActivity_ViewBinding(SafeLevelActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SafeLevelActivity_ViewBinding(final SafeLevelActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.safe_level_title, "field 'mTitleBar'", TitleBar.class);
        // findRequiredView throws if the id is not found under source, and castView throws if the
        // view is not a RelativeLayout; the message string names the field and method for that
        // error.
        view = Utils.findRequiredView(source, R.id.safe_level_one_group, "field 'mOneGroup' and method 'onViewClicked'");
        target.mOneGroup = Utils.castView(view, R.id.safe_level_one_group, "field 'mOneGroup'", RelativeLayout.class);
        oneGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_level_two_group, "field 'mTwoGroup' and method 'onViewClicked'");
        target.mTwoGroup = Utils.castView(view, R.id.safe_level_two_group, "field 'mTwoGroup'", RelativeLayout.class);
        twoGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_level_three_group, "field 'mThreeGroup' and method 'onViewClicked'");
        target.mThreeGroup = Utils.castView(view, R.id.safe_level_three_group, "field 'mThreeGroup'", RelativeLayout.class);
        threeGroupView = view;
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
        SafeLevelActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mOneGroup = null;
        target.mTwoGroup = null;
        target.mThreeGroup = null;

        oneGroupView.setOnClickListener(null);
        oneGroupView = null;
        twoGroupView.setOnClickListener(null);
        twoGroupView = null;
        threeGroupView.setOnClickListener(null);
        threeGroupView = null;
    }
}
