/*
 * Runs work on the main thread through one Handler, created on first use and shared by every
 * caller.
 */
package com.calrenor.links.utils;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerUtils {

    private static Handler handler;

    /**
     * synchronized keeps two threads from each creating a Handler on the first call.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }
}
