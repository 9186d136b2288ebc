/*
 * Handles six-character code entry for several modes chosen by intent extras: create-or-revert
 * choice, revert, PIN verification, PIN change, or plain initialize. initListener picks the
 * startup call: a delayed readPinStatus for verification, unblock and two change dialogs for
 * change, otherwise activate through runCallback. A submitted code goes to writeRecord, which
 * leads to the transcribing screen, or to writeRecordPlain, which leads to word input. It can also
 * go to writeLabel, followed by a PIN dialog and createBleWallet. A 0x6982 reply restarts with
 * activate, and some 0x6983 replies open a PinDialog whose dismissal finishes the screen.
 */
package com.calrenor.links.view.ble;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravidor.ble.BleManager;
import com.bravidor.device.BleCallback;
import com.bravidor.device.BravidorDevice;
import com.bravidor.device.PinStatus;
import com.calrenor.links.R;
import com.calrenor.links.utils.BleWalletHelper;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.dialog.BlePinValidationDialog;
import com.calrenor.links.view.dialog.MessageDialog;
import com.calrenor.links.view.dialog.PinDialog;

import java.util.Timer;
import java.util.TimerTask;

public class BLEWalletInitializeActivity extends BLEActivity {

    /**
     * The code must have exactly this many characters; the text watcher and each submit path check
     * it.
     */
    private static final int PIN_LENGTH = 6;
    private Button doneButton;
    private Button createButton;
    private Button revertButton;
    private EditText authCodeInput;
    private TextView errorText;
    /**
     * Mode flags default to false and are set only from extras; where several are set, initData
     * and onDoneClick each test them in a fixed order and the first match wins.
     */
    private boolean isRevert;
    private boolean isCreateOrRevert;
    private boolean isVerifyPin;
    private boolean isChangePin;
    /**
     * Both callbacks are built lazily in startChangePin and reused on later calls.
     */
    private BleCallback<Void> pinCallback;
    private BleCallback<Void> changeCallback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ble_wallet_initialize;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        Bundle b = getIntent().getExtras();
        if (b != null) {
            isRevert = b.getBoolean("forRevert", isRevert);
            isVerifyPin = b.getBoolean("forVerifyPIN", isVerifyPin);
            isChangePin = b.getBoolean("forChangePIN", isChangePin);
            isCreateOrRevert = b.getBoolean("forCreateOrRevert", isCreateOrRevert);
        }

        doneButton = (Button) findViewById(R.id.button_ble_wallet_initialize_done);
        doneButton.setOnClickListener(this::onDoneClick);

        createButton = (Button) findViewById(R.id.button_ble_wallet_initialize_create);
        createButton.setOnClickListener(this::onCreateClick);

        revertButton = (Button) findViewById(R.id.button_ble_wallet_initialize_revert);
        revertButton.setOnClickListener(this::onBackClicked);

        // In create-or-revert mode the create and revert buttons are shown and done is hidden;
        // otherwise only done is visible.
        findViewById(R.id.layout_ble_wallet_initialize_create_or_revert).setVisibility(isCreateOrRevert ? View.VISIBLE : View.GONE);
        doneButton.setVisibility(isCreateOrRevert ? View.GONE : View.VISIBLE);

        errorText = (TextView) findViewById(R.id.text_ble_wallet_initialize_error);
        authCodeInput = (EditText) findViewById(R.id.edit_text_ble_wallet_initialize_auth_code);
        authCodeInput.setOnEditorActionListener(this::onEditorAction);
        authCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips hyphens as they are typed; setText fires the watcher again, but that
                // second pass finds no hyphen, so it stops.
                if (s.toString().contains("-")) {
                    authCodeInput.setText(s.toString().replaceAll("-", ""));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "12-3456" becomes "123456", length 6, which enables all three
                // buttons; at 5 characters they are disabled.
                final boolean authCodeValid = authCodeInput.getText().toString().length() == PIN_LENGTH;
                doneButton.setEnabled(authCodeValid);
                createButton.setEnabled(authCodeValid);
                revertButton.setEnabled(authCodeValid);
            }
        });

        final TextView hint = (TextView) findViewById(R.id.text_ble_wallet_initialize_hint);
        // Title and done label follow the same flag order: revert, verify, change, then
        // initialize, which is the only mode that shows the hint.
        int title;
        if (isRevert) {
            hint.setVisibility(View.GONE);
            title = R.string.reset_device;
            doneButton.setText(R.string.reset_device);
        } else if (isVerifyPin) {
            hint.setVisibility(View.GONE);
            title = R.string.pin_code_validation;
            doneButton.setText(R.string.next_text);
        } else if (isChangePin) {
            hint.setVisibility(View.GONE);
            title = R.string.pin_code_setting_change;
            doneButton.setText(R.string.pin_code_setting_change);
        } else {
            hint.setVisibility(View.VISIBLE);
            title = R.string.initialize_wallet;
            doneButton.setText(R.string.initialize_now);
        }

        initTitleBar((TitleBar) findViewById(R.id.title_ble_wallet_initialize), title);

        hideError();
    }

    @Override
    public void initListener() {
        // Startup device call for the mode; anything other than verify or change goes through
        // activate.
        if (isVerifyPin) {
            verifyPinTimer();
        } else if (isChangePin) {
            if (!BleManager.getInstance().isReady()) {
                showError(R.string.error_operation_time_out);
                return;
            }
            startChangePin(BleManager.getInstance().getDevice());
        }else {
            startRetryFlow();
        }
    }

    private void onDoneClick(View view) {
        if (!BleManager.getInstance().isReady()) {
            showError(R.string.error_operation_time_out);
            return;
        }

        final BravidorDevice device = BleManager.getInstance().getDevice();

        // Change mode ignores the typed code and restarts the change sequence.
        if (isChangePin) {
            startChangePin(device);
            return;
        }

        String authCode = authCodeInput.getText().toString().trim();

        // Checked again after trimming because the watcher counts untrimmed text.
        if (authCode.length() != PIN_LENGTH) {
            ToastUtils.showSimpleToastRes(this, R.string.invalid_auth_code);
            return;
        }

        if (isRevert) {
            submitRevertCode(device, authCode);
        } else if (isVerifyPin) {
            submitAuthCode(device, authCode);
        } else {
            submitCreateCode(device, authCode);
        }
    }

    private void onCreateClick(View view) {
        if (!BleManager.getInstance().isReady()) {
            showError(R.string.error_operation_time_out);
            return;
        }

        String authCode = authCodeInput.getText().toString().trim();

        if (authCode.length() != PIN_LENGTH) {
            ToastUtils.showSimpleToastRes(this, R.string.invalid_auth_code);
            return;
        }

        final BravidorDevice device = BleManager.getInstance().getDevice();
        submitCreateCode(device, authCode);
    }

    private void onBackClicked(View view) {
        if (!BleManager.getInstance().isReady()) {
            showError(R.string.error_operation_time_out);
            return;
        }

        String authCode = authCodeInput.getText().toString().trim();

        if (authCode.length() != PIN_LENGTH) {
            ToastUtils.showSimpleToastRes(this, R.string.invalid_auth_code);
            return;
        }

        final BravidorDevice device = BleManager.getInstance().getDevice();
        submitRevertCode(device, authCode);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doneButton.callOnClick();
        }
        return false;
    }

    /**
     * Shows loading, builds both callbacks if needed, then sends unblock. Its reply opens the
     * first change dialog with pinCallback, whose result opens the confirm dialog with
     * changeCallback.
     */
    private void startChangePin(BravidorDevice device) {
        showLoading("");
        final Activity self = this;
        if (changeCallback == null) {
            changeCallback = new BleCallback<Void>() {
                @Override
                public void done(int status, int sw, Void v) {
                    // The success dialog is built on the UI thread, and dismissing it exits
                    // through exitAfterDisconnect. 0x6D83 shows the mismatch toast and reopens the
                    // first dialog with pinCallback, repeating the pair.
                    if (sw == 0x9000) {
                        runOnUiThread(() -> showSuccess(self));
                    } else if (sw == 0x6D83) {
                        ToastUtils.showSimpleToastRes(self, R.string.error_diff_pin);
                        new BlePinValidationDialog(BLEWalletInitializeActivity.this)
                                .enableChangePinMode()
                                .setResultCallback(pinCallback)
                                .setCompletion(this::exitOnDismiss)
                                .show();
                    } else {
                        showError(R.string.error_operation_time_out);
                    }
                }


                private void showSuccess(Activity self) {
                    hideLoading();
                    final Dialog dialog = new MessageDialog(self, R.string.pin_change_successful);
                    dialog.setOnDismissListener(this::onDialogDismissed);
                    dialog.show();
                }

                private void onDialogDismissed(DialogInterface dialog) {
                    exitAfterDisconnect();
                }

                // Inside the anonymous class, this::exitOnDismiss binds to this helper, which
                // delegates to the activity's exitAfterDisconnect.
                private void exitOnDismiss() {
                    exitAfterDisconnect();
                }
            };
        }
        if (pinCallback == null) {
            pinCallback = this::onChangePinResult;
        }
        device.unblock((status, sw, v) -> onChangeStartResult(status, sw, v));
    }

    private void onChangePinResult(int status, int sw, Void v) {
        if (sw == 0x9000 || sw == 0x6D83) {
            new BlePinValidationDialog(this)
                    .enableChangePinMode()
                    .setConfirmMode()
                    .setResultCallback(changeCallback)
                    .setCompletion(this::exitAfterDisconnect)
                    .show();
        } else {
            showError(R.string.error_operation_time_out);
        }
    }

    /**
     * Hides loading; 0x9000 opens the first change dialog, which has no completion action, unlike
     * the confirm dialog.
     */
    private void onChangeStartResult(int status, int sw, Void v) {
        hideLoading();

        if (sw == 0x9000) {
            new BlePinValidationDialog(this)
                    .enableChangePinMode()
                    .setResultCallback(pinCallback)
                    .show();
        } else {
            showError(R.string.error_operation_time_out);
        }
    }

    private void submitAuthCode(BravidorDevice device, String authCode) {
        showLoading("");
        // Sends the code with writeLabel; the lambda captures the device for onAuthCodeResult.
        device.writeLabel(authCode, (status, sw, v) -> onAuthCodeResult(device, status, sw, v));
    }

    /**
     * 0x9000 opens a PIN dialog whose completion disconnects and finishes, and whose result goes
     * to onRevertResult. 0x6983 shows the retry dialog, and 0x6982 shows a toast and reruns
     * activate. Loading stays visible on the 0x9000 and 0x6982 paths.
     */
    private void onAuthCodeResult(BravidorDevice device, int status, int sw, Void v) {
        if (sw == 0x9000) {
            hideError();
            new BlePinValidationDialog(this)
                    .setCompletion(() -> finishWithDevice(device))
                    .showWithCallback((status1, sw1, v1) -> onRevertResult(device, status1, sw1, v1));
        } else if (sw == 0x6983) {
            hideLoading();
            showRetryDialog();
        } else if (sw == 0x6982) {
            ToastUtils.showSimpleToastRes(this, R.string.invalid_auth_code);
            startRetryFlow();
        } else {
            hideLoading();
            showError(R.string.error_operation_time_out);
        }
    }

    /**
     * selectAndDisconnect runs only for a non-null device; finish runs either way.
     */
    private void finishWithDevice(BravidorDevice device) {
        if (device != null)
            device.selectAndDisconnect();
        finish();
    }

    /**
     * 0x9000 calls createBleWallet with BleManager's current device and card info, then shows a
     * message dialog that finishes the screen when dismissed. Any other code reads the PIN status
     * to report remaining tries.
     */
    private void onRevertResult(BravidorDevice device, int status, int sw, Void v) {
        if (sw == 0x9000) {
            BleWalletHelper.createBleWallet(getApplicationContext(), BleManager.getInstance().getDevice(), BleManager.getInstance().getCardInfo(), new BleCallback<Void>() {
                @Override
                public void done(int status, int sw, Void v) {
                    hideLoading();
                    if (sw == 0x9000) {
                        final MessageDialog dialog = new MessageDialog(BLEWalletInitializeActivity.this);
                        dialog.setOnDismissListener(this::onDialogDismissed);
                        dialog.show();
                    } else {
                        showError(R.string.error_operation_time_out);
                    }
                }

                private void onDialogDismissed(DialogInterface dialog) {
                    finish();
                }
            });
        } else {
            queryRetryCount(device);
        }
    }

    private void queryRetryCount(BravidorDevice device) {
        device.readPinStatus(this::onRetryCountResult);
    }

    /**
     * Example: remainingTries 2 shows the formatted message with 2 and clears the input; 0 or less
     * shows the retry dialog. A non-0x9000 reply only clears the input.
     */
    private void onRetryCountResult(int status, int sw, PinStatus st) {
        if (sw == 0x9000) {
            if (st.remainingTries <= 0) {
                showRetryDialog();
            } else {
                runPendingTasks(String.format(getString(R.string.error_invalid_pin_code_format), st.remainingTries));
                clearAuthCode();
            }
        } else {
            clearAuthCode();
        }
    }

    private void submitRevertCode(BravidorDevice device, String authCode) {
        showLoading("");
        // On 0x9000 the reply leads to BLESecureWordsInputActivity; 0x6982 reruns activate.
        device.writeRecordPlain(authCode, this::onCreateResult);
    }

    private void onCreateResult(int status, int sw, Void v) {
        hideLoading();
        if (sw == 0x9000) {
            hideError();
            // Finishing before starting the next screen removes this one from the back stack.
            finish();
            startActivity(new Intent(this, BLESecureWordsInputActivity.class));
        } else if (sw == 0x6982) {
            ToastUtils.showSimpleToastRes(this, R.string.invalid_auth_code);
            startRetryFlow();
        } else {
            showError(R.string.error_operation_time_out);
        }
    }

    private void submitCreateCode(BravidorDevice device, String authCode) {
        showLoading("");
        // On 0x9000 the reply leads to the transcribing screen; each branch hides loading itself.
        device.writeRecord(authCode, this::onTranscribeResult);
    }

    private void onTranscribeResult(int status, int sw, Void v) {
        if (sw == 0x9000) {
            hideLoading();
            hideError();
            finish();
            startActivity(new Intent(this, BLESecureWordsTranscribingActivity.class));
        } else if (sw == 0x6982) {
            hideLoading();
            ToastUtils.showSimpleToastRes(this, R.string.invalid_auth_code);
            startRetryFlow();
        } else {
            hideLoading();
            showError(R.string.error_operation_time_out);
        }
    }

    private void verifyPinTimer() {
        if (!BleManager.getInstance().isReady()) {
            showError(R.string.error_operation_time_out);
            return;
        }
        final BravidorDevice device = BleManager.getInstance().getDevice();
        showLoading("");
        // Query the PIN status after a one second delay
        final Timer timer = new Timer();
        // The task cancels its own timer on its first run, so the timer's thread does not outlive
        // the one-shot query.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                device.readPinStatus(this::onPinStatus);
            }

            private void onPinStatus(int status, int sw, PinStatus st) {
                if (sw == 0x9000) {
                    // Fewer tries left than the maximum clears the input and reruns activate,
                    // except in change mode; a full count calls submitAuthCode with a null code.
                    if (st.remainingTries < st.maxTries) {
                        if (!isChangePin)
                            clearAuthCode();
                    } else {
                        submitAuthCode(BleManager.getInstance().getDevice(), null);
                    }
                } else if (sw == 0x6983) {
                    showRetryDialog();
                } else {
                    hideLoading();
                    ToastUtils.showSimpleToastRes(BLEWalletInitializeActivity.this, R.string.error_operation_time_out);
                    finish();
                }
            }
        }, 1000);
    }

    /**
     * Shows PinDialog; dismissing it finishes this activity.
     */
    private void showRetryDialog() {
        final PinDialog dialog = new PinDialog(this);
        dialog.setOnDismissListener(this::onRetryDismiss);
        dialog.show();
    }

    private void onRetryDismiss(DialogInterface dialog) {
        finish();
    }

    private void startRetryFlow() {
        // Runs activate. 0x9000 hides the error and focuses the code field, while any other code
        // shows the error and finishes.
        runCallback(this::onRetryFlowResult);
    }

    private void onRetryFlowResult(int status, int sw, Void v) {
        if (sw == 0x9000) {
            hideError();
            showKeyboardDelayed(authCodeInput);
        } else {
            showError(R.string.error_operation_time_out);
            finish();
        }
    }

    /**
     * Wraps activate so loading is shown before the call and hidden before the given callback
     * runs; if the manager is not ready, loading is hidden, the error is shown, and the callback
     * is never called.
     */
    private void runCallback(BleCallback<Void> callback) {
        if (!BleManager.getInstance().isReady()) {
            hideLoading();
            showError(R.string.error_operation_time_out);
            return;
        }

        BravidorDevice device = BleManager.getInstance().getDevice();
        showLoading("");
        device.activate((status, sw, v) -> onCallbackDone(callback, status, sw, v));
    }

    private void onCallbackDone(BleCallback<Void> callback, int status, int sw, Void v) {
        hideLoading();
        callback.done(status, sw, v);
    }

    /**
     * Empties the field, then reruns activate; the reply is handled in onDisconnectFinished.
     */
    private void clearAuthCode() {
        authCodeInput.setText("");
        runCallback(this::onDisconnectFinished);
    }

    /**
     * 0x9000 focuses the field, 0x6983 shows a PinDialog that finishes the screen on dismissal,
     * and other codes show the time-out error.
     */
    private void onDisconnectFinished(int status, int sw, Void v) {
        if (sw == 0x9000) {
            showKeyboardDelayed(authCodeInput);
        } else if (sw == 0x6983) {
            hideError();
            final PinDialog dialog = new PinDialog(this);
            dialog.setOnDismissListener(this::onDismissFinish);
            dialog.show();
        } else {
            showError(R.string.error_operation_time_out);
        }
    }

    private void onDismissFinish(DialogInterface dialog) {
        finish();
    }

    private void hideError() {
        errorText.setVisibility(View.GONE);
    }

    private void showError(@StringRes int resId) {
        errorText.setText(resId);
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * Puts arbitrary text in the error label, such as the formatted remaining-tries message, where
     * showError takes only a string resource.
     */
    private void runPendingTasks(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

}
