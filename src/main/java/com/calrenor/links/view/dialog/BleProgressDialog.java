/*
 * Non-cancelable dialog that shows a status string and a 0–100 percent value with a matching
 * progress bar. Views are bound in the constructor, so setStatus, setProgress and setPercent can
 * be called right after construction. Progress updates are posted to the percent view so they run
 * on the UI thread.
 */
package com.calrenor.links.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.base.LoadingDialog;

/**
 * Progress dialog for bluetooth communications.
 */

public class BleProgressDialog extends LoadingDialog {

    private TextView statusText;
    private TextView percentText;
    private ProgressBar progressBar;

    public BleProgressDialog(@NonNull Activity activity) {
        super(activity, R.style.BleDialog);
        this.setOwnerActivity(activity);
        this.setContentView(R.layout.dialog_ble_progress);
        this.applyWindowSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setFullWidth(true);
        this.setFullHeight(true);
    }

    private void applyWindowSize() {
        this.percentText = findViewById(R.id.text_dialog_ble_progress_percent);
        this.statusText = findViewById(R.id.text_dialog_ble_progress_status);
        this.progressBar = findViewById(R.id.progress_bar_dialog_ble_progress);

        this.setProgress(0);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    public BleProgressDialog setStatus(@StringRes int resId) {
        this.statusText.setText(resId);
        return this;
    }

    public BleProgressDialog setProgress(float progress) {
        // Clamps to [0, 1], scales by 100 and truncates: 0.456 gives 45, 1.7 gives 100 and -0.2
        // gives 0.
        final int percent = (int) (Math.min(1, Math.max(0, progress)) * 100);
        this.percentText.post(()->this.updateProgressUi(percent));
        return this;
    }

    private void updateProgressUi(int percent) {
        this.percentText.setText(String.valueOf(percent));
        this.progressBar.setProgress(percent);
    }

    public BleProgressDialog setPercent(int percent) {
        // Takes a value from 0 to 100 and clamps the same way, so 150 shows 100.
        return this.setProgress(percent / 100f);
    }

}
