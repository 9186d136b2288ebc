/*
 * Connects a SearchActivity to its layout. The constructor finds the root, title bar, edit field,
 * cancel button, total label, list and empty-state view, and stores them in the activity's fields.
 * It gives the edit field, cancel button and email view debounced click listeners that all forward
 * to onViewClicked. Those three views are kept privately so unbind can detach their listeners.
 * unbind sets every bound field to null, and a second call throws.
 */
package com.calrenor.links.view.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    private View editView;
    private View cancelView;
    private View emailView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // The window's decor view is the search root, so the activity's layout must already be set
        // before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        // Each required lookup throws when its id is missing or the view has the wrong type, and
        // the quoted description names the field in the message.
        target.mroot = Utils.findRequiredViewAsType(source, R.id.search_root, "field 'mroot'", LinearLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'titleBar'", LinearLayout.class);
        // The edit field is both a bound field and a click target; the click is what brings the
        // keyboard back after it was hidden.
        View view = Utils.findRequiredView(source, R.id.search_edit, "field 'mEdit' and method 'onViewClicked'");
        target.mEdit = Utils.castView(view, R.id.search_edit, "field 'mEdit'", EditText.class);
        editView = view;
        // Debouncing ignores repeated taps until its posted reset runs, so a double tap on cancel
        // finishes the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_cancel, "field 'mCancel' and method 'onViewClicked'");
        target.mCancel = Utils.castView(view, R.id.search_cancel, "field 'mCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTotal = Utils.findRequiredViewAsType(source, R.id.search_total, "field 'mTotal'", TextView.class);
        target.mCoinRv = Utils.findRequiredViewAsType(source, R.id.search_coin_rv, "field 'mCoinRv'", RecyclerView.class);
        target.mNullContent = Utils.findRequiredViewAsType(source, R.id.search_null, "field 'mNullContent'", LinearLayout.class);
        // The email view has only a click binding, and onViewClicked reads its text from the view
        // it receives.
        view = Utils.findRequiredView(source, R.id.search_email, "method 'onViewClicked'");
        emailView = view;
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
        SearchActivity target = this.target;
        // Clearing target first makes a repeated unbind fail immediately instead of working on
        // nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mroot = null;
        target.titleBar = null;
        target.mEdit = null;
        target.mCancel = null;
        target.mTotal = null;
        target.mCoinRv = null;
        target.mNullContent = null;

        // Removing each listener drops its reference to the activity, so the views no longer keep
        // it reachable.
        editView.setOnClickListener(null);
        editView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        emailView.setOnClickListener(null);
        emailView = null;
    }
}
