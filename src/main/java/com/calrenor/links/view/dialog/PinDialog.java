package com.calrenor.links.view.dialog;

import android.app.Activity;

import com.calrenor.links.R;

/**
 * Tells that the card's PIN is blocked after too many wrong tries.
 */
public class PinDialog extends MessageDialog {

    public PinDialog(Activity activity) {
        super(activity, R.string.pin_blocked);
    }
}
