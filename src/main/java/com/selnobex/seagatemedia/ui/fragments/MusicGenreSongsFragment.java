package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.seagatemedia.business.a.a_2;
import com.selnobex.seagatemedia.e.h;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.ui.views.dataview.MusicGenreSongsDataView;
import com.selnobex.seagatemedia.uicommon.a.a.v;
import com.selnobex.seagatemedia.uicommon.b.c;
import com.selnobex.seagatemedia.uicommon.b.e;
import com.selnobex.seagatemedia.uicommon.b.r;
import com.selnobex.seagatemedia.uicommon.b.t;

import java.util.ArrayList;
import java.util.List;

/**
 * Music genre songs fragment.
 */
public class MusicGenreSongsFragment extends DataFragment<v> {
    public MusicGenreSongsFragment() {
        // The songs of a genre are shown without an alpha bar.
        this.alphaBarMode = AlphaBarMode.NONE;
    }

    @Override
    public AbstractDataView<v> getAppropriateDataView() {
        return new MusicGenreSongsDataView(getActivity());
    }

    @Override
    public e getDefaultDisplayType() {
        return e.LIST;
    }

    @Override
    public c getDataType() {
        return c.MUSIC_GENRE_SONGS;
    }

    @Override
    public boolean isSortAvailable() {
        return a_2.a(com.selnobex.seagatemedia.business.a.e.LACIE_FUEL_GENERATION_FW);
    }

    @Override
    public void onItemClicked(v item) {
        super.onItemClicked(item);
        // Tapping a song plays it through the shared handling rather than drilling down.
        onSingleClickPlayHandling(item);
    }

    @Override
    public boolean canHandleLongItemClick(v item) {
        // Only MainActivity and SearchActivity hosts handle long clicks.
        return getActivity() instanceof MainActivity ||
               getActivity() instanceof SearchActivity;
    }

    @Override
    public boolean supportsListAndGrid() {
        return false;
    }

    @Override
    public t getDefaultSortType() {
        // The default sort must be among the offered options. TRACK_ASC is only offered when h.a()
        // is true, hence DEFAULT otherwise.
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
        // Added in display order, giving 8 options, or 10 with the track sorts.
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

        // DELETE and ADD_TO_PLAYLIST are decided separately. PLAY, DOWNLOAD and SHARE_URLS always
        // appear, with SHARE_URLS at the end.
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
