package com.selnobex.seagatemedia.ui.views.dataview;

import android.content.Context;

import com.selnobex.seagatemedia.uicommon.a.a.v;

/**
 * The songs of a genre, with their artist.
 */
public class MusicGenreSongsDataView extends AbstractDataView<v> {

    public MusicGenreSongsDataView(Context context) {
        super(context);
    }

    @Override
    protected String getSubtitle(v item) {
        return item.getArtist();
    }
}
