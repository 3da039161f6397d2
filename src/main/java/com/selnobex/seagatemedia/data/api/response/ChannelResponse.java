/*
 * Reads the channel number from the result of a successful answer.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;

/**
 * The Wi-Fi channel the device broadcasts on.
 */
public class ChannelResponse extends BaseResponse {

    private int channel;

    @Override
    public void parseResult(JsonObject json) {
        JsonObject result = extractResult(json);
        // A missing channel leaves 0, which is also the value before any parse.
        channel = result.has("channel") ? result.get("channel").getAsInt() : 0;
    }

    public int getChannel() {
        return channel;
    }
}
