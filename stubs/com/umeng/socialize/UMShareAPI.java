/*
 * Stand-in for Umeng share's UMShareAPI (com.umeng.socialize, not served): tells whether a
 * platform's app is installed, and holds the context the app hands it until release().
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    // Umeng's init only looks for this declared field, the mark of a share SDK it supports.
    public static boolean isZyb = true;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private Context context;

    public static UMShareAPI get(Context context) {
        INSTANCE.context = context;
        return INSTANCE;
    }

    public boolean isInstall(Context context, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** ShareAction reports its outcome at once, so no share waits for an activity result here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        context = null;
    }
}
