/*
 * Holds the Firmware that Gson reads from the firmware-b1 key; it stays null when that key is
 * absent.
 */
package com.calrenor.links.model.gsonbean;

import com.google.gson.annotations.SerializedName;

public class Updates {

    @SerializedName("firmware-b1")
    private Firmware firmware;

    public Firmware getFirmware() {
        return firmware;
    }
}
