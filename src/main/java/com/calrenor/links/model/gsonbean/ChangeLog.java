/*
 * Gson target holding change-log text for three locales, read from the JSON keys zh-CN, en-US and
 * ko-KR.
 */
package com.calrenor.links.model.gsonbean;

import com.google.gson.annotations.SerializedName;

public class ChangeLog {

    @SerializedName("zh-CN")
    private String zh_CN;
    @SerializedName("en-US")
    private String en_US;
    @SerializedName("ko-KR")
    private String ko_KR;

    /**
     * Gson uses this no-arg constructor, so a locale key missing from the JSON leaves an empty
     * string rather than null.
     */
    public ChangeLog() {
        zh_CN = "";
        en_US = "";
        ko_KR = "";
    }

    public String getZh_CN() {
        return zh_CN;
    }

    public String getEn_US() {
        return en_US;
    }

    public String getKo_KR() {
        return ko_KR;
    }
}
