/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework, not served): shares an image file to
 * the platform's app with a send intent and reports the outcome to the listener; onError when the
 * app is not installed.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mob.MobSDK;

import java.io.File;
import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final String appPackage;
    private PlatformActionListener listener;

    protected Platform(String name, String appPackage) {
        this.name = name;
        this.appPackage = appPackage;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Context context = MobSDK.getContext();
        try {
            context.getPackageManager().getPackageInfo(appPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(this, ACTION_SHARE, new Throwable(name + " is not installed"));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(appPackage).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.imagePath)))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(send);
        listener.onComplete(this, ACTION_SHARE, new HashMap<>());
    }

    public static class ShareParams {
        private String imagePath;
        private int shareType;

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
