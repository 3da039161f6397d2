/*
 * Lists a genre's songs through the shared list view, showing each song's artist under its title.
 */
package com.selnobex.seagatemedia.ui.views.dataview;

import android.content.Context;

import com.selnobex.seagatemedia.uicommon.a.a.MusicSongItem;

/**
 * The songs of a genre, with their artist.
 */
public class MusicGenreSongsDataView extends AbstractDataView<MusicSongItem> {

    public MusicGenreSongsDataView(Context context) {
        super(context);
    }

    @Override
    protected String getSubtitle(MusicSongItem item) {
        return item.getArtist();
    }
}
