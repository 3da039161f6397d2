/*
 * Builds a CloudService from the isLinked number and the email found in the result.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.beans.json.CloudService;

/**
 * Whether the device is linked to Dropbox, and with which account.
 */
public class DropboxStatusResponse extends BaseResponse {

    private CloudService dropbox;

    @Override
    public void parseResult(JsonObject json) {
        JsonObject result = extractResult(json);
        // A missing isLinked is passed as 0, and a missing or null email is passed as null.
        dropbox = new CloudService(result.has("isLinked") ? result.get("isLinked").getAsInt() : 0,
                text(result, "email"));
    }

    public CloudService getDropbox() {
        return dropbox;
    }
}
