/*
 * Reads the single url field from the result of a successful answer.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;

/**
 * The address where the user lets the device use a cloud service.
 */
public class CloudAuthUrlResponse extends BaseResponse {

    private String url;

    @Override
    public void parseResult(JsonObject json) {
        // Null when the result has no url or holds a JSON null there.
        url = text(extractResult(json), "url");
    }

    public String getUrl() {
        return url;
    }
}
