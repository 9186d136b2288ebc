/*
 * Builds toasts from the toast_beautiful layout, putting the text into its toast_beautiful_tv
 * view. createToast keeps the default position, while createCenteredToast sets CENTER gravity. The
 * showToast methods are centred and the showSimpleToast methods are not. The Res forms resolve a
 * string resource first. The App forms use the application instance as context, with a duration
 * the caller gives.
 */
package com.calrenor.links.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseApplication;

public class ToastUtils {
    /**
     * Passed as is to Toast.setDuration by the show methods that take no duration.
     */
    public static final int DURATION_SHORT = 1;

    //创建的Toast不置于屏幕中间
    public static Toast createToast(Context context, String text, int duration) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_beautiful, null);
        TextView tvToast = view.findViewById(R.id.toast_beautiful_tv);
        toast.setView(view);
        tvToast.setText(text);
        toast.setDuration(duration);
        return toast;
    }

    //创建的Toast置于屏幕中间
    public static Toast createCenteredToast(Context context, String text, int duration) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_beautiful, null);
        toast.setView(view);
        TextView tvToast = toast.getView().findViewById(R.id.toast_beautiful_tv);
        tvToast.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }

    public static void showToast(Context context, String message) {
        createCenteredToast(context, message, DURATION_SHORT).show();
    }

    public static void showToastRes(Context context, int stringRes) {
        showToast(context, context.getString(stringRes));
    }

    public static void showSimpleToast(Context context, String message) {
        createToast(context, message, DURATION_SHORT).show();
    }

    public static void showSimpleToastRes(Context context, int stringRes) {
        showSimpleToast(context, context.getString(stringRes));
    }

    /**
     * Needs no caller context, since both the string lookup and the toast use BaseApplication's
     * instance.
     */
    public static void showAppToastRes(int stringRes, int duration) {
        ToastUtils.createToast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(stringRes), duration).show();
    }

    public static void showAppToast(String str, int duration) {
        ToastUtils.createToast(BaseApplication.getInstance(), str, duration).show();
    }
}
