/*
 * Gson-mapped version information held in five strings, all read-only after parsing. The JSON keys
 * UID and DB_version bind to uid and dbVersion. A key missing from the response leaves its getter
 * returning null.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;

public class Info {
    @SerializedName("version")
    private String version;
    @SerializedName("revision")
    private String revision;
    @SerializedName("UID")
    private String uid;
    @SerializedName("DB_version")
    private String dbVersion;
    @SerializedName("picVersion")
    private String picVersion;

    public String getVersion() {
        return version;
    }

    public String getRevision() {
        return revision;
    }

    public String getUid() {
        return uid;
    }

    public String getDbVersion() {
        return dbVersion;
    }

    public String getPicVersion() {
        return picVersion;
    }
}
