/*
 * List item for a genre, built from the genre name alone.
 */
package com.selnobex.seagatemedia.uicommon.a.a;

import com.selnobex.seagatemedia.uicommon.list.item.ListItem;

/**
 * A genre on the genres screen.
 */
public class MusicGenreItem extends ListItem {

    public MusicGenreItem(String genre) {
        // Url and full url are null, so getUrl returns null for genres.
        super(null, null, genre);
    }
}
