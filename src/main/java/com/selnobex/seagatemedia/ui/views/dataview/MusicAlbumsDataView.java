package com.selnobex.seagatemedia.ui.views.dataview;

import android.content.Context;

import com.selnobex.seagatemedia.uicommon.a.a.j;

/**
 * The albums of the device, with their artist and number of songs.
 */
public class MusicAlbumsDataView extends AbstractDataView<j> {

    public MusicAlbumsDataView(Context context) {
        super(context);
    }

    @Override
    protected String getSubtitle(j item) {
        return item.getArtist() + " \u00b7 " + item.getSongCount() + " songs";
    }
}
