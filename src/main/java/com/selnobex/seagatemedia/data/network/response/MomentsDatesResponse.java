package com.selnobex.seagatemedia.data.network.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.beans.json.ServerMomentDateSummary;

import java.util.List;

/**
 * The dates that have moments, newest first, with the check value they were read with as the
 * page token.
 */
public class MomentsDatesResponse extends BaseResponse<ServerMomentDateSummary> {

    private String pageToken;

    @Override
    public void parseResult(JsonObject json) {
        super.parseResult(json);
        JsonObject result = extractResult(json);
        pageToken = result.has("pageToken") && !result.get("pageToken").isJsonNull()
                ? result.get("pageToken").getAsString() : null;
    }

    public List<ServerMomentDateSummary> getDates() {
        return getItems();
    }

    public String getPageToken() {
        return pageToken;
    }
}
