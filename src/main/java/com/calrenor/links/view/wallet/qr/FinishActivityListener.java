/*
 * Click listener that finishes the activity owning the clicked view, optionally with custom
 * transition animations.
 */
package com.calrenor.links.view.wallet.qr;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class FinishActivityListener implements View.OnClickListener {

    private int enterAnim;
    private int exitAnim;

    public FinishActivityListener(int enter, int exit) {
        enterAnim = enter;
        exitAnim = exit;
    }

    public FinishActivityListener() {
        enterAnim = 0;
        exitAnim = 0;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // Clicks on views whose context is not an Activity, such as a wrapped context, are
        // ignored.
        if (context instanceof Activity) {
            ((Activity) context).finish();
            // Zero for both keeps the default system transition, which is what the no-argument
            // constructor gives.
            if (enterAnim != 0 || exitAnim != 0) {
                ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
            }
        }
    }
}
