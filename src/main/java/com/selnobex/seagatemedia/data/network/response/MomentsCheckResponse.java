/*
 * Keeps only the check value from the answer's result.
 */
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
        // Overrides the base parse without calling it, so no items are read; only the result's
        // checkValue field is kept.
        checkValue = text(extractResult(json), "checkValue");
    }

    public String getCheckValue() {
        return checkValue;
    }
}
