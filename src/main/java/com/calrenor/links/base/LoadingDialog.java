/*
 * Dialog base that can stretch its window to full width or full height whenever it is shown. It
 * can create a separate progress dialog once, on demand, and closes it together with itself. It
 * also has delayed keyboard helpers.
 */
package com.calrenor.links.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calrenor.links.R;
import com.calrenor.links.utils.DialogUtils;

public class LoadingDialog extends Dialog {

    private boolean enabled = true;
    private boolean fullWidth = false;
    private boolean fullHeight = false;
    private Dialog progressDialog;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
    }

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @CallSuper
    @Override
    public void show() {
        super.show();
        // Sizing runs after super.show, once the window exists. For example, fullWidth alone sets
        // the width to MATCH_PARENT and leaves the height unchanged.
        if (isFullWidth() || isFullHeight()) applyWindowSize();
    }

    private void applyWindowSize() {
        final Window window = getWindow();
        // Removes the decor padding, so MATCH_PARENT reaches the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams params = window.getAttributes();
        if (isFullWidth()) params.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (isFullHeight()) params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public String getString2(int resId) {
        return getContext().getString(resId);
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    /* ********************************************** window control ********************************************** */

    public boolean isFullWidth() {
        return fullWidth;
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    public boolean isFullHeight() {
        return fullHeight;
    }

    public void setFullHeight(boolean fullHeight) {
        this.fullHeight = fullHeight;
    }

    /* ********************************************** progressing ********************************************** */

    protected void prepareDialog() {
        // Returns early while this dialog is showing. Otherwise it creates the progress dialog
        // once and reuses it, without showing it.
        if (isShowing()) return;
        if (progressDialog == null) {
            progressDialog = DialogUtils.createLoadingDialog(getContext());
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    @CallSuper
    @Override
    public void dismiss() {
        super.dismiss();

        // Dismissing this dialog also closes the progress dialog if one was created.
        dismissProgressDialog();
    }

    /* ********************************************** handler ********************************************** */

    protected View getDecorView2() {
        return getWindow().getDecorView();
    }

    protected void postDelayed2(Runnable runnable, long delayMillis) {
        // Runs on the decor view's handler, so the window must already exist.
        getDecorView2().postDelayed(runnable, delayMillis);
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
        view.findFocus();
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED forces the keyboard open, unlike BaseActivity's variant, which passes 0.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
}
