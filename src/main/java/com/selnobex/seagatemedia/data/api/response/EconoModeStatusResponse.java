/*
 * Reads the enabled flag from the result of a successful answer.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;

/**
 * Whether the device saves its battery in econo mode.
 */
public class EconoModeStatusResponse extends BaseResponse {

    private boolean enabled;

    @Override
    public void parseResult(JsonObject json) {
        JsonObject result = extractResult(json);
        // An answer without enabled reads as off, which is also the value before any parse.
        enabled = result.has("enabled") && result.get("enabled").getAsBoolean();
    }

    public boolean isEnabled() {
        return enabled;
    }
}
