/*
 * Lists an artist's songs through the shared list view, with each song's album name as the second
 * line of its row.
 */
package com.selnobex.seagatemedia.ui.views.dataview;

import android.content.Context;

import com.selnobex.seagatemedia.uicommon.a.a.MusicSongItem;

/**
 * The songs of an artist, with their album.
 */
public class MusicArtistSongsDataView extends AbstractDataView<MusicSongItem> {

    public MusicArtistSongsDataView(Context context) {
        super(context);
    }

    @Override
    protected String getSubtitle(MusicSongItem item) {
        return item.getAlbum();
    }
}
