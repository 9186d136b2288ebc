/*
 * Wires TransactionDetailActivity's view fields to views found by id in a source view. The hash
 * and explorer-link views also get a shared click listener that calls the activity's
 * onViewClicked. The activity is held until unbind, which nulls every field it set and detaches
 * both listeners, so unbind must run at most once and after the constructor.
 */
package com.calrenor.links.view.wallet.transaction;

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

/**
 * Binds TransactionDetailActivity's fields and sends clicks on the hash and the explorer link to
 * onViewClicked.
 */
public class TransactionDetailActivity_ViewBinding implements Unbinder {
  private TransactionDetailActivity target;

  private View viewTransactionHash;

  private View viewTransactionJumpWeb;

  @UiThread
  public TransactionDetailActivity_ViewBinding(TransactionDetailActivity target) {
    // Binding from the activity alone searches its whole window through the decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionDetailActivity_ViewBinding(final TransactionDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing from the layout or has another view
    // type, instead of leaving a null field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.transaction_title, "field 'mTitleBar'", TitleBar.class);
    target.mMoneyTv = Utils.findRequiredViewAsType(source, R.id.transaction_money_tv, "field 'mMoneyTv'", TextView.class);
    target.mValueTv = Utils.findRequiredViewAsType(source, R.id.transaction_value_tv, "field 'mValueTv'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.transaction_type, "field 'mType'", TextView.class);
    target.mState = Utils.findRequiredViewAsType(source, R.id.transaction_state, "field 'mState'", TextView.class);
    target.mFromTitle = Utils.findRequiredViewAsType(source, R.id.transaction_from_title, "field 'mFromTitle'", TextView.class);
    target.mToTitle = Utils.findRequiredViewAsType(source, R.id.transaction_to_title, "field 'mToTitle'", TextView.class);
    target.mTo = Utils.findRequiredViewAsType(source, R.id.transaction_to, "field 'mTo'", TextView.class);
    target.mFrom = Utils.findRequiredViewAsType(source, R.id.transaction_from, "field 'mFrom'", TextView.class);
    target.mMemo = Utils.findRequiredViewAsType(source, R.id.transaction_memo, "field 'mMemo'", TextView.class);
    target.mFree = Utils.findRequiredViewAsType(source, R.id.transaction_free, "field 'mFree'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.transaction_time, "field 'mTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.transaction_hash, "field 'mHash' and method 'onViewClicked'");
    target.mHash = Utils.castView(view, R.id.transaction_hash, "field 'mHash'", TextView.class);
    // The clickable views are also kept here, because unbind nulls the activity's fields before it
    // detaches their listeners.
    viewTransactionHash = view;
    // The debouncing listener drops a click that lands while an earlier one is still being
    // handled. Both views call the same onViewClicked, so that method must tell them apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.transaction_jump_web, "field 'mJump' and method 'onViewClicked'");
    target.mJump = Utils.castView(view, R.id.transaction_jump_web, "field 'mJump'", TextView.class);
    viewTransactionJumpWeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMemoGroup = Utils.findRequiredViewAsType(source, R.id.transaction_memo_group, "field 'mMemoGroup'", RelativeLayout.class);
    target.mFeeGroup = Utils.findRequiredViewAsType(source, R.id.transaction_fee_group, "field 'mFeeGroup'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionDetailActivity target = this.target;
    // A second unbind throws instead of silently passing, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mMoneyTv = null;
    target.mValueTv = null;
    target.mType = null;
    target.mState = null;
    target.mFromTitle = null;
    target.mToTitle = null;
    target.mTo = null;
    target.mFrom = null;
    target.mMemo = null;
    target.mFree = null;
    target.mTime = null;
    target.mHash = null;
    target.mJump = null;
    target.mMemoGroup = null;
    target.mFeeGroup = null;

    // Removing the listeners drops the anonymous classes' hold on the activity through the
    // captured target.
    viewTransactionHash.setOnClickListener(null);
    viewTransactionHash = null;
    viewTransactionJumpWeb.setOnClickListener(null);
    viewTransactionJumpWeb = null;
  }
}
