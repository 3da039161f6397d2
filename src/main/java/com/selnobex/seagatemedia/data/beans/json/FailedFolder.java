/*
 * Gson-mapped record of one folder request that failed. It carries the position of that entry in
 * the submitted input, the requested path and a numeric failure code. Setters let callers build
 * the same record without JSON.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;

public class FailedFolder {

    @SerializedName("inputIndex")
    private int inputIndex;
    @SerializedName("requestedPath")
    private String requestedPath;
    @SerializedName("failCode")
    private int failCode;

    public int getInputIndex() {
        return inputIndex;
    }

    public String getRequestedPath() {
        return requestedPath;
    }

    public int getFailCode() {
        return failCode;
    }

    public void setInputIndex(final int inputIndex) {
        this.inputIndex = inputIndex;
    }

    public void setRequestedPath(final String requestedPath) {
        this.requestedPath = requestedPath;
    }

    public void setFailCode(final int failCode) {
        this.failCode = failCode;
    }

}
