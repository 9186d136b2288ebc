/*
 * Top-level Gson target whose updates object leads to Updates, then Firmware, then ChangeLog.
 */
package com.calrenor.links.model.gsonbean;

import com.google.gson.annotations.SerializedName;

public class UpdatesResponse {

    @SerializedName("updates")
    private Updates updates;

    public Updates getUpdates() {
        return updates;
    }
}
