/*
 * Lists a playlist's songs through the shared list view, in the order setItems receives them, with
 * each song's artist under its title.
 */
package com.selnobex.seagatemedia.ui.views.dataview;

import android.content.Context;

import com.selnobex.seagatemedia.uicommon.a.a.MusicSongItem;

/**
 * The songs of a playlist, in its order, with their artist.
 */
public class MusicPlaylistSongsDataView extends AbstractDataView<MusicSongItem> {

    public MusicPlaylistSongsDataView(Context context) {
        super(context);
    }

    @Override
    protected String getSubtitle(MusicSongItem item) {
        return item.getArtist();
    }
}
