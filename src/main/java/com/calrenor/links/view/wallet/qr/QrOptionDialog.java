/*
 * Dialog with two actions for a QR screen: one notifies an OnSwitchQrListener and then closes, the
 * other only closes.
 */
package com.calrenor.links.view.wallet.qr;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calrenor.links.R;

public class QrOptionDialog extends BaseDialog {

    private Activity activity;

    private OnSwitchQrListener callback;

    private TextView switchView;
    private TextView closeView;

    public static interface OnSwitchQrListener {

        void onSwitchQrClicked();
    }


    /**
     * Field initializers run after super(activity) and before the constructor body, so both
     * listeners exist when the constructor attaches them.
     */
    private View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is called before dismiss, and a null listener just closes the dialog.
            if (callback != null) {
                callback.onSwitchQrClicked();
            }
            dismiss();
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public QrOptionDialog(Activity activity, OnSwitchQrListener switchListener) {
        super(activity);
        this.activity = activity;
        this.callback = switchListener;

        // The layout must contain both ids, or the setOnClickListener calls below throw a
        // NullPointerException.
        setContentView(R.layout.dialog_qrcode_option);
        switchView = (TextView) findViewById(R.id.tv_switch_qrcode);
        closeView = (TextView) findViewById(R.id.tv_close);
        switchView.setOnClickListener(switchClickListener);
        closeView.setOnClickListener(closeClickListener);
    }

    @Override
    public void show() {
        super.show();
    }


}
