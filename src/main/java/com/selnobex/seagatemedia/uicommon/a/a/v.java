package com.selnobex.seagatemedia.uicommon.a.a;

import com.selnobex.seagatemedia.uicommon.list.item.CloudSyncType;
import com.selnobex.seagatemedia.uicommon.list.item.ListItem;

/**
 * A song, or another file, on a songs screen. Its section is its album.
 */
public class v extends ListItem {

    private final CloudSyncType cloudSync;
    private final String thumbUrl;
    private final String fileName;
    private final String artist;
    private final String album;
    private final String length;
    private final long size;
    private final String albumUrl;
    private final long creationTime;

    public v(String url, String fullUrl, CloudSyncType cloudSync, String thumbUrl, String fileName,
            String title, String artist, String album, String length, long size, String albumUrl,
            long creationTime) {
        super(url, fullUrl, title);
        this.cloudSync = cloudSync;
        this.thumbUrl = thumbUrl;
        this.fileName = fileName;
        this.artist = artist;
        this.album = album;
        this.length = length;
        this.size = size;
        this.albumUrl = albumUrl;
        this.creationTime = creationTime;
    }

    public CloudSyncType getCloudSync() {
        return cloudSync;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getFileName() {
        return fileName;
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

    public long getSize() {
        return size;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getSectionName() {
        return album;
    }
}
