/*
 * Stand-in for Umeng share's PlatformConfig (com.umeng.socialize, not served): keeps the app keys
 * of the share platforms the app configures.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    static final Map<SHARE_MEDIA, String[]> KEYS = new EnumMap<>(SHARE_MEDIA.class);

    public static void setQQZone(String appId, String appKey) {
        KEYS.put(SHARE_MEDIA.QQ, new String[]{appId, appKey});
    }

    public static void setWeixin(String appId, String secret) {
        KEYS.put(SHARE_MEDIA.WEIXIN, new String[]{appId, secret});
        KEYS.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[]{appId, secret});
    }

    public static void setSinaWeibo(String appKey, String secret, String redirectUrl) {
        KEYS.put(SHARE_MEDIA.SINA, new String[]{appKey, secret, redirectUrl});
    }

    public static void setKakao(String appKey) {
        KEYS.put(SHARE_MEDIA.KAKAO, new String[]{appKey});
    }
}
