/*
 * Stand-in for Umeng share's ShareAction (com.umeng.socialize, not served): hands the media to the
 * platform's app with a send intent and reports the outcome to the listener; a platform whose app
 * is missing gets onError with code 2008, as the SDK reports it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private final Intent send = new Intent(Intent.ACTION_SEND);
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        String desc = web.getDescription();
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(desc) || desc.contains(web.getUrl()) ? desc : desc + " " + web.getUrl());
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, image.getUri());
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            listener.onError(platform, new Throwable("2008: " + platform + " is not installed"));
            return;
        }
        send.setPackage(platform.appPackage);
        activity.startActivity(send);
        listener.onResult(platform);
    }
}
