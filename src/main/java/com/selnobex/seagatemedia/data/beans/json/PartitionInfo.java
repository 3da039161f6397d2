/*
 * Gson-mapped usage figures for one partition. Total, used and free are longs, and percent_used is
 * an int. All are returned exactly as received; nothing is computed from them here.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;

public class PartitionInfo {

    @SerializedName("partition")
    private String partition;
    @SerializedName("total")
    private long total;
    @SerializedName("used")
    private long used;
    @SerializedName("free")
    private long free;
    @SerializedName("percent_used")
    private int percentUsed;

    public String getPartition() {
        return partition;
    }

    public long getTotal() {
        return total;
    }

    public long getUsed() {
        return used;
    }

    public long getFree() {
        return free;
    }

    public int getPercentUsed() {
        return percentUsed;
    }

}
