package com.calrenor.links.utils.customeview;

import android.app.Dialog;
import android.content.Context;

/**
 * A Dialog built with the given theme; callers set its content through its window.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
