package com.selnobex.seagatemedia.ui.views.dataview;

import android.content.Context;

import com.selnobex.seagatemedia.uicommon.a.a.l;

/**
 * The genres of the device.
 */
public class MusicGenresDataView extends AbstractDataView<l> {

    public MusicGenresDataView(Context context) {
        super(context);
    }

    @Override
    protected String getSubtitle(l item) {
        return null;
    }
}
