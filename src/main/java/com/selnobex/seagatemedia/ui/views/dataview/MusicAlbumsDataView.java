/*
 * Lists albums through the shared list view. Each row's second line is a formatted string built
 * from the album's artist and song count.
 */
package com.selnobex.seagatemedia.ui.views.dataview;

import android.content.Context;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a.MusicAlbumItem;

/**
 * The albums of the device, with their artist and number of songs.
 */
public class MusicAlbumsDataView extends AbstractDataView<MusicAlbumItem> {

    public MusicAlbumsDataView(Context context) {
        super(context);
    }

    @Override
    protected String getSubtitle(MusicAlbumItem item) {
        // The argument order must match the placeholders of music_album_subtitle.
        return getContext().getString(R.string.music_album_subtitle, item.getArtist(),
                item.getSongCount());
    }
}
