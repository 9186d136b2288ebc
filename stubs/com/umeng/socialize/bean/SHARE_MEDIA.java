/*
 * Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize, not served): the platforms the app
 * shares to, each with the package of the platform's app that takes the share.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA("com.sina.weibo"),
    QQ("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    KAKAO("com.kakao.talk");

    public final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }
}
