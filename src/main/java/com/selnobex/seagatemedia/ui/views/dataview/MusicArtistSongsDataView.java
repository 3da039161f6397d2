package com.selnobex.seagatemedia.ui.views.dataview;

import android.content.Context;

import com.selnobex.seagatemedia.uicommon.a.a.v;

/**
 * The songs of an artist, with their album.
 */
public class MusicArtistSongsDataView extends AbstractDataView<v> {

    public MusicArtistSongsDataView(Context context) {
        super(context);
    }

    @Override
    protected String getSubtitle(v item) {
        return item.getAlbum();
    }
}
