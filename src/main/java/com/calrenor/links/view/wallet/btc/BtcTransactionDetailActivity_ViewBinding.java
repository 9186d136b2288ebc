/*
 * Fills BtcTransactionDetailActivity's nine annotated view fields with views looked up by id under
 * a root view, and nulls them again on unbind. Each lookup fails at once if a required view is
 * missing or has the wrong type.
 */
package com.calrenor.links.view.wallet.btc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class BtcTransactionDetailActivity_ViewBinding implements Unbinder {
  private BtcTransactionDetailActivity target;

  @UiThread
  public BtcTransactionDetailActivity_ViewBinding(BtcTransactionDetailActivity target) {
    // The window's decor view is the root, so this constructor needs the content view set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BtcTransactionDetailActivity_ViewBinding(BtcTransactionDetailActivity target, View source) {
    this.target = target;

    // Each call throws if the id is missing or the view's class does not match; the quoted string
    // names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.btc_transaction_title, "field 'mTitleBar'", TitleBar.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.btc_transaction_value, "field 'mValue'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.btc_transaction_type, "field 'mType'", TextView.class);
    target.mReceive = Utils.findRequiredViewAsType(source, R.id.btc_transaction_receive, "field 'mReceive'", TextView.class);
    target.mState = Utils.findRequiredViewAsType(source, R.id.btc_transaction_state, "field 'mState'", TextView.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.btc_transaction_account, "field 'mAccount'", TextView.class);
    target.mFee = Utils.findRequiredViewAsType(source, R.id.btc_transaction_fee, "field 'mFee'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.btc_transaction_time, "field 'mTime'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.btc_transaction_rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BtcTransactionDetailActivity target = this.target;
    // Calling unbind twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's view references after unbinding.
    target.mTitleBar = null;
    target.mValue = null;
    target.mType = null;
    target.mReceive = null;
    target.mState = null;
    target.mAccount = null;
    target.mFee = null;
    target.mTime = null;
    target.mRv = null;
  }
}
