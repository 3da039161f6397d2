/*
 * Serializable value describing one Wi-Fi network from a device scan, exposed through getters
 * only. It has no setters or constructor, so its fields hold whatever deserialization put there.
 */
package com.selnobex.seagatemedia.uicommon.a;

import java.io.Serializable;

/**
 * A Wi-Fi network the device saw in a scan, as the device describes it.
 */
public class ScannedNetwork implements Serializable {

    private String ssid;
    private boolean available;
    private boolean selectable;

    /**
     * @return the network's name, null or empty for a hidden one.
     */
    public String getSsid() {
        return ssid;
    }

    /**
     * @return true when the network is in reach of the device now.
     */
    public boolean isAvailable() {
        return available;
    }

    /**
     * @return true when the network may not be selected for the device to join it.
     */
    public boolean isNotSelectable() {
        // Inverts the stored flag, so a new object, whose selectable field defaults to false,
        // reads as not selectable.
        return !selectable;
    }
}
