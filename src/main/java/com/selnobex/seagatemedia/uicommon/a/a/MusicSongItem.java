/*
 * List item for one song or file. It adds cloud sync state, artist, album, length text and album
 * url to ListItem. The title, not the file name, becomes the ListItem title, and the album doubles
 * as the section name.
 */
package com.selnobex.seagatemedia.uicommon.a.a;

import com.selnobex.seagatemedia.uicommon.list.item.CloudSyncType;
import com.selnobex.seagatemedia.uicommon.list.item.ListItem;

/**
 * A song, or another file, on a songs screen. Its section is its album.
 */
public class MusicSongItem extends ListItem {

    private final CloudSyncType cloudSync;
    private final String artist;
    private final String album;
    /**
     * The length is kept as the text it was given and is never parsed into a number.
     */
    private final String length;
    private final String albumUrl;

    public MusicSongItem(String url, String fullUrl, CloudSyncType cloudSync, String thumbUrl, String fileName,
            String title, String artist, String album, String length, long size, String albumUrl,
            long creationTime) {
        super(url, fullUrl, title);
        this.cloudSync = cloudSync;
        this.artist = artist;
        this.album = album;
        this.length = length;
        this.albumUrl = albumUrl;
    }

    public CloudSyncType getCloudSync() {
        return cloudSync;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getLength() {
        return length;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    /**
     * Songs of one album share a section name, and a null album gives a null section.
     */
    public String getSectionName() {
        return album;
    }
}
