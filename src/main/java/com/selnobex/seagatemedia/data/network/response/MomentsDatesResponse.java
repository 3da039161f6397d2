/*
 * Parses the list of moment dates through the base response and also keeps the result's pageToken.
 */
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
        // The base parse fills the items first; the token is then read from the same result
        // object.
        super.parseResult(json);
        pageToken = text(extractResult(json), "pageToken");
    }

    public List<ServerMomentDateSummary> getDates() {
        // The same list as getItems, under a name that says what it holds.
        return getItems();
    }

    public String getPageToken() {
        return pageToken;
    }
}
