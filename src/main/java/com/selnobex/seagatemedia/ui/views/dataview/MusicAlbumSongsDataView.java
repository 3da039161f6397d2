/*
 * Lists one album's songs through the shared list view, with each song's length as the line under
 * its title.
 */
package com.selnobex.seagatemedia.ui.views.dataview;

import android.content.Context;

import com.selnobex.seagatemedia.uicommon.a.a.MusicSongItem;

/**
 * The songs of an album, with their length.
 */
public class MusicAlbumSongsDataView extends AbstractDataView<MusicSongItem> {

    public MusicAlbumSongsDataView(Context context) {
        super(context);
    }

    @Override
    protected String getSubtitle(MusicSongItem item) {
        return item.getLength();
    }
}
