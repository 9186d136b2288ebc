/*
 * Shares web links and images. The link and image methods build a UMeng media object (UMWeb or
 * UMImage) and attach a thumbnail. Each then sends it through a ShareAction for one SHARE_MEDIA
 * platform, with the caller's UMShareListener receiving the result. shareToKakao instead goes
 * through ShareSDK's KakaoTalk platform with an image file path. The helper keeps no state besides
 * its singleton, so each call is independent of the others.
 */
package com.calrenor.links.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.kakao.talk.KakaoTalk;

import com.calrenor.links.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {
    private static ShareHelper instance;

    /**
     * Created on the first call and then reused; since the class has no other fields, any instance
     * would behave the same.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }

        return instance;
    }

    public void shareWebToSina(Activity activity, String title, String thumbUrl, String url,UMShareListener umShareListener) {
        // Stays null when thumbUrl is null or empty, and that null is then passed to setThumb.
        UMImage image = null;
        if (!TextUtils.isEmpty(thumbUrl)) {
            image = new UMImage(activity, thumbUrl);
        }

        UMWeb umWeb = new UMWeb(url);
        umWeb.setThumb(image);
        umWeb.setDescription(title + url);
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.SINA)
                .withMedia(umWeb)
                .setCallback(umShareListener).share();
    }

    /**
     * Differs from shareWebToWeixinCircle only in the platform constant; here the title and desc
     * go into separate fields.
     */
    public void shareWebToWeixin(Activity activity, String title, String desc, String thumbUrl, String url,UMShareListener umShareListener) {
        UMImage image = null;
        if (!TextUtils.isEmpty(thumbUrl)) {
            image = new UMImage(activity, thumbUrl);
        }

        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setThumb(image);
        umWeb.setDescription(desc);
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(umWeb)
                .setCallback(umShareListener).share();
    }

    public void shareWebToWeixinCircle(Activity activity, String title, String desc, String thumbUrl, String url,UMShareListener umShareListener) {
        UMImage image = null;
        if (!TextUtils.isEmpty(thumbUrl)) {
            image = new UMImage(activity, thumbUrl);
        }

        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setThumb(image);
        umWeb.setDescription(desc);
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(umWeb)
                .setCallback(umShareListener).share();
    }

    /**
     * The four image methods differ only in their SHARE_MEDIA constant, and each takes the picture
     * as an in-memory Bitmap.
     */
    public void shareImageToSina(Activity activity, Bitmap bitmap,UMShareListener umShareListener) {
        //分享复杂图片使用
        UMImage mShareImg = new UMImage(activity, bitmap);
        // The thumbnail is always the bravidor_icon resource, whatever the bitmap shows.
        UMImage thumb =  new UMImage(activity, R.mipmap.bravidor_icon);
        mShareImg.setThumb(thumb);
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.SINA)
                .withMedia(mShareImg)
                .setCallback(umShareListener).share();
    }

    public void shareImageToQq(Activity activity, Bitmap bitmap,UMShareListener umShareListener) {
        //分享复杂图片使用
        UMImage mShareImg = new UMImage(activity, bitmap);
        UMImage thumb =  new UMImage(activity, R.mipmap.bravidor_icon);
        mShareImg.setThumb(thumb);
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QQ)
                .withMedia(mShareImg)
                .setCallback(umShareListener).share();
    }

    public void shareImageToWeixin(Activity activity, Bitmap bitmap,UMShareListener umShareListener) {
        //分享复杂图片使用
        UMImage mShareImg = new UMImage(activity, bitmap);
        UMImage thumb =  new UMImage(activity, R.mipmap.bravidor_icon);
        mShareImg.setThumb(thumb);
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(mShareImg)
                .setCallback(umShareListener).share();
    }

    public void shareImageToWeixinCircle(Activity activity, Bitmap bitmap,UMShareListener umShareListener) {
        //分享复杂图片使用
        UMImage mShareImg = new UMImage(activity, bitmap);
        UMImage thumb =  new UMImage(activity, R.mipmap.bravidor_icon);
        mShareImg.setThumb(thumb);
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(mShareImg)
                .setCallback(umShareListener).share();
    }

    /**
     * Takes a path to an image file rather than a Bitmap, and shares it with the SHARE_IMAGE type.
     */
    public void shareToKakao(String imgPath, PlatformActionListener platformActionListener) {
        Platform p = ShareSDK.getPlatform(KakaoTalk.NAME);

        Platform.ShareParams params = new Platform.ShareParams();
        params.setImagePath(imgPath);
        params.setShareType(Platform.SHARE_IMAGE);
        // The listener is set on the Platform before share, so it is in place when the share
        // starts. Results go to this PlatformActionListener, not to a UMShareListener.
        p.setPlatformActionListener(platformActionListener);
        p.share(params);
    }
}
