/*
 * Reports whether the device has a connected network at the moment of the call.
 */
package com.calrenor.links.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calrenor.links.base.BaseApplication;

public class NetworkHelper {

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, and that counts as not
        // connected.
        return info != null && info.isConnected();
    }
}
