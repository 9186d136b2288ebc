/*
 * Finds ConfirmActivity's views by id, stores them in the activity's fields, and sends clicks on
 * the account field and the next button to the activity's onViewClicked. The constructor has to
 * run on the UI thread after the layout is inflated, because every lookup is required and throws
 * if an id is missing or holds a view of another class. unbind undoes all of it, and it can be
 * called only once.
 */
package com.calrenor.links.view.mine.eos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class ConfirmActivity_ViewBinding implements Unbinder {
  private ConfirmActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view; the same view is also stored in
   * target.mAccountEdit.
   */
  private View accountEditView;

  private View nextBtnView;

  @UiThread
  public ConfirmActivity_ViewBinding(ConfirmActivity target) {
    // Searching from the decor view finds ids anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmActivity_ViewBinding(final ConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.confirm_root, "field 'root'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.confirm_title, "field 'mTitleBar'", TitleBar.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.confirm_account_desc, "field 'descTv'", TextView.class);
    // Finding and casting are split because the untyped view is needed both for the cast and for
    // keeping it for unbind.
    view = Utils.findRequiredView(source, R.id.confirm_account_edit, "field 'mAccountEdit' and method 'onViewClicked'");
    target.mAccountEdit = Utils.castView(view, R.id.confirm_account_edit, "field 'mAccountEdit'", EditText.class);
    accountEditView = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAccountGroup = Utils.findRequiredViewAsType(source, R.id.confirm_account_i, "field 'mAccountGroup'", LinearLayout.class);
    target.mAccountTv = Utils.findRequiredViewAsType(source, R.id.confirm_account_tv, "field 'mAccountTv'", TextView.class);
    target.mOwnerTv = Utils.findRequiredViewAsType(source, R.id.confirm_owner_edit, "field 'mOwnerTv'", TextView.class);
    target.mActiveEdit = Utils.findRequiredViewAsType(source, R.id.confirm_active_edit, "field 'mActiveEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm_next_btn, "field 'mNextBtn' and method 'onViewClicked'");
    target.mNextBtn = Utils.castView(view, R.id.confirm_next_btn, "field 'mNextBtn'", TextView.class);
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
    ConfirmActivity target = this.target;
    // target was set to null on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.mTitleBar = null;
    target.descTv = null;
    target.mAccountEdit = null;
    target.mAccountGroup = null;
    target.mAccountTv = null;
    target.mOwnerTv = null;
    target.mActiveEdit = null;
    target.mNextBtn = null;

    accountEditView.setOnClickListener(null);
    accountEditView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
