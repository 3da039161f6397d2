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
        JsonObject result = extractResult(json);
        ssid = result.has("ssid") && !result.get("ssid").isJsonNull() ? result.get("ssid").getAsString() : null;
    }

    public String getSsid() {
        return ssid;
    }
}
