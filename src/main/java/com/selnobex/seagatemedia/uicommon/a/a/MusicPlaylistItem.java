/*
 * List item for a playlist; it passes its url, full url and name straight to ListItem and adds
 * nothing.
 */
package com.selnobex.seagatemedia.uicommon.a.a;

import com.selnobex.seagatemedia.uicommon.list.item.ListItem;

/**
 * A playlist on the playlists screen.
 */
public class MusicPlaylistItem extends ListItem {

    public MusicPlaylistItem(String url, String fullUrl, String name) {
        super(url, fullUrl, name);
    }
}
