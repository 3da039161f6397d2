/*
 * Reads the ssid of the result; getSsid gives null when the answer has none.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;

/**
 * The network the device is connected to for its Internet access, if any.
 */
public class ConnectedNetworkResponse extends BaseResponse {

    private String ssid;

    @Override
    public void parseResult(JsonObject json) {
        // A JSON null ssid also reads as null.
        ssid = text(extractResult(json), "ssid");
    }

    public String getSsid() {
        return ssid;
    }
}
