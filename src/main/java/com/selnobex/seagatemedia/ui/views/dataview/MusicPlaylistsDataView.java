/*
 * Lists playlists through the shared list view with titles alone.
 */
package com.selnobex.seagatemedia.ui.views.dataview;

import android.content.Context;

import com.selnobex.seagatemedia.uicommon.a.a.MusicPlaylistItem;

/**
 * The song playlists of the device.
 */
public class MusicPlaylistsDataView extends AbstractDataView<MusicPlaylistItem> {

    public MusicPlaylistsDataView(Context context) {
        super(context);
    }

    @Override
    protected String getSubtitle(MusicPlaylistItem item) {
        // Null makes the base adapter skip the subtitle line.
        return null;
    }
}
