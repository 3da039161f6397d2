/*
 * List item for one artist; it holds album and song counts next to ListItem's url, full url and
 * title.
 */
package com.selnobex.seagatemedia.uicommon.a.a;

import com.selnobex.seagatemedia.uicommon.list.item.ListItem;

/**
 * An artist on the artists screen.
 */
public class MusicArtistItem extends ListItem {

    private final int albumCount;
    private final int songCount;

    public MusicArtistItem(String url, String fullUrl, String artist, int albumCount, int songCount) {
        // The artist name is passed as the title, so getTitle returns it.
        super(url, fullUrl, artist);
        this.albumCount = albumCount;
        this.songCount = songCount;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public int getSongCount() {
        return songCount;
    }
}
