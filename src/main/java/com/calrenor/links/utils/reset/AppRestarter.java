package com.calrenor.links.utils.reset;

import android.content.Context;
import android.content.Intent;

/**
 * Restarts the app. restart(Context) hands over to RestartService, which runs in its own process
 * and, once this process has ended, calls restart(Context, String) to launch the app again.
 */
public class AppRestarter {

    public static void restart(Context context) {
        new RestartClient(context).bindAndRestart(context.getPackageName());
    }

    /** Starts the package's launcher activity in a new task; a null name means this app. */
    public static void restart(Context context, String packageName) {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(packageName != null ? packageName : context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
