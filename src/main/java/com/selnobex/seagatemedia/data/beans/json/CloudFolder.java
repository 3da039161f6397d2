/*
 * Gson-mapped cloud folder whose integer sync field reads as selected only when it equals 1;
 * setSelectedForSync writes 1.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;

public class CloudFolder {

    @SerializedName("url")
    private String url;
    @SerializedName("name")
    private String name;
    @SerializedName("sync")
    private int sync;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public boolean selectedForSync() {
        return sync == 1;
    }

    public void setSelectedForSync () {
        sync = 1;
    }

}
