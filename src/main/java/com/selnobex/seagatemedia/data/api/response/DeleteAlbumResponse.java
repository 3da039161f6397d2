/*
 * Reads the deleted array of the result, as strings, into the list that getDeleted returns.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to an album deletion: the albums the device found and deleted.
 */
public class DeleteAlbumResponse extends BaseResponse {

    private List<String> deleted = new ArrayList<String>();

    @Override
    public void parseResult(JsonObject json) {
        // An answer that names no deleted albums gives an empty list.
        deleted = parseList(extractResult(json), "deleted", String.class);
    }

    public List<String> getDeleted() {
        return deleted;
    }
}
