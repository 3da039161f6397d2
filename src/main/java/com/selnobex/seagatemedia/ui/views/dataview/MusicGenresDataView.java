/*
 * Lists genres through the shared list view with titles alone.
 */
package com.selnobex.seagatemedia.ui.views.dataview;

import android.content.Context;

import com.selnobex.seagatemedia.uicommon.a.a.MusicGenreItem;

/**
 * The genres of the device.
 */
public class MusicGenresDataView extends AbstractDataView<MusicGenreItem> {

    public MusicGenresDataView(Context context) {
        super(context);
    }

    @Override
    protected String getSubtitle(MusicGenreItem item) {
        // Null tells the base adapter to add no subtitle line.
        return null;
    }
}
