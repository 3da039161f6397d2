/*
 * Gson-mapped sync state for one service; each integer flag reads true only when it is 1, so 0, 2
 * or a missing key read false.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;

public class CloudSyncStatus {

    @SerializedName("serviceID")
    private int serviceID;
    @SerializedName("newSyncActivity")
    private int newSyncActivity;
    @SerializedName("syncInProgress")
    private int syncInProgress;


    public int getServiceID() {
        return serviceID;
    }


    public boolean isNewSyncActivity() {
        return newSyncActivity == 1;
    }


    public boolean isSyncInProgress() {
        return syncInProgress == 1;
    }

}
