/*
 * Connects the five result-screen views to SendResultActivity's fields by id and releases them on
 * unbind. The activity reference is the only state, and it records whether the fields are still
 * bound.
 */
package com.calrenor.links.view.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class SendResultActivity_ViewBinding implements Unbinder {
    private SendResultActivity target;

    @UiThread
    public SendResultActivity_ViewBinding(SendResultActivity target) {
        // Searches from the window's decor view, so the activity's content view must be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SendResultActivity_ViewBinding(SendResultActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException naming the field if the id is absent or the view is of
        // another class, so an incomplete layout fails at bind time.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.send_result_title, "field 'mTitleBar'", TitleBar.class);
        target.mCommitTime = Utils.findRequiredViewAsType(source, R.id.send_commit_time, "field 'mCommitTime'", TextView.class);
        target.mArriveTime = Utils.findRequiredViewAsType(source, R.id.send_arrive_time, "field 'mArriveTime'", TextView.class);
        target.mNumTv = Utils.findRequiredViewAsType(source, R.id.send_result_num, "field 'mNumTv'", TextView.class);
        target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.send_result_address, "field 'mAddressTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SendResultActivity target = this.target;
        // Only one unbind per binding; the reference is cleared next, so a second call throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls exactly the five fields assigned in the constructor, leaving the activity with no
        // view references from this binding.
        target.mTitleBar = null;
        target.mCommitTime = null;
        target.mArriveTime = null;
        target.mNumTv = null;
        target.mAddressTv = null;
    }
}
