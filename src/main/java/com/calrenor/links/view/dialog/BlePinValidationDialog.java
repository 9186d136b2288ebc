/*
 * Keypad dialog for entering a PIN and sending it to the connected Bravidor device through
 * BleManager. Digit keys append to the input up to 12 digits, and the done view enables at 6. Done
 * and submit both run submitPin, which picks a device call by mode and reports through
 * resultCallback or a toast, treating status 0x9000 as success. The builder-style setters must be
 * called before show(), which reads the mode to pick the title and captures the current device.
 * The arrow keys run device queries whose status decides whether submit is enabled.
 */
package com.calrenor.links.view.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravidor.ble.BleManager;
import com.bravidor.device.BleCallback;
import com.bravidor.device.BravidorDevice;
import com.calrenor.links.R;
import com.calrenor.links.base.LoadingDialog;
import com.calrenor.links.utils.ToastUtils;

/**
 * Bluetooth pin entry dialog.
 */

public class BlePinValidationDialog extends LoadingDialog implements TextWatcher {

    /**
     * Array order is the digit mapping: bindViews gives the key at index i the digit i.
     */
    private final int[] keyIds = new int[]{
            R.id.layout_dialog_ble_pin_validation_key0,
            R.id.layout_dialog_ble_pin_validation_key1,
            R.id.layout_dialog_ble_pin_validation_key2,
            R.id.layout_dialog_ble_pin_validation_key3,
            R.id.layout_dialog_ble_pin_validation_key4,
            R.id.layout_dialog_ble_pin_validation_key5,
            R.id.layout_dialog_ble_pin_validation_key6,
            R.id.layout_dialog_ble_pin_validation_key7,
            R.id.layout_dialog_ble_pin_validation_key8,
            R.id.layout_dialog_ble_pin_validation_key9,
    };


    /**
     * The done view stays disabled below this length, so with 5 digits it cannot be pressed.
     */
    private final int   minPinLength = 6;
    private final int maxPinLength = 12;
    private View       reduceArrow;
    private View       leftArrow;
    private View       rightArrow;
    private View       addArrow;
    private EditText   pinInput;
    private View       doneView;
    private BravidorDevice device;
    /**
     * Run by applyWindowSize just before the dialog is dismissed, on both cancel paths.
     */
    private Runnable dismissCallback;
    /**
     * Passed as the first argument to every submit call: 1 by default, 2 after setConfirmMode.
     */
    private byte     pinType = 1;
    private boolean setPinMode;
    private boolean changePinMode;
    private Button submitButton;
    /**
     * When set, it receives every submit outcome in place of the failure toast.
     */
    private BleCallback<Void> resultCallback;

    public BlePinValidationDialog(@NonNull Activity activity) {
        super(activity, R.style.BottomSlideDialog);
        this.setOwnerActivity(activity);
        // Not cancelable, so Back does not close it; the cancel view is the way out.
        this.setCancelable(false);
        this.setFullWidth(true);
        this.setContentView(R.layout.dialog_ble_pin_validation);
        this.bindViews();
    }

    private void bindViews() {
        addArrow = findViewById(R.id.layout_dialog_ble_pin_validation_arrow_add);
        addArrow.setOnClickListener(v -> onAddArrowClick(v));
        reduceArrow = findViewById(R.id.layout_dialog_ble_pin_validation_arrow_reduce);
        reduceArrow.setOnClickListener(v -> onReduceArrowClick(v));
        leftArrow = findViewById(R.id.layout_dialog_ble_pin_validation_arrow_left);
        leftArrow.setOnClickListener(v -> onLeftArrowClick(v));
        rightArrow = findViewById(R.id.layout_dialog_ble_pin_validation_arrow_right);
        rightArrow.setOnClickListener(v -> onRightArrowClick(v));
        submitButton = (Button) findViewById(R.id.button_dialog_ble_pin_validation_arrow_done);
        submitButton.setOnClickListener(v -> onSubmitClick(v));
        for (int i = 0; i < keyIds.length; i++) {
            final int digit = i;
            findViewById(keyIds[i]).setOnClickListener(v -> onKeyClick(digit, v));
        }
        pinInput = findViewById(R.id.edit_text_dialog_ble_pin_validation_pin);
        pinInput.addTextChangedListener(this);
        doneView = findViewById(R.id.text_dialog_ble_pin_validation_done);
        doneView.setOnClickListener(v -> onDoneClick(v));
        findViewById(R.id.text_dialog_ble_pin_validation_clear).setOnClickListener(v -> onClearClick(v));
        findViewById(R.id.layout_dialog_ble_pin_validation_cancel).setOnClickListener(v -> onCancelClick(v));
        findViewById(R.id.layout_dialog_ble_pin_validation_arrow).setVisibility(View.VISIBLE);
    }

    private void onAddArrowClick(View v) {
        this.requestPinCheck();
    }

    private void onReduceArrowClick(View v) {
        this.requestPinLock();
    }

    private void onLeftArrowClick(View v) {
        this.requestPinReset();
    }

    private void onRightArrowClick(View v) {
        this.requestRetryCount();
    }

    private void onSubmitClick(View v) {
        this.submitPin();
    }


    private void onKeyClick(int digit, View v) {
        this.appendDigit(digit);
    }

    private void onDoneClick(View v) {
        this.submitPin();
    }

    private void onClearClick(View v) {
        this.pinInput.setText("");
    }

    private void onCancelClick(View v) {
        // When connected, the device is asked to finish, and the dialog closes only when that call
        // reports back, whatever its status; otherwise it closes at once.
        if (BleManager.getInstance().isConnected()) {
            this.prepareDialog();
            BleManager.getInstance().getDevice().finish((code, state, data) -> onValidationResult(code, state, data));
        } else {
            this.applyWindowSize();
        }
    }

    private void onValidationResult(int code, int state, Void data) {
        this.dismissProgressDialog();
        this.applyWindowSize();
    }

    private void submitPin() {
        BravidorDevice bravidorDevice = BleManager.getInstance().getDevice();
        this.prepareDialog();
        // Final stage after a successful write. It closes the progress indicator and the dialog,
        // then reports to resultCallback or, without one, toasts the code and the status in hex
        // for any state other than 0x9000.
        final BleCallback<Void> resultHandler = (code, state, data) -> {
            dismissProgressDialog();
            dismiss();
            if (resultCallback != null) {
                resultCallback.done(code, state, data);
            } else if (state != 0x9000) {
                ToastUtils.showSimpleToast(getContext(),
                        "TODO 取交互结果失败" + ", code = " + code + ", sw = " + "0x" + Integer.toHexString(state));
            }

        };
        // First stage, handed to the device call; its outcome goes through handleSubmitResult.
        final BleCallback<Void> writeCallblack = (code, state, data) -> {
            handleSubmitResult(resultHandler, bravidorDevice, code, state, data);
        };
        // With no device nothing is sent and resultCallback gets code 2 and status 0; without a
        // callback the dialog just closes silently.
        if (bravidorDevice == null) {
            dismissProgressDialog();
            dismiss();
            if (resultCallback != null) {
                resultCallback.done(2, 0, null);
            }
            return;
        }
        // Set mode wins over change mode when both were enabled.
        if (setPinMode) {
            // Set pin code
            bravidorDevice.writeKey(pinType, null, writeCallblack);
        } else if (changePinMode) {
            bravidorDevice.unblockIndexed(pinType, null, writeCallblack);
        } else {
            // Validate pin code
            bravidorDevice.writeLabelIndexed(pinType, null, writeCallblack);
        }
    }

    private void handleSubmitResult(BleCallback<Void> resultHandler, BravidorDevice bravidorDevice, int code, int state, Void data) {
        // A failure ends here: for example, state 0x6300 gives a toast ending in "sw = 0x6300".
        // Only 0x9000 goes on to resultHandler, which receives a fixed code 0 rather than the
        // device's code.
        if (state != 0x9000) {
            dismissProgressDialog();
            dismiss();
            if (resultCallback != null) {
                resultCallback.done(code, state, data);
            } else {
                ToastUtils.showSimpleToast(getContext(),
                        "TODO 验证PIN失败" + ", code = " + code + ", sw = " + "0x" + Integer.toHexString(state));
            }
        } else {
            resultHandler.done(0, 0x9000, null);
        }
    }

    /**
     * Runs the completion callback first, then dismisses.
     */
    public void applyWindowSize() {
        if (this.dismissCallback != null) {
            this.dismissCallback.run();
        }
        this.dismiss();
    }

    private void appendDigit(int digit) {
        // The 12-digit cap is checked before appending, so further presses are ignored; setText
        // then fires afterTextChanged, which refreshes the done view.
        if (this.pinInput.getText().length() >= maxPinLength) return;
        this.pinInput.setText(this.pinInput.getText().toString() + digit);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every change, including a clear, so clearing disables the done view again.
        this.doneView.setEnabled(this.pinInput.getText().toString().length() >= minPinLength);
    }

    private void clearPin() {
        this.pinInput.setText("");
    }

    public BlePinValidationDialog setConfirmMode() {
        // Value 2 changes what the device calls receive and makes show() pick the confirm title
        // ahead of the set and change modes.
        this.pinType = 2;
        return this;
    }

    @Override
    public void show() {
        // Clears digits left from an earlier showing, which also disables the done view through
        // the watcher.
        clearPin();
        TextView title = findViewById(R.id.text_dialog_ble_pin_validation_title);
        if (this.pinType == 2) {
            title.setText(R.string.pin_code_confirm);
        } else if (setPinMode || changePinMode) {
            title.setText(R.string.pin_code_set);
        } else {
            title.setText(R.string.pin_code_validation);
        }
        super.show();
        // Captured after the window is up. A missing device gives a toast and closes the dialog
        // again, and requestPinCheck relies on this field.
        this.device = BleManager.getInstance().getDevice();

        if (device == null) {
            ToastUtils.showSimpleToastRes(getContext(), R.string.connect_error_device_not_found);
            this.dismiss();
        }
    }

    public void showWithCallback(BleCallback<Void> callback) {
        setResultCallback(callback).show();
    }

    public BlePinValidationDialog setResultCallback(BleCallback<Void> callback) {
        this.resultCallback = callback;
        return this;
    }

    public BlePinValidationDialog enableSetPinMode() {
        this.setPinMode = true;
        return this;
    }

    public BlePinValidationDialog enableChangePinMode() {
        this.changePinMode = true;
        return this;
    }

    public BlePinValidationDialog setCompletion(Runnable callback) {
        this.dismissCallback = callback;
        return this;
    }

    private void disconnectDevice() {
        BleManager.getInstance().getDevice()
                .abort(new BleCallback<Void>() {
                    @Override
                    public void done(int code, int state, Void data) {
                        if (state == 0x9000) {
                            BlePinValidationDialog.this.dismiss();
                        }
                    }
                });
    }

    private void requestRetryCount() {
        // The three query helpers here reread the device and do nothing without one; each enables
        // submit when the reply state is 0x9000 and disables it otherwise.
        BravidorDevice current = BleManager.getInstance().getDevice();
        if (current == null) return;
        current.queryInfoC(new BleCallback<Void>() {
            @Override
            public void done(int code, int state, Void data) {
                submitButton.setEnabled(state == 0x9000);
            }
        });
    }

    private void requestPinReset() {
        BravidorDevice current = BleManager.getInstance().getDevice();
        if (current == null) return;
        current.queryInfoB(new BleCallback<Void>() {
            @Override
            public void done(int code, int state, Void data) {
                submitButton.setEnabled(state == 0x9000);
            }
        });
    }

    private void requestPinLock() {
        BravidorDevice current = BleManager.getInstance().getDevice();
        if (current == null) return;
        current.queryState(new BleCallback<Void>() {
            @Override
            public void done(int code, int state, Void data) {
                submitButton.setEnabled(state == 0x9000);
            }
        });
    }

    private void requestPinCheck() {
        // Unlike the other queries, this uses the device captured by show() rather than asking
        // BleManager again, so show() must have run first.
        device.queryCounter(new BleCallback<Void>() {
            @Override
            public void done(int code, int state, Void data) {
                submitButton.setEnabled(state == 0x9000);
            }
        });
    }

}
