/*
 * Reads the folder's files as an ordinary item list and, in full mode, also maps the result's
 * folder object to a ServerFile.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.beans.json.ServerFile;

/**
 * The files under a folder. A full response also keeps the folder itself.
 */
public class FolderViewAllFilesResponse extends BaseResponse<ServerFile> {

    /**
     * Fixed at construction; the no-argument constructor sets it to false.
     */
    private final boolean full;
    private ServerFile folder;

    public FolderViewAllFilesResponse() {
        this(false);
    }

    public FolderViewAllFilesResponse(boolean full) {
        this.full = full;
    }

    @Override
    public void parseResult(JsonObject json) {
        // The base parse fills the items and total first; the folder is read afterwards from the
        // same result.
        super.parseResult(json);
        JsonObject result = extractResult(json);
        // Without full, or when the result lacks a folder, the field keeps its earlier value,
        // which is null for a fresh response.
        if (full && result.has("folder")) {
            folder = GSON.fromJson(result.get("folder"), ServerFile.class);
        }
    }

    /**
     * @return the listed folder, for a full response; null otherwise.
     */
    public ServerFile getFolder() {
        return folder;
    }
}
