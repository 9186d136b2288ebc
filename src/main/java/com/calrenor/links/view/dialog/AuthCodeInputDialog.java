/*
 * Bottom-sliding dialog that shows a given address and value, collects a code of at least six
 * characters, and reports it through OnAuthCodeInputListener when it closes. The constructor
 * inflates the layout and wires the views, and show() then focuses the input and raises the
 * keyboard after a short delay. Every way out goes through the overridden dismiss(), which hands
 * the listener the accepted code, or null when the dialog closes without a valid confirm.
 */
package com.calrenor.links.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.base.LoadingDialog;
import com.calrenor.links.utils.ToastUtils;

public class AuthCodeInputDialog extends LoadingDialog {
    private EditText codeInput;
    private OnAuthCodeInputListener listener;
    /**
     * Set only by a successful confirm, so it stays null after cancel or a tap on the root, which
     * is how the listener tells the cases apart.
     */
    private String result;
    private String codeValue;
    private String codeAddress;

    public AuthCodeInputDialog(@NonNull Activity activity, OnAuthCodeInputListener listener, String codeValue, String codeAddress) {
        super(activity, R.style.BottomSlideDialog);
        this.listener = listener;
        this.codeValue = codeValue;
        this.codeAddress = codeAddress;

        this.setOwnerActivity(activity);
        this.setFullWidth(true);
        this.setFullHeight(true);
        this.setContentView(R.layout.dialog_ble_auth_code_input);
        this.applyWindowSize();
    }

    private void applyWindowSize() {
        // An empty or null value leaves the layout's own text in place.
        if (!TextUtils.isEmpty(codeAddress)) {
            ((TextView) findViewById(R.id.auth_code_address)).setText(codeAddress);
        }
        if (!TextUtils.isEmpty(codeValue)) {
            ((TextView) findViewById(R.id.auth_code_value)).setText(codeValue);
        }
        findViewById(R.id.layout_dialog_auth_code_validation_root).setOnClickListener(this::onRootClick);
        // The no-op listener still makes the view clickable, so taps on it are consumed there.
        findViewById(R.id.layout_dialog_auth_code_validation_bg).setOnClickListener(AuthCodeInputDialog::onBgClick);
        codeInput = findViewById(R.id.edit_text_dialog_auth_code_validation);
        findViewById(R.id.text_dialog_auth_code_validation_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.text_dialog_auth_code_validation_confirm).setOnClickListener(this::onConfirmClick);
    }

    private void onRootClick(View v) {
        this.dismiss();
    }

    private void onCancelClick(View v) {
        this.dismiss();
    }

    private void onConfirmClick(View v) {
        String input = codeInput.getText().toString().trim();
        // Length is checked after trimming, so "12345 " counts as five characters and is rejected
        // with a toast while the dialog stays open.
        if (input.length() < 6) {
            ToastUtils.showSimpleToastRes(getContext(), R.string.invalid_auth_code);
        } else {
            this.result = input;
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The listener is called on every dismiss call, after the window closes, with whatever
        // result holds at that moment.
        super.dismiss();
        if (this.listener != null) listener.onAuthCodeInputResult(result);
    }

    private static void onBgClick(View v) {
        return;
    }

    public interface OnAuthCodeInputListener {
        void onAuthCodeInputResult(@Nullable String authCode);
    }

    @Override
    public void show() {
        super.show();
        showKeyboardDelayed(codeInput);
    }

    @Override
    protected void showKeyboardDelayed(EditText textView) {
        // Waits 200 ms after show() so the window is attached before focus is requested and the
        // keyboard is asked for.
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
