/*
 * Dialog with no confirm button that checks a typed PIN against AppConfig as soon as six or more
 * characters are entered. A correct PIN closes the dialog, and a wrong one shows a toast and
 * clears the field. Every close goes through dismiss(), which reports the verified flag to the
 * listener.
 */
package com.calrenor.links.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calrenor.links.R;
import com.calrenor.links.base.LoadingDialog;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.ToastUtils;

/**
 * pin验证对话框
 */
public class PinValidationDialog extends LoadingDialog implements TextWatcher {

    private EditText pinInput;
    private PinVerifyListener listener;
    /**
     * Stays false unless checkRawCode accepted a PIN, so closing through the root or back view
     * reports false.
     */
    private boolean verified = false;

    public PinValidationDialog(@NonNull Activity activity, PinVerifyListener listener) {
        super(activity, R.style.BottomSlideDialog);
        this.listener = listener;

        this.setOwnerActivity(activity);
        this.setFullWidth(true);
        this.setContentView(R.layout.dialog_pin_validation);
        this.applyWindowSize();
        // Registered after applyWindowSize because pinInput is only assigned there.
        pinInput.addTextChangedListener(this);
    }

    private void applyWindowSize() {
        findViewById(R.id.layout_dialog_pin_validation_root).setOnClickListener(this::onRootClick);
        findViewById(R.id.layout_dialog_pin_validation_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.layout_dialog_pin_validation_bg).setOnClickListener(PinValidationDialog::onBgClick);
        pinInput = findViewById(R.id.edit_text_dialog_pin_validation);
    }

    private void onRootClick(View v) {
        this.dismiss();
    }

    private void onBackClick(View v) {
        this.dismiss();
    }

    private static void onBgClick(View v) {
        return;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String pin = this.pinInput.getText().toString().trim();
        // The check runs on each change once the trimmed length reaches 6, so a wrong 6-character
        // entry is checked and cleared before a seventh character can be typed.
        if (pin.length() >= 6) verifyPin(pin);
    }

    private void verifyPin(String pin) {
        verified = AppConfig.getInstance().checkRawCode(pin);
        if (verified) {
            this.dismiss();
        } else {
            ToastUtils.showSimpleToastRes(this.getContext(), R.string.pin_code_setting_close_wrong);
            // Clearing fires afterTextChanged again, but the empty text is below six characters,
            // so no recheck runs.
            this.pinInput.setText("");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (this.listener != null) {
            this.listener.onPinResult(this.verified);
        }
    }

    public interface PinVerifyListener {
        void onPinResult(boolean verified);
    }

    @Override
    public void show() {
        super.show();
        showKeyboardDelayed(pinInput);
    }

    @Override
    protected void showKeyboardDelayed(EditText textView) {
        // The 200 ms delay lets the window attach before focus is requested and the keyboard is
        // asked for.
        textView.postDelayed(()->showKeyboard(textView), 200);
    }

    private static void showKeyboard(EditText textView) {
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();
        ((InputMethodManager) textView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(textView, 0);
    }

}
