package com.calrenor.links.utils.customeview;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread Handler that hands every message to the given callback. The callback is held
 * strongly: several callers pass an anonymous callback that nothing else keeps.
 */
public class WeakHandler extends Handler {

    public WeakHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
