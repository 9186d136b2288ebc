/*
 * Lets the user page through words shown on the device, then sets a PIN and locks the card. Prev
 * and next call setFlagOff and setFlagOn, which share one callback field; on 0x6D83 that callback
 * also enables the done button. Done runs clearRecord, then a set-PIN dialog and a confirm dialog
 * that loop back on a mismatch. A confirmed PIN calls lockCard and then
 * BleWalletHelper.initializeBleWallet. showHint and showError keep the hint and error labels
 * mutually exclusive.
 */
package com.calrenor.links.view.ble;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravidor.ble.BleManager;
import com.bravidor.device.BleCallback;
import com.bravidor.device.BravidorDevice;
import com.calrenor.links.R;
import com.calrenor.links.utils.BleWalletHelper;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.dialog.BlePinValidationDialog;

public class BLESecureWordsTranscribingActivity extends BLEActivity {

    private Button doneButton;
    private TextView hintText;
    private TextView errorText;
    /**
     * Holds onDisconnectFinished as the shared reply handler for both paging calls; it is assigned
     * in initListener.
     */
    private BleCallback<Void> callback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ble_secure_words_transcribing;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar((TitleBar) findViewById(R.id.title_ble_secure_words_transcribing), R.string.transcribing_secure_words);
        findViewById(R.id.button_ble_secure_words_transcribing_prev).setOnClickListener(this::onPrevClick);
        findViewById(R.id.button_ble_secure_words_transcribing_next).setOnClickListener(this::onNextClick);

        hintText = (TextView) findViewById(R.id.text_ble_secure_words_transcribing_hint);
        errorText = (TextView) findViewById(R.id.text_ble_secure_words_transcribing_error);
        doneButton = (Button) findViewById(R.id.button_ble_secure_words_transcribing_done);
        // Done starts the PIN sequence through onBackClicked; enableDone is the only code here
        // that enables the button.
        doneButton.setOnClickListener(this::onBackClicked);
        showHint();
    }

    @Override
    public void initListener() {
        callback = this::onDisconnectFinished;
    }

    private void onPrevClick(View view) {
        requestPrevious();
    }

    private void onNextClick(View view) {
        requestNext();
    }

    private void onBackClicked(View view) {
        startVerify();
    }

    /**
     * Starts the verify sequence with clearRecord; the loading shown here is hidden in
     * onStartResult.
     */
    private void startVerify() {
        if (!BleManager.getInstance().isReady()) {
            showError(R.string.error_operation_time_out);
            return;
        }

        showLoading("");
        BleManager.getInstance().getDevice().clearRecord(this::onStartResult);
    }

    private void onStartResult(int status, int sw, Void v) {
        hideLoading();

        if (sw == 0x9000) {
            showHint();
            showConfirmDialog();
        } else {
            showError(R.string.error_operation_time_out);
        }
    }

    /**
     * First dialog, in set-PIN mode; its completion runs exitAfterDisconnect and its result goes
     * to onConfirmResult.
     */
    private void showConfirmDialog() {
        new BlePinValidationDialog(this)
                .enableSetPinMode()
                .setCompletion(this::exitAfterDisconnect)
                .showWithCallback(this::onConfirmResult);
    }

    private void onConfirmResult(int status, int sw, Void v) {
        // 0x9000 or 0x6D83 advance to the confirm dialog; any other code shows a toast with the
        // status word in hex, then the time-out error.
        if (sw == 0x9000 || sw == 0x6D83) {
            showPinDialog();
        } else {
            ToastUtils.showSimpleToast(this, String.format("confirmPIN result  : sw = 0x%x", sw));
            showError(R.string.error_operation_time_out);
        }
    }

    private void showPinDialog() {
        new BlePinValidationDialog(this)
                .enableSetPinMode()
                .setCompletion(this::exitAfterDisconnect)
                .setConfirmMode()
                .showWithCallback(this::onPinResult);
    }

    /**
     * 0x9000 keeps loading visible and locks the card. 0x6D83 shows the mismatch toast and reopens
     * the first dialog, so the pair repeats until the two entries agree.
     */
    private void onPinResult(int status, int sw, Void v) {
        if (sw == 0x9000) {
            showLoading("");
            submitTranscribe();
        } else if (sw == 0x6D83) {
            ToastUtils.showSimpleToastRes(this, R.string.error_diff_pin);
            showConfirmDialog();
        } else {
            showError(R.string.error_operation_time_out);
        }
    }

    /**
     * Loading from onPinResult is hidden here only when the manager is not ready; on success it
     * stays until initializeBleWallet takes over.
     */
    private void submitTranscribe() {
        if (!BleManager.getInstance().isReady()) {
            hideLoading();
            showError(R.string.error_operation_time_out);
            return;
        }

        BravidorDevice device = BleManager.getInstance().getDevice();
        // The lambda captures this device so the same instance is handed to initializeBleWallet.
        device.lockCard((status, sw, v) -> onSubmitResult(device, status, sw, v));
    }

    private void onSubmitResult(BravidorDevice device, int status, int sw, Void v) {
        if (sw == 0x9000) {
            showHint();
            BleWalletHelper.initializeBleWallet(this, device);
        } else {
            hideLoading();
            showError(R.string.error_operation_time_out);
        }
    }

    /**
     * Handles replies to both paging calls. 0x9000 only restores the hint; 0x6D83 also enables
     * done, so done opens up the first time a paging step returns that code.
     */
    private void onDisconnectFinished(int status, int sw, Void v) {
        hideLoading();

        if (sw == 0x9000) {
            showHint();
        } else if (sw == 0x6D83) {
            showHint();
            enableDone();
        } else {
            showError(R.string.error_operation_time_out);
        }
    }

    private void requestPrevious() {
        if (!BleManager.getInstance().isReady()) {
            showError(R.string.error_operation_time_out);
            return;
        }
        final BravidorDevice device = BleManager.getInstance().getDevice();
        showLoading("");
        // Prev and next differ only in which flag call they send; both replies arrive at the
        // shared callback.
        device.setFlagOff(callback);
    }

    private void requestNext() {
        if (!BleManager.getInstance().isReady()) {
            showError(R.string.error_operation_time_out);
            return;
        }
        BravidorDevice device = BleManager.getInstance().getDevice();
        showLoading("");
        device.setFlagOn(callback);
    }

    /**
     * The guard means the hint text is replaced only on the first 0x6D83; later ones leave it
     * unchanged.
     */
    private void enableDone() {
        if (!doneButton.isEnabled()) {
            doneButton.setEnabled(true);
            hintText.setText(R.string.ble_transcribing_done_hint);
        }
    }

    /**
     * The hint and error labels share space: each show method hides the other label.
     */
    private void showHint() {
        errorText.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
    }

    private void showError(@StringRes int resId) {
        hintText.setVisibility(View.GONE);
        errorText.setText(resId);
        errorText.setVisibility(View.VISIBLE);
    }

}
