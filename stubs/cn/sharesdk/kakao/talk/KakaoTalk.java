/*
 * Stand-in for ShareSDK's KakaoTalk platform (cn.sharesdk.kakao, not served).
 */
package cn.sharesdk.kakao.talk;

import cn.sharesdk.framework.Platform;

public class KakaoTalk extends Platform {
    public static final String NAME = "KakaoTalk";

    public KakaoTalk() {
        super(NAME, "com.kakao.talk");
    }
}
