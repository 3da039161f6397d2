package com.selnobex.seagatemedia.ui.views.dataview;

import android.content.Context;

import com.selnobex.seagatemedia.uicommon.a.a.n;

/**
 * The song playlists of the device.
 */
public class MusicPlaylistsDataView extends AbstractDataView<n> {

    public MusicPlaylistsDataView(Context context) {
        super(context);
    }

    @Override
    protected String getSubtitle(n item) {
        return null;
    }
}
