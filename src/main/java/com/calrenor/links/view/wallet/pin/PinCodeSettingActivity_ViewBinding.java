/*
 * Looks up the PIN entry view, the frame and the title bar of PinCodeSettingActivity by id and
 * assigns them to its fields, then clears them again in unbind. The one-argument constructor
 * searches the activity's decor view, and the two-argument constructor searches a given root. Each
 * lookup is required, so a layout without one of these ids makes binding fail.
 */
package com.calrenor.links.view.wallet.pin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class PinCodeSettingActivity_ViewBinding implements Unbinder {
    private PinCodeSettingActivity target;

    @UiThread
    public PinCodeSettingActivity_ViewBinding(PinCodeSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PinCodeSettingActivity_ViewBinding(PinCodeSettingActivity target, View source) {
        this.target = target;

        target.mPv = Utils.findRequiredViewAsType(source, R.id.pin_code_setting_pv, "field 'mPv'", PinCodeEnterView.class);
        target.mGroup = Utils.findRequiredViewAsType(source, R.id.pin_code_setting_frame, "field 'mGroup'", FrameLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.fl_title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PinCodeSettingActivity target = this.target;
        // target is nulled by the first unbind, so a second call ends here instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPv = null;
        target.mGroup = null;
        target.mTitleBar = null;
    }
}
