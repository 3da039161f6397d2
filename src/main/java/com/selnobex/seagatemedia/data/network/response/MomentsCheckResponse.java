package com.selnobex.seagatemedia.data.network.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;

/**
 * The check value of the device's moments dates: it changes whenever the dates do.
 */
public class MomentsCheckResponse extends BaseResponse {

    private String checkValue;

    @Override
    public void parseResult(JsonObject json) {
        JsonObject result = extractResult(json);
        checkValue = result.has("checkValue") ? result.get("checkValue").getAsString() : null;
    }

    public String getCheckValue() {
        return checkValue;
    }
}
