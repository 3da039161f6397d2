/*
 * An immutable description of one device, set whole in its constructor and published through
 * BusinessContext.currentServer; changing device means replacing the object. Requests take its
 * address as their base URL. Its API version and firmware feed the version and firmware checks.
 * The static isLegacyServer asks the same question of whichever device is current.
 */
package com.selnobex.seagatemedia.business.server;

import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.util.ServiceLocator;

/**
 * The media device the app is connected to: its id, its address and what its software supports.
 */
public class ServerInfo {

    /**
     * All fields are final, so a reader that got this object from the volatile currentServer sees
     * every value consistently.
     */
    private final String id;
    private final String address;
    private final float apiVersion;
    private final boolean legacy;
    private final String firmware;

    /**
     * @param address    the device's base address, for instance http://host:port
     * @param apiVersion the version of the device's API
     * @param legacy     true for the device software before the file manager API
     * @param firmware   the firmware's product line and version, "PHOENIX 4.1" for instance, or
     *                   null when unknown
     */
    public ServerInfo(String id, String address, float apiVersion, boolean legacy, String firmware) {
        this.id = id;
        this.address = address;
        this.apiVersion = apiVersion;
        this.legacy = legacy;
        this.firmware = firmware;
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public float getApiVersion() {
        return apiVersion;
    }

    public String getFirmware() {
        return firmware;
    }

    /**
     * @return true when the current device runs the legacy server software.
     */
    public static boolean isLegacyServer() {
        ServerInfo current = ServiceLocator.get(BusinessContext.class).currentServer;
        // No current device answers false, as DeviceInfo.isLegacyApi does.
        return current != null && current.legacy;
    }
}
