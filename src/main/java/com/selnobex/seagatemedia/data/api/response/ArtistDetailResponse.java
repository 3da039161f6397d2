/*
 * Reads a page of songs like any list response, then caps the reported total at the size the
 * caller passed in.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.beans.json.ServerFile;

/**
 * The songs of a name. The caller knows how many songs the name has: the total is never more.
 */
public class ArtistDetailResponse extends BaseResponse<ServerFile> {

    /**
     * A value of zero or less turns the cap off.
     */
    private final int pageSize;

    public ArtistDetailResponse(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void parseResult(JsonObject json) {
        super.parseResult(json);
        // For example, a total of 40 with pageSize 25 becomes 25, while 40 with pageSize 0 stays
        // 40.
        if (pageSize > 0 && totalCount > pageSize) {
            totalCount = pageSize;
        }
    }
}
