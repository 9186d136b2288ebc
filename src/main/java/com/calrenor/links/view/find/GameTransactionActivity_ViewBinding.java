/*
 * Connects GameTransactionActivity to its layout, filling its text views, groups and divider with
 * views found by id, and wires two clickable views to the activity's onViewClicked. The
 * game_diy_gas and game_sure_btn views are kept in fields so that unbind can remove their
 * listeners after clearing the activity's fields; unbind throws if it is called a second time.
 */
package com.calrenor.links.view.find;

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

public class GameTransactionActivity_ViewBinding implements Unbinder {
  private GameTransactionActivity target;

  private View diyGasView;

  private View sureBtnView;

  @UiThread
  public GameTransactionActivity_ViewBinding(GameTransactionActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameTransactionActivity_ViewBinding(final GameTransactionActivity target, View source) {
    this.target = target;

    // Reused for both clickable views: each one is found once, cast into its field and given a
    // listener.
    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.game_title, "field 'mTitleBar'", TitleBar.class);
    target.mKeyNum = Utils.findRequiredViewAsType(source, R.id.game_key_num, "field 'mKeyNum'", TextView.class);
    target.mEthNum = Utils.findRequiredViewAsType(source, R.id.game_eth_num, "field 'mEthNum'", TextView.class);
    target.mGasPrice = Utils.findRequiredViewAsType(source, R.id.game_gas_price, "field 'mGasPrice'", TextView.class);
    // The description names both the field and the method, and it appears in the exception if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.game_diy_gas, "field 'mDiyGas' and method 'onViewClicked'");
    target.mDiyGas = Utils.castView(view, R.id.game_diy_gas, "field 'mDiyGas'", TextView.class);
    diyGasView = view;
    // DebouncingOnClickListener ignores a second click that comes before the first one's posted
    // re-enable runs, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPayName = Utils.findRequiredViewAsType(source, R.id.game_pay_name, "field 'mPayName'", TextView.class);
    target.mPayAccount = Utils.findRequiredViewAsType(source, R.id.game_pay_account, "field 'mPayAccount'", TextView.class);
    target.mTotalNum = Utils.findRequiredViewAsType(source, R.id.game_total_num, "field 'mTotalNum'", TextView.class);
    target.mTotalMoney = Utils.findRequiredViewAsType(source, R.id.game_total_money, "field 'mTotalMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.game_sure_btn, "field 'mSureBtn' and method 'onViewClicked'");
    target.mSureBtn = Utils.castView(view, R.id.game_sure_btn, "field 'mSureBtn'", TextView.class);
    sureBtnView = view;
    // Same routing as game_diy_gas: both views share onViewClicked and pass themselves as its
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mKeyGroup = Utils.findRequiredViewAsType(source, R.id.game_key_group, "field 'mKeyGroup'", RelativeLayout.class);
    // Bound as a plain View, so no cast is applied.
    target.mKeyDiver = Utils.findRequiredView(source, R.id.game_key_diver, "field 'mKeyDiver'");
    target.mValueTitle = Utils.findRequiredViewAsType(source, R.id.game_value_title, "field 'mValueTitle'", TextView.class);
    target.mTotalTitle = Utils.findRequiredViewAsType(source, R.id.game_total_title, "field 'mTotalTitle'", TextView.class);
    target.mReceiveName = Utils.findRequiredViewAsType(source, R.id.game_receive_name, "field 'mReceiveName'", TextView.class);
    target.mReceiveAccount = Utils.findRequiredViewAsType(source, R.id.game_receive_account, "field 'mReceiveAccount'", TextView.class);
    target.mGasGroup = Utils.findRequiredViewAsType(source, R.id.game_gas_group, "field 'mGasGroup'", RelativeLayout.class);
    target.mRecGroup = Utils.findRequiredViewAsType(source, R.id.game_receive_group, "field 'mRecGroup'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GameTransactionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mKeyNum = null;
    target.mEthNum = null;
    target.mGasPrice = null;
    target.mDiyGas = null;
    target.mPayName = null;
    target.mPayAccount = null;
    target.mTotalNum = null;
    target.mTotalMoney = null;
    target.mSureBtn = null;
    target.mKeyGroup = null;
    target.mKeyDiver = null;
    target.mValueTitle = null;
    target.mTotalTitle = null;
    target.mReceiveName = null;
    target.mReceiveAccount = null;
    target.mGasGroup = null;
    target.mRecGroup = null;

    // Listeners are removed last; they hold the activity through the final target captured by the
    // constructor, so removing them releases it.
    diyGasView.setOnClickListener(null);
    diyGasView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
