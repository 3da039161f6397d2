package com.selnobex.seagatemedia.ui.views.dataview;

import android.content.Context;

import com.selnobex.seagatemedia.uicommon.a.a.v;

/**
 * The songs of an album, with their length.
 */
public class MusicAlbumSongsDataView extends AbstractDataView<v> {

    public MusicAlbumSongsDataView(Context context) {
        super(context);
    }

    @Override
    protected String getSubtitle(v item) {
        return item.getLength();
    }
}
