/*
 * Gson-mapped artist entry with album and song counts.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;

public class ServerArtist extends ServerItem {
    @SerializedName("artist")
    private String artist;
    @SerializedName("noOfAlbum")
    private int noOfAlbum;
    @SerializedName("noOfSongs")
    private int noOfSongs;
    /**
     * Bound to the JSON key thumbUrl1, unlike the thumbUrl key used by the album classes.
     */
    @SerializedName("thumbUrl1")
    private String thumbUrl;

    public String getArtist() {
        return artist;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getNoOfAlbum() {
        return noOfAlbum;
    }

    public int getNoOfSongs() {
        return noOfSongs;
    }
}
