/*
 * Reads the failedFolders array of the result into FailedFolder objects.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.beans.json.FailedFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a folder creation: the folders the device could not create, and why.
 */
public class FolderResponse extends BaseResponse {

    private List<FailedFolder> failedFolders = new ArrayList<FailedFolder>();

    @Override
    public void parseResult(JsonObject json) {
        // An answer without failedFolders gives an empty list, replacing any earlier one.
        failedFolders = parseList(extractResult(json), "failedFolders", FailedFolder.class);
    }

    public List<FailedFolder> getFailedFolders() {
        return failedFolders;
    }
}
