package com.selnobex.seagatemedia.ui.views.dataview;

import android.content.Context;

import com.selnobex.laciemedia.R;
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
        return getContext().getString(R.string.music_album_subtitle, item.getArtist(),
                item.getSongCount());
    }
}
