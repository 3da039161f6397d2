package com.selnobex.seagatemedia.uicommon.a.a;

import com.selnobex.seagatemedia.uicommon.list.item.ListItem;

/**
 * An album on the albums screen.
 */
public class j extends ListItem {

    private final String thumbUrl;
    private final String artist;
    private final int songCount;
    private final String albumTitle;

    public j(String url, String fullUrl, String thumbUrl, String name, String artist, int songCount,
            String albumTitle) {
        super(url, fullUrl, name);
        this.thumbUrl = thumbUrl;
        this.artist = artist;
        this.songCount = songCount;
        this.albumTitle = albumTitle;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getArtist() {
        return artist;
    }

    public int getSongCount() {
        return songCount;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }
}
