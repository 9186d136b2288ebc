package com.calrenor.links.view.dialog;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.base.LoadingDialog;

/**
 * A message with an OK button that closes it. Without a message it tells that the wallet is
 * ready.
 */
public class MessageDialog extends LoadingDialog {

    public MessageDialog(Activity activity) {
        this(activity, R.string.initialize_success);
    }

    public MessageDialog(Activity activity, @StringRes int message) {
        super(activity, R.style.BleDialog);
        setOwnerActivity(activity);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.text_dialog_message)).setText(message);
        findViewById(R.id.button_dialog_message_ok).setOnClickListener(v -> dismiss());
    }
}
