package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.seagatemedia.business.a.a_2;
import com.selnobex.seagatemedia.e.h;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.ui.views.dataview.MusicAlbumSongsDataView;
import com.selnobex.seagatemedia.uicommon.a.a.v;
import com.selnobex.seagatemedia.uicommon.b.c;
import com.selnobex.seagatemedia.uicommon.b.e;
import com.selnobex.seagatemedia.uicommon.b.r;
import com.selnobex.seagatemedia.uicommon.b.t;

import java.util.ArrayList;
import java.util.List;

/**
 * Music album songs fragment.
 */
public class MusicAlbumSongsFragment extends DataFragment<v> {

    /**
     * No alpha bar for a single album's songs. The album and artist lists above it use BOTH.
     */
    public MusicAlbumSongsFragment() {
        this.alphaBarMode = AlphaBarMode.NONE;
    }

    @Override
    public AbstractDataView<v> getAppropriateDataView() {
        return new MusicAlbumSongsDataView(getActivity());
    }

    @Override
    protected e getDefaultDisplayType() {
        return e.LIST;
    }

    @Override
    public c getDataType() {
        return c.MUSIC_ALBUM_SONGS;
    }

    @Override
    public boolean isSortAvailable() {
        return a_2.a(com.selnobex.seagatemedia.business.a.e.LACIE_FUEL_GENERATION_FW);
    }

    @Override
    public void onItemClicked(v item) {
        super.onItemClicked(item);
        // A tap goes to the shared play handling instead of requesting a child fragment as the
        // album list does.
        onSingleClickPlayHandling(item);
    }

    @Override
    public boolean canHandleLongItemClick(v item) {
        // Long clicks are handled only inside MainActivity or SearchActivity. In any other host
        // this returns false.
        return getActivity() instanceof MainActivity ||
                getActivity() instanceof SearchActivity;
    }

    @Override
    public boolean supportsListAndGrid() {
        return false;
    }

    @Override
    public t getDefaultSortType() {
        // Kept in step with getSortOptions. TRACK_ASC is offered only when h.a() is true, so the
        // default is always one of the listed options.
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
        // Options appear in the order they are added: 8 entries when h.a() is false, 10 when it is
        // true.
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

        // DELETE and ADD_TO_PLAYLIST rest on separate checks, so either can appear without the
        // other. PLAY, DOWNLOAD and SHARE_URLS are always present, and SHARE_URLS is always last.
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
