/*
 * Collects the recovery words one at a time and sends each to the connected device with writeCode,
 * then branches on the status word it returns. Depending on the reply, the screen advances to the
 * next word, shows an error, or restarts at BLEWalletInitializeActivity in revert mode. A reply of
 * 0x6D83 starts the PIN part instead: clearRecord, then a set-PIN dialog and a confirm dialog that
 * loop until they agree. After that, disableCard and BleWalletHelper.initializeBleWallet finish
 * the flow. Each device call first checks BleManager readiness and shows the time-out error if it
 * fails.
 */
package com.calrenor.links.view.ble;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravidor.ble.BleManager;
import com.bravidor.device.BravidorDevice;
import com.calrenor.links.R;
import com.calrenor.links.utils.BleWalletHelper;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.dialog.BlePinValidationDialog;

public class BLESecureWordsInputActivity extends BLEActivity {

    /**
     * Number of words expected; the button label switches to the done text once wordIndex reaches
     * 25 (26 - 1).
     */
    private static final int SECURE_WORD_COUNT = 26;

    /**
     * Zero-based index of the word being typed; it starts at 0 and only grows, once per 0x6D82
     * reply, never being reset inside this activity.
     */
    private int wordIndex;

    private EditText wordInput;
    private TextView errorText;
    private Button nextButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ble_secure_words_input;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar((TitleBar) findViewById(R.id.title_ble_secure_words_input), R.string.input_secure_word);

        nextButton = (Button) findViewById(R.id.button_ble_secure_words_input_next);
        nextButton.setOnClickListener(this::onNextClick);

        errorText = (TextView) findViewById(R.id.text_ble_secure_words_input_error);
        wordInput = (EditText) findViewById(R.id.edit_text_ble_secure_words_input);
        wordInput.setOnEditorActionListener(this::onEditorAction);
        // The error label starts hidden and appears only after a readiness check or device reply
        // fails.
        hideError();

        // Tapping the hint text opens the revert help screen without touching the device.
        findViewById(R.id.text_ble_secure_words_input_hint).setOnClickListener(this::onBackClicked);
    }

    @Override
    public void initListener() {

    }

    private void onNextClick(View view) {
        submitWord();
    }

    /**
     * Routes the keyboard's search action through the next button so both paths share submitWord;
     * returning false leaves the editor's default handling of the action in place.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            nextButton.callOnClick();
        }
        return false;
    }

    private void onBackClicked(View view) {
        startActivity(new Intent(this, BLEWalletRevertHelpActivity.class));
    }

    /**
     * Input is trimmed before the check, so whitespace-only text counts as empty and is never
     * sent; the loading indicator shown here is hidden in onSubmitResult.
     */
    private void submitWord() {
        if (!BleManager.getInstance().isReady()) {
            showError(R.string.error_operation_time_out);
            return;
        }

        final String word = wordInput.getText().toString().trim();

        if (word.isEmpty()) {
            showError(R.string.error_empty_secure_word);
            return;
        }

        showLoading("");
        BleManager.getInstance().getDevice().writeCode(word, this::onSubmitResult);
    }

    /**
     * Only sw chooses the branch; status is not read. The error is hidden first so text left from
     * a previous word does not linger.
     */
    private void onSubmitResult(int status, int sw, Void v) {
        hideLoading();
        hideError();

        // 0x6D83 ends word entry and moves to the PIN stage.
        if (sw == 0x6D83) {
            verifyPin();
        } else if (sw == 0x6D82) { // next word
            ++wordIndex;
            wordInput.setText("");
            // Example: after the 25th accepted word, wordIndex becomes 25, 25 < 25 is false, so
            // the label becomes input_done.
            nextButton.setText(wordIndex < SECURE_WORD_COUNT - 1 ? R.string.next_one : R.string.input_done);
            showKeyboardDelayed(wordInput);
        } else if (sw == 0x6A80) {
            showError(R.string.error_invalid_secure_word);
        } else if (sw == 0x6D89) {
            // 0x6D89 abandons word entry: this screen finishes and a fresh initialize screen opens
            // with forRevert set, so the code is entered again from the start.
            ToastUtils.showSimpleToastRes(this, R.string.error_invalid_secure_word);
            finish();
            Intent intent = new Intent(this, BLEWalletInitializeActivity.class);
            intent.putExtra("forRevert", true);
            startActivity(intent);
        } else {
            showError(R.string.error_operation_time_out);
        }
    }

    /**
     * Sends clearRecord; only a 0x9000 reply opens the set-PIN dialog, and any other code shows
     * the time-out error.
     */
    private void verifyPin() {
        if (!BleManager.getInstance().isReady()) {
            showError(R.string.error_operation_time_out);
            return;
        }

        showLoading("");
        BleManager.getInstance().getDevice().clearRecord(this::onVerifyResult);
    }

    private void onVerifyResult(int status, int sw, Void v) {
        hideLoading();

        if (sw == 0x9000) {
            hideError();
            startPinSetup();
        } else {
            showError(R.string.error_operation_time_out);
        }
    }

    /**
     * Set-PIN mode dialog whose completion runs the inherited exitAfterDisconnect; its result goes
     * to onPinSetupResult.
     */
    private void startPinSetup() {
        new BlePinValidationDialog(this)
                .enableSetPinMode()
                .setCompletion(this::exitAfterDisconnect)
                .showWithCallback(this::onPinSetupResult);
    }

    private void onPinSetupResult(int status, int sw, Void v) {
        // Both 0x9000 and 0x6D83 advance to the confirm dialog.
        if (sw == 0x9000 || sw == 0x6D83) {
            startPinConfirm();
        }else {
            showError(R.string.error_operation_time_out);
        }
    }

    private void startPinConfirm() {
        new BlePinValidationDialog(this)
                .enableSetPinMode()
                .setCompletion(this::exitAfterDisconnect)
                .setConfirmMode()
                .showWithCallback(this::onDisconnectFinished);
    }

    /**
     * 0x9000 commits the PIN. 0x6D83 shows the mismatch toast and reopens the first dialog, so the
     * set/confirm pair repeats until it matches or another code ends it.
     */
    private void onDisconnectFinished(int status, int sw, Void v) {
        if (sw == 0x9000) {
            showLoading("");
            commitPin();
        } else if (sw == 0x6D83) {
            ToastUtils.showSimpleToastRes(this, R.string.error_diff_pin);
            startPinSetup();
        } else {
            showError(R.string.error_operation_time_out);
        }
    }

    /**
     * The loading shown by the caller is hidden here only on the not-ready path; on the normal
     * path it stays up through disableCard.
     */
    private void commitPin() {
        if (!BleManager.getInstance().isReady()) {
            hideLoading();
            showError(R.string.error_operation_time_out);
            return;
        }

        BravidorDevice device = BleManager.getInstance().getDevice();
        showLoading("");
        // The lambda captures this device so the same instance reaches onPinCommitResult and
        // initializeBleWallet.
        device.disableCard((status, sw, v) -> onPinCommitResult(device, status, sw, v));
    }

    /**
     * On 0x9000 loading is left visible and initializeBleWallet takes over; other codes hide it
     * and show the time-out error.
     */
    private void onPinCommitResult(BravidorDevice device, int status, int sw, Void v) {
        if (sw == 0x9000) {
            hideError();
            BleWalletHelper.initializeBleWallet(this, device);
        } else {
            hideLoading();
            showError(R.string.error_operation_time_out);
        }
    }

    private void hideError() {
        errorText.setVisibility(View.GONE);
    }

    private void showError(@StringRes int resId) {
        errorText.setText(resId);
        errorText.setVisibility(View.VISIBLE);
    }

}
