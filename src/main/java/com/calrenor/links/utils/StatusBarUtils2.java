/*
 * Status bar helpers for height, see-through layout, colour and icon shade. setTranslucentStatus
 * and setStatusBarColor both write the window's status bar colour, so whichever runs later wins.
 * getStatusBarMode reads that colour back, and its answer fits setStatusBarMode's darkIcons
 * argument.
 */
package com.calrenor.links.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils2 {

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Reads the system's own dimension. If it isn't found, the id is 0 and the height is 0, so
        // padding by it changes nothing.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Lets the layout run under a see-through status bar; callers pad their title by
     * getStatusBarHeight().
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // Before Lollipop the bar can't be given a colour, so the translucent flag alone produces
        // the see-through bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        // From Lollipop on, the translucent flag is cleared so the app draws the bar in
        // transparent itself. The layout flags let content run under the bar while keeping its
        // insets stable.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // colorRes is a colour resource id, not a colour value. Below Lollipop the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /**
     * True when the status bar's colour is light, so its icons must be dark.
     */
    public static boolean getStatusBarMode(Activity activity) {
        // A fully transparent bar counts as not light and gives false. White has luminance 1.0,
        // above 0.5, and gives true; black has 0 and gives false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Color.alpha(activity.getWindow().getStatusBarColor()) > 0
                && ColorUtils.calculateLuminance(activity.getWindow().getStatusBarColor()) > 0.5;
    }

    public static void setStatusBarMode(Activity activity, boolean darkIcons) {
        // The light-status-bar flag exists from Marshmallow on, and below that nothing changes.
        // OR-ing in or masking out just this bit leaves the other UI flags as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
