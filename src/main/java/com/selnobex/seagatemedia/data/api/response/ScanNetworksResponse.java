/*
 * Maps the result's networks array to ScannedNetwork objects and wraps the list in one
 * ScannedNetworks.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.e.b.ScannedNetworks;
import com.selnobex.seagatemedia.uicommon.a.ScannedNetwork;

/**
 * The Wi-Fi networks the device sees, as one scan result.
 */
public class ScanNetworksResponse extends BaseResponse {

    private ScannedNetworks networks;

    @Override
    public void parseResult(JsonObject json) {
        // A scan with no networks array still gives a ScannedNetworks, built on an empty list.
        networks = new ScannedNetworks(parseList(extractResult(json), "networks", ScannedNetwork.class));
    }

    /**
     * @return the scan result, null before a successful answer.
     */
    public ScannedNetworks getNetworks() {
        return networks;
    }
}
