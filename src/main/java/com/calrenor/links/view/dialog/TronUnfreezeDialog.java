/*
 * Bottom dialog for unfreezing a Tron resource. The bandwidth radio chooses between the account's
 * net and energy frozen amounts, and the amount field shows the chosen one divided by 10^6.
 * Confirm checks that something is frozen for that resource and passes the listener only the
 * resource name; the amount text is not sent. Closing hides the soft keyboard first.
 */
package com.calrenor.links.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.calrenor.links.R;
import com.calrenor.links.base.LoadingDialog;
import com.calrenor.links.model.bean.TrxAccountInfoResponse;
import com.calrenor.links.utils.ToastUtils;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Tron 解冻对话框
 */

public class TronUnfreezeDialog extends LoadingDialog {

    private RadioButton bandwidthRadio;
    private EditText amountInput;

    private UnfreezeListener listener;
    private TrxAccountInfoResponse accountInfo;

    public TronUnfreezeDialog(@NonNull Activity activity, TrxAccountInfoResponse accountInfo, @NonNull UnfreezeListener listener) {
        super(activity, R.style.BottomSlideDialog);
        this.accountInfo = accountInfo;
        this.listener = listener;

        this.setOwnerActivity(activity);
        this.setFullWidth(true);
        this.setFullHeight(true);
        this.setContentView(R.layout.dialog_tron_unfreeze);
        this.applyWindowSize();
    }

    private void applyWindowSize() {
        findViewById(R.id.layout_dialog_tron_unfreeze_root).setOnClickListener(this::onRootClick);
        findViewById(R.id.layout_dialog_tron_unfreeze_bg).setOnClickListener(TronUnfreezeDialog::onBgClick);

        amountInput = findViewById(R.id.edit_text_dialog_tron_unfreeze);
        this.bandwidthRadio = findViewById(R.id.radio_text_dialog_tron_unfreeze_bandwith);
        // The listener is attached before setChecked(true), so if that call changes the state, the
        // amount field is filled with the bandwidth amount straight away.
        bandwidthRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onResourceChecked(buttonView, isChecked));
        bandwidthRadio.setChecked(true);

        findViewById(R.id.text_dialog_tron_unfreeze_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.text_dialog_tron_unfreeze_confirm).setOnClickListener(this::onConfirmClick);
    }

    private void onRootClick(View v) {
        this.dismiss();
    }

    private void onResourceChecked(CompoundButton buttonView, boolean isChecked) {
        // Amounts arrive as integer strings: "2500000" divided by 10^6 shows as "2.5", and "0"
        // shows as "0". Unchecking the radio shows the energy amount.
        this.amountInput.setText(new BigDecimal(isChecked ? accountInfo.getFrozenForNet() : accountInfo.getFrozenForEnergy())
                .divide(new BigDecimal(Math.pow(10, 6))).stripTrailingZeros().toPlainString());
    }

    private void onCancelClick(View v) {
        this.dismiss();
    }

    private void onConfirmClick(View v) {
        boolean isBandwidth = bandwidthRadio.isChecked();
        // A zero or negative frozen amount for the chosen resource gives a toast and keeps the
        // dialog open.
        if (new BigInteger(isBandwidth ? accountInfo.getFrozenForNet() : accountInfo.getFrozenForEnergy()).compareTo(BigInteger.ZERO) <= 0) {
            ToastUtils.showSimpleToastRes(getOwnerActivity(), R.string.no_frozen_assets);
            return;
        }
        if (this.listener != null) {
            this.listener.onUnfreezeConfirmed(isBandwidth ? "BANDWIDTH" : "ENERGY");
        }
        this.dismiss();

    }

    private static void onBgClick(View v) {
        return;
    }

    @Override
    public void dismiss() {
        // Hides the keyboard using the input's window token before the window closes.
        InputMethodManager imm = (InputMethodManager) amountInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
        super.dismiss();
    }

    public interface UnfreezeListener {
        void onUnfreezeConfirmed(String resourceType);
    }
}
