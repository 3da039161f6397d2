/*
 * Base bean for everything the device lists. Gson fills url, title, size and the two cloud sync
 * flags from the JSON by their serialized names, and subclasses add their own fields on top. The
 * url stays relative to the device address, and fullPathUrl is set by the app through its setter.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;

/**
 * An item the device lists: its url (relative to the device's address), its title and size, and
 * whether a cloud service keeps a copy of it.
 */
public class ServerItem {

    @SerializedName("url")
    private String url;
    @SerializedName("title")
    private String title;
    /**
     * A long, so file sizes past the int range (over 2 GB) still fit.
     */
    @SerializedName("size")
    private long size;
    @SerializedName("dropboxSync")
    private int dropboxSync;
    @SerializedName("googleDriveSync")
    private int googleDriveSync;

    private String fullPathUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFullPathUrl(String fullPathUrl) {
        this.fullPathUrl = fullPathUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return the title of an album item.
     */
    public String getAlbumTitle() {
        return getTitle();
    }

    public long getSize() {
        return size;
    }

    /**
     * @return 0 when not synced; 1 and 3 mean synced.
     */
    public int getDropboxSync() {
        return dropboxSync;
    }

    public int getGoogleDriveSync() {
        return googleDriveSync;
    }
}
