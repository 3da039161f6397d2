/*
 * Gson-mapped pair of IP and MAC address strings, Serializable so it can go through Java
 * serialization; neither value is format-checked.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NetInterface implements Serializable {
    @SerializedName("ip_address")
    private String ipAddress;
    @SerializedName("mac_address")
    private String macAddress;

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
