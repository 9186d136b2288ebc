/*
 * Maps the app's update check straight onto BasicResponse: the newest version string, the download
 * URL, a ChangeLog and a force flag.
 */
package com.calrenor.links.model.bean;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.gsonbean.ChangeLog;

/**
 * The update JSON of the app: not wrapped in a Result.
 */
public class Version extends BasicResponse {

    private String latest_version;
    private String download_url;
    private ChangeLog changelog;
    /**
     * Primitive boolean, so a missing key reads as false.
     */
    private boolean force;

    public String getLatest_version() {
        return latest_version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public ChangeLog getChangelog() {
        return changelog;
    }

    public boolean getForce() {
        return force;
    }
}
