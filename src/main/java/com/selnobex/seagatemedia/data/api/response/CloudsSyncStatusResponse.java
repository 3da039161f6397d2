/*
 * Maps the result's services array to CloudSyncStatus objects, one per linked service.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.beans.json.CloudSyncStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * How the device's sync with each linked cloud service goes.
 */
public class CloudsSyncStatusResponse extends BaseResponse {

    private List<CloudSyncStatus> services = new ArrayList<CloudSyncStatus>();

    @Override
    public void parseResult(JsonObject json) {
        // The list is replaced on each parse rather than merged, and an answer without services
        // gives an empty list.
        services = parseList(extractResult(json), "services", CloudSyncStatus.class);
    }

    public List<CloudSyncStatus> getServices() {
        return services;
    }
}
