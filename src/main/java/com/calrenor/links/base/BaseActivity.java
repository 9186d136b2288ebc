/*
 * Base for activities. onCreate inflates the layout from getLayoutId, binds views with
 * ButterKnife, adds the activity to the application's activity list and creates a loading dialog.
 * It then calls the subclass hooks initData, initView and initListener in that order. The
 * LoadingView callbacks show and hide that dialog, and the guards keep it from being shown twice
 * or touched once the activity is gone. The base context is wrapped with the configured language.
 * By default each resume asks PinLockManager for the PIN and each pause records the pause there,
 * and subclasses can switch either off.
 */
package com.calrenor.links.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrenor.links.R;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.LocaleUtils;
import com.calrenor.links.utils.StatusBarUtils2;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.wallet.pin.PinLockManager;

public abstract class BaseActivity extends BaseRxActivity implements LoadingView {

    private Unbinder unbinder;

    public Context context;

    public Dialog loadingDialog;

    /**
     * Holds the runtime subclass name, not the base class name. For example, a subclass named
     * MainActivity yields "MainActivity".
     */
    public String simpleName = getClass().getSimpleName();

    public abstract void initData(Bundle savedInstanceState);

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(getLayoutId()); //注入布局
        // Binding needs the inflated layout, so it must follow setContentView. The unbinder is
        // kept for onDestroy.
        unbinder = ButterKnife.bind(this); //注入ButterKnife
        BaseApplication.getInstance().addActivity(this);

        context = this;
        loadingDialog = DialogUtils.createLoadingDialog(this);

        // The hooks run only after the views are bound and the loading dialog exists, so initView
        // and initListener can use both.
        initData(savedInstanceState);
        initView();
        initListener();
    }

    /**
     * Builds the title bar with a back arrow that finishes this activity. Status bar translucency
     * is applied only on 4.4 and above.
     */
    public void initTitleBar(TitleBar titleBar, int titleID) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//android 4.4以上适配虚拟按键和状态栏
            StatusBarUtils2.setTranslucentStatus(this);
            titleBar.setImmersive(true);
        } else {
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
        titleBar.setTitle(titleID);
        titleBar.setTitleTextSize(16);
        titleBar.setTitleTextColor(getResources().getColor(R.color.tab_diver_color));
    }

    /**
     * Unlike the resource-id overload, this sets no back image, background or click listener. The
     * left side stays as the layout defines it.
     */
    public void initTitleBar(TitleBar titleBar, String titleName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//android 4.4以上适配虚拟按键和状态栏
            StatusBarUtils2.setTranslucentStatus(this);
            titleBar.setImmersive(true);
        } else {
            titleBar.setImmersive(false);
        }
        titleBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_galley_bg));
        titleBar.setLeftPadding(12);
        titleBar.setTitle(titleName);
        titleBar.setTitleTextSize(16);
        titleBar.setTitleTextColor(getResources().getColor(R.color.tab_diver_color));
    }

    /**
     * 判断当前的Activity 是否是可用的。
     *
     * @return true，Activity可用，否则false;
     */
    public boolean isAlive() {
        // isDestroyed exists only from API 17. Below that the activity is always reported alive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !isDestroyed() && !isFinishing();
        } else {
            return true;
        }
    }

    public boolean canShowDialog(Dialog dialog) {
        // The dialog may be shown only while the activity is alive, the dialog exists and it is
        // not already visible.
        return isAlive() && dialog != null && !dialog.isShowing();
    }

    public boolean canDismissDialog(Dialog dialog) {
        return isAlive() && dialog != null && dialog.isShowing();
    }

    @Override
    public void showLoading(String msg) {
        // Repeated calls show the dialog only once, because canShowDialog rejects a dialog that is
        // already showing.
        if (canShowDialog(loadingDialog)) loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (canDismissDialog(loadingDialog)) loadingDialog.dismiss();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources then resolve in the language stored in AppConfig rather than the system
        // language.
        super.attachBaseContext(LocaleUtils.updateLocale(newBase, AppConfig.getInstance().getLanguage()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPinRequired returns true unless overridden, so by default every resume asks
        // PinLockManager for the PIN.
        if (isPinRequired()) {
            PinLockManager.requestPin(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isPinLockOnPause()) {
            PinLockManager.recordPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onCreate.
        unbinder.unbind(); //ButterKnife反注入
        // Undoes the addActivity call from onCreate, so finishAllActivities no longer reaches this
        // activity.
        BaseApplication.instance.activities.remove(this);
        // PinLockManager.release runs on a new thread about 200 ms after destruction. An interrupt
        // only cuts the wait short.
        new Thread() {

            @Override
            public void run() {
                try {
                    sleep(200);
                } catch (InterruptedException ignored) {
                }
                PinLockManager.release();
            }
        }.start();


    }


    /**
     * Subclasses return false to skip the PIN request on resume.
     */
    protected boolean isPinRequired() {
        return true;
    }

    /**
     * Subclasses return false so that pausing does not record a pause with PinLockManager.
     */
    protected boolean isPinLockOnPause() {
        return true;
    }


    /* ********************************************** 软键盘 ********************************************** */
    /**
     * 打开软键盘
     */
    protected void showKeyboardDelayed(EditText view) {
        // Focus and the keyboard request run 200 ms later on the view's handler.
        view.postDelayed(() -> showKeyboard(view),200);
    }

    private static void showKeyboard(EditText view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard without forcing it, unlike the LoadingDialog variant.
        imm.showSoftInput(view, 0);
    }

}
