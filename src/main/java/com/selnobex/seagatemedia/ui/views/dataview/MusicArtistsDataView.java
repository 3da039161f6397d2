/*
 * Lists artists through the shared list view. Each row's subtitle is a formatted string built from
 * the artist's album and song counts.
 */
package com.selnobex.seagatemedia.ui.views.dataview;

import android.content.Context;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a.MusicArtistItem;

/**
 * The artists of the device, with their numbers of albums and songs.
 */
public class MusicArtistsDataView extends AbstractDataView<MusicArtistItem> {

    public MusicArtistsDataView(Context context) {
        super(context);
    }

    @Override
    protected String getSubtitle(MusicArtistItem item) {
        // Album count comes first and song count second; music_artist_subtitle's placeholders must
        // follow that order.
        return getContext().getString(R.string.music_artist_subtitle, item.getAlbumCount(),
                item.getSongCount());
    }
}
