package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.seagatemedia.business.a.a_2;
import com.selnobex.seagatemedia.e.h;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.ui.views.dataview.MusicArtistSongsDataView;
import com.selnobex.seagatemedia.uicommon.a.a.v;
import com.selnobex.seagatemedia.uicommon.b.c;
import com.selnobex.seagatemedia.uicommon.b.e;
import com.selnobex.seagatemedia.uicommon.b.r;
import com.selnobex.seagatemedia.uicommon.b.t;

import java.util.ArrayList;
import java.util.List;

/**
 * Music artist songs fragment.
 */
public class MusicArtistSongsFragment extends DataFragment<v> {

    public MusicArtistSongsFragment() {
        // No alpha bar for one artist's songs, while the artist list itself uses BOTH.
        this.alphaBarMode = AlphaBarMode.NONE;
    }

    @Override
    public AbstractDataView<v> getAppropriateDataView() {
        return new MusicArtistSongsDataView(getActivity());
    }

    @Override
    public e getDefaultDisplayType() {
        return e.LIST;
    }

    @Override
    public c getDataType() {
        return c.MUSIC_ARTIST_SONGS;
    }

    @Override
    public boolean isSortAvailable() {
        return a_2.a(com.selnobex.seagatemedia.business.a.e.LACIE_FUEL_GENERATION_FW);
    }

    @Override
    public void onItemClicked(v item) {
        super.onItemClicked(item);
        // A tap starts play handling for the song. No child fragment is requested at this level.
        onSingleClickPlayHandling(item);
    }

    @Override
    public boolean canHandleLongItemClick(v item) {
        // Long clicks are handled only when hosted by MainActivity or SearchActivity.
        return getActivity() instanceof MainActivity ||
               getActivity() instanceof SearchActivity;
    }

    @Override
    public boolean supportsListAndGrid() {
        return false;
    }

    @Override
    public t getDefaultSortType() {
        // Must agree with getSortOptions. TRACK_ASC exists there only when h.a() is true, so
        // DEFAULT is returned otherwise.
        if (h.a()) {
            return t.TRACK_ASC;
        }
        return t.DEFAULT;
    }

    @Override
    public boolean isSearchAvailable() {
        return false;
    }

    @Override
    public List<t> getSortOptions() {
        // The list order is the display order: 8 options normally, 10 once the two track sorts are
        // added.
        List<t> sortTypes = new ArrayList<t>();
        sortTypes.add(t.TITLE_ASC);
        sortTypes.add(t.TITLE_DESC);
        if (h.a()) {
            sortTypes.add(t.TRACK_ASC);
            sortTypes.add(t.TRACK_DESC);
        }
        sortTypes.add(t.DATE_ASC);
        sortTypes.add(t.DATE_DESC);
        sortTypes.add(t.SIZE_ASC);
        sortTypes.add(t.SIZE_DESC);
        sortTypes.add(t.EXTENSION_ASC);
        sortTypes.add(t.EXTENSION_DESC);
        return sortTypes;
    }

    @Override
    public List<r> getActionModeOptions() {
        List<r> options = new ArrayList<r>();
        options.add(r.PLAY);
        // DOWNLOAD
        options.add(r.DOWNLOAD);
        // DELETE and ADD_TO_PLAYLIST have independent conditions. The other three actions are
        // always offered, with SHARE_URLS last.
        if (a_2.a(com.selnobex.seagatemedia.business.a.e.PHOENIX_FORTH_GENERATION_FW)) {
            options.add(r.DELETE);
        }
        if (a_2.a(com.selnobex.seagatemedia.business.a.e.PHOENIX_FIRST_GENERATION_FW) || a_2.h()) {
            options.add(r.ADD_TO_PLAYLIST);
        }
        // SHARE
        options.add(r.SHARE_URLS);
        return options;
    }

    @Override
    public boolean isRootFragment() {
        return false;
    }
}
