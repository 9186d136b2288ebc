/*
 * Bottom dialog for choosing a Tron resource, bandwidth or energy, and an amount to freeze. It
 * shows the coin's balance and caps the typed amount at that balance. On confirm it hands the
 * listener the resource name and a positive whole-number amount, then closes. Closing hides the
 * soft keyboard first.
 */
package com.calrenor.links.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.base.LoadingDialog;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.TrxAccountInfoResponse;
import com.calrenor.links.utils.ToastUtils;

import java.math.BigDecimal;

/**
 * Tron 冻结资产对话框
 */

public class TronFreezeDialog extends LoadingDialog {

    private RadioButton bandwidthRadio;
    private EditText amountInput;

    private FreezeListener listener;
    private TrxAccountInfoResponse accountInfo;
    private Coin coin;

    public TronFreezeDialog(@NonNull Activity activity, TrxAccountInfoResponse accountInfo, Coin coin, FreezeListener listener) {
        super(activity, R.style.BottomSlideDialog);
        this.accountInfo = accountInfo;
        this.listener = listener;
        this.coin=coin;
        this.setOwnerActivity(activity);
        this.setFullWidth(true);
        this.setFullHeight(true);
        this.setContentView(R.layout.dialog_tron_freeze);
        this.applyWindowSize();
    }

    private void applyWindowSize() {
        findViewById(R.id.layout_dialog_tron_freeze_root).setOnClickListener(this::onRootClick);
        findViewById(R.id.layout_dialog_tron_freeze_bg).setOnClickListener(TronFreezeDialog::onBgClick);
        // coin.getNum() is parsed as a decimal and shown without trailing zeros, so "100.500"
        // shows as "100.5".
        String availableBalance = new BigDecimal(coin.getNum()).stripTrailingZeros().toPlainString();
        ((TextView) findViewById(R.id.text_dialog_tron_freeze_available_balance)).setText(availableBalance);
        bandwidthRadio = findViewById(R.id.radio_text_dialog_tron_freeze_bandwith);

        amountInput = findViewById(R.id.edit_text_dialog_tron_freeze);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount=s.toString();
                // Empty text, and text that BigDecimal rejects such as ".", are left as typed.
                if(!TextUtils.isEmpty(amount)){
                    BigDecimal maxFreeze=new BigDecimal(TronFreezeDialog.this.coin.getNum());
                    BigDecimal entered;
                    try {
                        entered=new BigDecimal(amount);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // An amount over the balance is replaced by the balance's integer part: with
                    // 100.5 available, typing 200 gives "100" and puts the cursor at the end. That
                    // setText reruns this watcher, which now sees 100 ≤ 100.5 and stops.
                    if(entered.compareTo(maxFreeze)>0){
                        amountInput.setText(maxFreeze.toBigInteger().toString());
                        amountInput.setSelection(amountInput.getText().toString().length());
                    }
                }
            }
        });

        findViewById(R.id.text_dialog_tron_freeze_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.text_dialog_tron_freeze_confirm).setOnClickListener(this::onConfirmClick);
    }

    private void onRootClick(View v) {
        this.dismiss();
    }

    private void onCancelClick(View v) {
        this.dismiss();
    }

    private void onConfirmClick(View v) {
        String amount = this.amountInput.getText().toString().trim();
        try {
            if (!amount.trim().isEmpty()) {
                // Integer.parseInt takes only whole numbers within int range, so "10.5" or
                // anything above Integer.MAX_VALUE throws, is caught and reaches the toast, as
                // zero and negative values do.
                int freezeValue = Integer.parseInt(amount);
                if (freezeValue > 0) {
                    if (this.listener != null) {
                        // The resource type comes from the bandwidth radio alone, so any other
                        // state sends "ENERGY". The listener runs before the dialog closes.
                        this.listener.onFreezeConfirmed(bandwidthRadio.isChecked() ? "BANDWIDTH" : "ENERGY", freezeValue);
                    }
                    this.dismiss();
                    return;
                }
            }
        } catch (Exception e) {
            // Ignored
        }
        ToastUtils.showSimpleToastRes(getContext(), R.string.invalid_freeze_value);
    }

    private static void onBgClick(View v) {
        return;
    }

    @Override
    public void show() {
        super.show();
        showKeyboardDelayed(amountInput);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard using the input's window token before the window is torn down.
        InputMethodManager imm = (InputMethodManager) amountInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
        super.dismiss();
    }

    public interface FreezeListener {
        void onFreezeConfirmed(String resourceType, int amount);
    }
}
