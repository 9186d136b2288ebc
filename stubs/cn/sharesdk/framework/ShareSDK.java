/*
 * Stand-in for ShareSDK (cn.sharesdk.framework, not served): the platforms by name.
 */
package cn.sharesdk.framework;

import cn.sharesdk.kakao.talk.KakaoTalk;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return KakaoTalk.NAME.equals(name) ? new KakaoTalk() : null;
    }
}
