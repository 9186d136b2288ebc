/*
 * Guards following and unfollowing a coin, reached either by a tap or by the CheckBox's own state
 * change. Unfollowing is refused while a balance is non-zero, and a refusal shows a toast. For
 * EOS, unfollowing the main "EOS" coin requires every coin in eosList to be zero. Following an EOS
 * coin while eosList holds one entry with no address shows the supplied dialog instead. When a
 * change is allowed, the box and Coin.is_focus both flip together and CoinCheckInterFace.checkCoin
 * reports the new state.
 */
package com.calrenor.links.view.listener;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.listener.interfaces.CoinCheckInterFace;

import java.math.BigDecimal;
import java.util.List;

/**
 * 币种关注事件
 */
public class CoinClickListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CoinCheckInterFace coinCheckInterFace;
    private Integer position;
    private Coin coin;
    private CheckBox checkBox;
    private Dialog dialog;
    /**
     * Coins checked together when the main EOS coin is unfollowed, and looked at to tell whether
     * an EOS address exists yet.
     */
    private List<Coin> eosList;

    public CoinClickListener(CoinCheckInterFace coinCheckInterFace, Integer position, Coin coin, CheckBox checkBox, Dialog dialog, List<Coin> eosList) {
        this.coinCheckInterFace = coinCheckInterFace;
        this.position = position;
        this.coin = coin;
        this.checkBox = checkBox;
        this.dialog = dialog;
        this.eosList = eosList;
    }

    @Override
    public void onClick(View v) {
        if (coin.getF_id() == 3) {//EOS
            if (coin.getIs_focus()) {//取消EOS关注
                if (coin.getCoinid().equals("EOS")) {//主币
                    // The first coin with a non-zero balance stops the unfollow. An empty list
                    // runs no check, so the unfollow goes ahead.
                    for (int i = 0; i < eosList.size(); i++) {
                        BigDecimal bigDecimal = new BigDecimal(eosList.get(i).getNum());
                        if (!WalletUtils.isZero(bigDecimal)) {
                            ToastUtils.showSimpleToastRes(BaseApplication.getInstance(), R.string.has_balance_not_cancel);
                            return;
                        }
                    }
                } else {//子币
                    BigDecimal bigDecimal = new BigDecimal(coin.getNum());
                    if (!WalletUtils.isZero(bigDecimal)) {
                        ToastUtils.showSimpleToastRes(BaseApplication.getInstance(), R.string.has_balance_not_cancel);
                        return;
                    }
                }
            } else {//关注EOS
                // Only the exact case of a single entry with an empty address shows the dialog;
                // two or more entries, or one with an address, let the follow proceed.
                if (eosList.size() == 1 && TextUtils.isEmpty(eosList.get(0).getAddress())) {
                    dialog.show();
                    return;
                }
            }
        } else {
            if (coin.getIs_focus()) {//取消其他链关注
                BigDecimal bigDecimal = new BigDecimal(coin.getNum());
                // The balance check comes first, so a non-zero ETH-GGC or ETH-GGT shows the
                // balance toast and not the can-not-cancel one.
                if (!WalletUtils.isZero(bigDecimal)) {
                    ToastUtils.showSimpleToastRes(BaseApplication.getInstance(), R.string.has_balance_not_cancel);
                    return;
                }
                if (coin.getCoinid().equals("ETH-GGC") || coin.getCoinid().equals("ETH-GGT")) {
                    ToastUtils.showSimpleToastRes(BaseApplication.getInstance(), R.string.can_not_cancel);
                    return;
                }
            }
        }
        // The box takes the opposite of the model flag and the model then copies the box. For
        // example, focus false gives box true, focus true and checkCoin(position, coin, true).
        checkBox.setChecked(!coin.getIs_focus());
        coin.setIs_focus(checkBox.isChecked());
        coinCheckInterFace.checkCoin(position, coin, checkBox.isChecked());
    }


    /**
     * Applies the same rules as onClick. Since the box has already toggled, each refusal also sets
     * it back to !isChecked; that change matches the model flag again and returns at once.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: the model is followed (true) and a refusal resets the box to true, so the
        // nested call sees true == true and stops.
        if (isChecked == coin.getIs_focus()) {
            return;
        }
        if (coin.getF_id() == 3) {//EOS
            if (coin.getIs_focus()) {//取消EOS关注
                if (coin.getCoinid().equals("EOS")) {//主币
                    for (int i = 0; i < eosList.size(); i++) {
                        BigDecimal bigDecimal = new BigDecimal(eosList.get(i).getNum());
                        if (!WalletUtils.isZero(bigDecimal)) {
                            ToastUtils.showSimpleToastRes(BaseApplication.getInstance(), R.string.has_balance_not_cancel);
                            checkBox.setChecked(!isChecked);
                            return;
                        }
                    }
                } else {//子币
                    BigDecimal bigDecimal = new BigDecimal(coin.getNum());
                    if (!WalletUtils.isZero(bigDecimal)) {
                        ToastUtils.showSimpleToastRes(BaseApplication.getInstance(), R.string.has_balance_not_cancel);
                        checkBox.setChecked(!isChecked);
                        return;
                    }
                }
            } else {//关注EOS
                if (eosList.size() == 1 && TextUtils.isEmpty(eosList.get(0).getAddress())) {
                    checkBox.setChecked(!isChecked);
                    dialog.show();
                    return;
                }
            }
        } else {
            if (coin.getIs_focus()) {//取消其他链关注
                BigDecimal bigDecimal = new BigDecimal(coin.getNum());
                if (!WalletUtils.isZero(bigDecimal)) {
                    ToastUtils.showSimpleToastRes(BaseApplication.getInstance(), R.string.has_balance_not_cancel);
                    checkBox.setChecked(!isChecked);
                    return;
                }
                if (coin.getCoinid().equals("ETH-GGC") || coin.getCoinid().equals("ETH-GGT")) {
                    ToastUtils.showSimpleToastRes(BaseApplication.getInstance(), R.string.can_not_cancel);
                    checkBox.setChecked(!isChecked);
                    return;
                }
            }
        }
        // Here isChecked already equals !focus, so this setChecked leaves the box unchanged and
        // only the model flag and the callback are updated.
        checkBox.setChecked(!coin.getIs_focus());
        coin.setIs_focus(checkBox.isChecked());
        coinCheckInterFace.checkCoin(position, coin, checkBox.isChecked());
    }
}
