/*
 * Gson-mapped cloud service record whose integer isLinked field reads as true only when it equals
 * 1.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;

public class CloudService {

    @SerializedName("serviceID")
    private int serviceID;
    @SerializedName("syncInterval")
    private int syncInterval;
    @SerializedName("isLinked")
    private int isLinked;
    @SerializedName("email")
    private String email;

    /**
     * Builds a record without JSON; serviceID is set to 0 and syncInterval keeps its default of 0.
     */
    public CloudService(int isLinked, String email) {
        this.isLinked = isLinked;
        this.email = email;
        this.serviceID = 0;
    }

    public int getServiceID() {
        return serviceID;
    }

    public int getSyncInterval() {
        return syncInterval;
    }

    public boolean isLinked() {
        return isLinked == 1;
    }

    public String getEmail() {
        return email;
    }

}
