package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.seagatemedia.business.a.a_2;
import com.selnobex.seagatemedia.business.a.d;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.ui.views.dataview.MusicPlaylistSongsDataView;
import com.selnobex.seagatemedia.uicommon.a.a.v;
import com.selnobex.seagatemedia.uicommon.b.c;
import com.selnobex.seagatemedia.uicommon.b.e;
import com.selnobex.seagatemedia.uicommon.b.r;
import com.selnobex.seagatemedia.uicommon.b.t;

import java.util.ArrayList;
import java.util.List;

/**
 * Music playlist songs relative fragment.
 */
public class MusicPlaylistSongsFragment extends DataFragment<v> {
    public MusicPlaylistSongsFragment() {
        this.alphaBarMode = AlphaBarMode.NONE;
    }

    @Override
	public AbstractDataView<v> getAppropriateDataView() {
    	return new MusicPlaylistSongsDataView(getActivity());
	}

    @Override
    public e getDefaultDisplayType() {
        return e.LIST;
    }

    @Override
    public c getDataType() {
        return c.MUSIC_PLAYLIST_SONGS;
    }

    /**
     * DEFAULT is also the first entry in getSortOptions. It is the only song list that offers
     * DEFAULT as a choice and has no track sorts.
     */
    @Override
    public t getDefaultSortType() {
        return t.DEFAULT;
    }

    @Override
    public List<t> getSortOptions() {
        List<t> sortTypes = new ArrayList<t>();
        sortTypes.add(t.DEFAULT);
        sortTypes.add(t.TITLE_ASC);
        sortTypes.add(t.TITLE_DESC);
        sortTypes.add(t.DATE_ASC);
        sortTypes.add(t.DATE_DESC);
        sortTypes.add(t.SIZE_ASC);
        sortTypes.add(t.SIZE_DESC);
        sortTypes.add(t.EXTENSION_ASC);
        sortTypes.add(t.EXTENSION_DESC);
        return sortTypes;
    }

    @Override
    public boolean isSortAvailable() {
        // Sort uses the same two-constant check as the album and artist lists.
        return a_2.a(com.selnobex.seagatemedia.business.a.e.LACIE_FUEL_GENERATION_FW,
                d.CIRRUS_SECOND_GENERATION_FW);
    }

    @Override
    public void onItemClicked(v item) {
        super.onItemClicked(item);
        onSingleClickPlayHandling(item);
    }

    @Override
    public boolean canHandleLongItemClick(v item) {
        return getActivity() instanceof MainActivity ||
                getActivity() instanceof SearchActivity;
    }

    @Override
    public List<r> getActionModeOptions() {
        List<r> options = new ArrayList<r>();
        // While reordering, the only actions are SAVE and CANCEL. The play, download and share set
        // is built only outside reorder mode.
        if (isReorderListModeEnabled()) {
            options.add(r.SAVE);
            options.add(r.CANCEL);
        } else {
            options.add(r.PLAY);
            // DOWNLOAD
            options.add(r.DOWNLOAD);
            // DELETE here shares the playlist check with ADD_TO_PLAYLIST, unlike the other song
            // lists, which gate DELETE on PHOENIX_FORTH_GENERATION_FW.
            if (a_2.a(com.selnobex.seagatemedia.business.a.e.PHOENIX_FIRST_GENERATION_FW) || a_2.h()) {
            	options.add(r.DELETE);
                options.add(r.ADD_TO_PLAYLIST);
            }
            // SHARE
            options.add(r.SHARE_URLS);
        }
        return options;
    }

    @Override
    public boolean supportsListAndGrid() {
        return false;
    }

    @Override
    public boolean isSearchAvailable() {
        return false;
    }

    @Override
    public boolean isRootFragment() {
        return false;
    }

    @Override
    public boolean isPlaylistReorderAvailable() {
        // Always true for playlists, so reorder mode can be entered. The action options then
        // switch to SAVE and CANCEL.
        return true;
    }
}
