/*
 * List item for one album; it adds the artist and song count to the url, full url and name kept by
 * ListItem.
 */
package com.selnobex.seagatemedia.uicommon.a.a;

import com.selnobex.seagatemedia.uicommon.list.item.ListItem;

/**
 * An album on the albums screen.
 */
public class MusicAlbumItem extends ListItem {

    private final String artist;
    private final int songCount;

    public MusicAlbumItem(String url, String fullUrl, String thumbUrl, String name, String artist, int songCount,
            String albumTitle) {
        // The album name becomes the ListItem title that getTitle returns.
        super(url, fullUrl, name);
        this.artist = artist;
        this.songCount = songCount;
    }

    public String getArtist() {
        return artist;
    }

    public int getSongCount() {
        return songCount;
    }
}
