/*
 * Gson-mapped music album whose songs arrive nested as ServerFile entries under song_list.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerAlbum extends ServerItem {
    @SerializedName("album")
    private String album;
    @SerializedName("name")
    private String name;
    @SerializedName("year")
    private String year;
    @SerializedName("noOfSongs")
    private int noOfSongs;
    @SerializedName("song_list")
    private List<ServerFile> songList;
    @SerializedName("artist")
    private String artist;
    @SerializedName("thumbUrl")
    private String thumbUrl;

    /**
     * Falls back to the album field when name is missing, so either JSON key can supply the title;
     * if both are missing the result is null.
     */
    public String getName() {
        return name != null ? name : album;
    }

    public String getYear() {
        return year;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getNoOfSongs() {
        return noOfSongs;
    }

    /**
     * Returns the parsed list itself, or null when song_list was absent.
     */
    public List<ServerFile> getSongList() {
        return songList;
    }

    public String getArtist() {
        return artist;
    }
}
