package com.calrenor.links.view.wallet.qr;

import android.app.Activity;
import android.app.Dialog;

import com.calrenor.links.R;

/**
 * A dialog without title that belongs to the activity it is shown over.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Activity activity) {
        super(activity, R.style.other_dialog);
        setOwnerActivity(activity);
    }
}
