/*
 * Shows a password lock screen that closes only when AppConfig accepts the typed password.
 * PassWordEnterView reports each confirmed entry through onEntered. A match runs the base finish
 * with an exit animation, and a mismatch makes the view shake, vibrate and clear. Any other call
 * to finish, including the title bar's back arrow, runs the overridden finish below, which starts
 * the home screen and leaves this activity in place.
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
import com.calrenor.links.view.listener.interfaces.PassWordEnterViewListener;

public class PassWordActivity extends Activity implements PassWordEnterViewListener {

    private PassWordEnterView passWordView;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_word);
        initViews();
    }

    private void initViews() {
        passWordView = (PassWordEnterView) findViewById(R.id.pass_word_pv);
        titleBar = (TitleBar) findViewById(R.id.pass_word_title);
        // Translucent status is applied only on KitKat and later, and the title bar's immersive
        // flag follows the same check so the two agree.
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
        titleBar.setTitle(getString(R.string.input_pass_word));
        titleBar.setTitleTextSize(16);
        titleBar.setTitleTextColor(getResources().getColor(R.color.tab_diver_color));
        // Re-applies the status bar mode the utility reports for this activity, after the
        // translucent setting above.
        StatusBarUtils2.setStatusBarMode(this, StatusBarUtils2.getStatusBarMode(this));
        passWordView.setListener(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the language stored in AppConfig before any resources load,
        // so layouts and strings here resolve in that language.
        super.attachBaseContext(LocaleUtils.updateLocale(base, AppConfig.getInstance().getLanguage()));
    }

    @Override
    public void onEntered(CharSequence password) {
        if (AppConfig.getInstance().checkPassWord(password)){
            // super.finish skips the overridden finish, which would send the user home instead of
            // closing this screen; the 0 means no enter animation for the screen underneath.
            super.finish();
            overridePendingTransition(0, R.anim.pin_out_exit);
        }else{
            passWordView.showWrongPassword();
        }

    }

    // Leaving this screen without the password sends the user to the home screen instead of closing it.
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }
}
