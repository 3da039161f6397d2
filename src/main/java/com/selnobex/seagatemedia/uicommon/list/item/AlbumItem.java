/*
 * Album item type that list providers produce; it adds nothing and forwards every constructor
 * argument unchanged to MusicAlbumItem.
 */
package com.selnobex.seagatemedia.uicommon.list.item;

import com.selnobex.seagatemedia.uicommon.a.a.MusicAlbumItem;

/**
 * An album as the albums list provider makes it for the albums screen.
 */
public class AlbumItem extends MusicAlbumItem {

    public AlbumItem(String url, String fullUrl, String thumbUrl, String name, String artist,
            int songCount, String albumTitle) {
        super(url, fullUrl, thumbUrl, name, artist, songCount, albumTitle);
    }
}
