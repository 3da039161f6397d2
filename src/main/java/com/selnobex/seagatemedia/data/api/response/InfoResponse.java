/*
 * Maps the whole result object to an Info with Gson.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.beans.json.Info;

/**
 * What the device tells of itself: its firmware version, API revision and id.
 */
public class InfoResponse extends BaseResponse {

    private Info info;

    @Override
    public void parseResult(JsonObject json) {
        // An answer without a result maps an empty object, so the Info fields keep their default
        // values.
        info = GSON.fromJson(extractResult(json), Info.class);
    }

    public Info getInfo() {
        return info;
    }
}
