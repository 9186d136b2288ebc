/*
 * Shows a PIN lock screen, with the alert hidden, that closes only when AppConfig accepts the
 * entered PIN. The view calls onPinEntered once enough digits are typed. A match runs the base
 * finish with an exit animation, and a mismatch shakes the dots, vibrates and clears them. Any
 * other call to finish, including the back arrow, sets result 18 and starts the home screen
 * without closing this activity.
 */
package com.calrenor.links.view.wallet.pin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.calrenor.links.R;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.StatusBarUtils2;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.LocaleUtils;

public class PinCodeActivity extends Activity implements PinCodeEnterView.OnPinEnteredListener {

    private TitleBar titleBar;
    private PinCodeEnterView pinCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_code);
        initViews();
    }

    private void initViews() {
        pinCodeView = (PinCodeEnterView) findViewById(R.id.pin_code_pv);
        titleBar = (TitleBar) findViewById(R.id.pin_code_title);

        // Translucent status is applied only on KitKat and later, and the title bar's immersive
        // flag uses the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils2.setTranslucentStatus(this);
            titleBar.setImmersive(true);
        }else{
            titleBar.setImmersive(false);
        }

        titleBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_galley_bg));
        titleBar.setLeftImageResource(R.drawable.activity_title_back);
        titleBar.setLeftBackgroundDrawable(R.drawable.activity_back_bg);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setLeftPadding(12);
        titleBar.setTitle(getString(R.string.pin_code_setting_name));
        titleBar.setTitleTextSize(16);
        titleBar.setTitleTextColor(getResources().getColor(R.color.tab_diver_color));
        pinCodeView.setMessage(R.string.pin_code_setting_input);
        pinCodeView.setListener(this);
        // INVISIBLE keeps the alert's space in the layout, so the rest of the screen does not
        // shift.
        pinCodeView.hideAlert();

    }

    @Override
    public void onPinEntered(CharSequence pin) {
        if (AppConfig.getInstance().checkRawCode(pin)){
            // super.finish skips the override below, so the screen really closes; this path leaves
            // the result unset instead of 18.
            super.finish();
            overridePendingTransition(0, R.anim.pin_out_exit);
        }else{
            pinCodeView.shakeError();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the language stored in AppConfig before resources load, so
        // strings here resolve in that language.
        super.attachBaseContext(LocaleUtils.updateLocale(base, AppConfig.getInstance().getLanguage()));
    }

    // Leaving this screen without the PIN sends the user to the home screen instead of closing it.
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        setResult(18);
        startActivity(intent);
    }
}
