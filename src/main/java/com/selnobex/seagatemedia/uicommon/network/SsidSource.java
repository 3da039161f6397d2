/*
 * Holds the address of another device to ask for the network it broadcasts; it only stores and
 * returns that address.
 */
package com.selnobex.seagatemedia.uicommon.network;

/**
 * A device, other than the current one, that can be asked for the network it broadcasts.
 */
public class SsidSource {

    private final String url;

    /**
     * @param url the device's address, for instance http://host:port
     */
    public SsidSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
