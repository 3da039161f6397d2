/*
 * Gson-mapped document album adding a name, document count and thumbnail URL to the item fields;
 * the JSON key noOfDocs fills noOfDocuments.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;

public class DocumentAlbum extends ServerItem {
    @SerializedName("album")
    private String album;
    @SerializedName("noOfDocs")
    private int noOfDocuments;
    @SerializedName("thumbUrl")
    private String thumbUrl;

    public String getAlbum() {
        return album;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getNoOfDocs() {
        return noOfDocuments;
    }
}
