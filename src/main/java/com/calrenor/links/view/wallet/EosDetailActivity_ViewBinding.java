/*
 * Connects an EosDetailActivity to its layout. The constructor finds the title bar and two text
 * views by id and stores them in the activity's fields. It also gives four views debounced click
 * listeners that all forward to the activity's single onViewClicked handler. The four clickable
 * views are kept in private fields so unbind can detach their listeners. unbind may run only once:
 * after it the activity's view fields are null, and a second call throws.
 */
package com.calrenor.links.view.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class EosDetailActivity_ViewBinding implements Unbinder {
    private EosDetailActivity target;

    /**
     * These hold the clicked views themselves, so unbind can clear the listeners even on the two
     * group views that have no matching field in the activity.
     */
    private View unbindView;
    private View nameView;
    private View managerGroupView;
    private View friendGroupView;

    @UiThread
    public EosDetailActivity_ViewBinding(EosDetailActivity target) {
        // The window's decor view is the search root, so the activity's content view must already
        // be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EosDetailActivity_ViewBinding(final EosDetailActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.eos_detail_title, "field 'mTitleBar'", TitleBar.class);
        // findRequiredView throws when the id is absent and puts this description in the message;
        // castView throws the same way on a type mismatch.
        View view = Utils.findRequiredView(source, R.id.eos_account_name, "field 'mName' and method 'onViewClicked'");
        target.mName = Utils.castView(view, R.id.eos_account_name, "field 'mName'", TextView.class);
        nameView = view;
        // The debouncing listener ignores further clicks until its posted reset runs, so a fast
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.eos_detail_unbind, "field 'mUnbind' and method 'onViewClicked'");
        target.mUnbind = Utils.castView(view, R.id.eos_detail_unbind, "field 'mUnbind'", TextView.class);
        unbindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The manager and friend groups have only a click binding, so onViewClicked has to tell
        // them apart by view id.
        view = Utils.findRequiredView(source, R.id.eos_manager_group, "method 'onViewClicked'");
        managerGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.eos_friend_group, "method 'onViewClicked'");
        friendGroupView = view;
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
        EosDetailActivity target = this.target;
        // target is cleared first, so a second unbind fails fast instead of touching views that
        // were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mName = null;
        target.mUnbind = null;

        // Removing each listener drops the anonymous class's reference to the activity, so these
        // views no longer keep it reachable.
        nameView.setOnClickListener(null);
        nameView = null;
        unbindView.setOnClickListener(null);
        unbindView = null;
        managerGroupView.setOnClickListener(null);
        managerGroupView = null;
        friendGroupView.setOnClickListener(null);
        friendGroupView = null;
    }
}
