/*
 * Maps the result's folders array to CloudFolder objects with Gson and replaces the list on each
 * parse.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.beans.json.CloudFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's folders a cloud service can keep in sync.
 */
public class CloudFoldersResponse extends BaseResponse {

    private List<CloudFolder> folders = new ArrayList<CloudFolder>();

    @Override
    public void parseResult(JsonObject json) {
        // A missing folders array gives an empty list, never null.
        folders = parseList(extractResult(json), "folders", CloudFolder.class);
    }

    public List<CloudFolder> getFolders() {
        return folders;
    }
}
