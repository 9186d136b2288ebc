/*
 * Stand-in for MobSDK (com.mob, not served): keeps the application context that the
 * ShareSDK platforms work with.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
