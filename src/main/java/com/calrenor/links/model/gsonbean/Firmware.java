/*
 * Gson target for one firmware update entry: latest version, download URL, a per-locale ChangeLog
 * and a list of loader strings.
 */
package com.calrenor.links.model.gsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Firmware {

    @SerializedName("latest-version")
    private String latestVersion;
    @SerializedName("download-url")
    private String downloadUrl;
    /**
     * Nothing initialises this field, so getChangeLog returns null when the JSON has no changelog
     * key.
     */
    @SerializedName("changelog")
    private ChangeLog changeLog;
    @SerializedName("loader")
    private List<String> loader;

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public ChangeLog getChangeLog() {
        return changeLog;
    }

    public List<String> getLoader() {
        return loader;
    }
}
