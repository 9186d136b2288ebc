package com.calrenor.links.utils;

import android.util.Log;

/**
 * App log. BaseApplication turns debug off; the flag also selects the EOS test net where callers
 * read it.
 */
public class Logger {

    private static final String TAG = "links";

    public static boolean debug = true;

    public static void info(String msg) {
        if (debug) Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        if (debug) Log.d(TAG, msg);
    }
}
