package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.business.a.d;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.ui.views.dataview.MusicAlbumsDataView;
import com.selnobex.seagatemedia.uicommon.a.a.j;
import com.selnobex.seagatemedia.uicommon.a_2;
import com.selnobex.seagatemedia.uicommon.b.c;
import com.selnobex.seagatemedia.uicommon.b.e;
import com.selnobex.seagatemedia.uicommon.b.r;
import com.selnobex.seagatemedia.uicommon.b.t;

import java.util.ArrayList;
import java.util.List;

/**
 * Music albums fragment.
 */
public class MusicAlbumsFragment extends DataFragment<j> {

    public MusicAlbumsFragment() {
        this.alphaBarMode = AlphaBarMode.BOTH;
    }

    @Override
    public e getDefaultDisplayType() {
        // A forced display type wins only when one is actually set. Otherwise portrait gives a
        // list and any other orientation a grid.
        if (isForcedDisplayType && displayType != null) {
            return displayType;
        }
        return (deviceInfo.a() == a_2.a_3.PORTRAIT) ?
                e.LIST :
                e.GRID;
    }

    @Override
    public AbstractDataView<j> getAppropriateDataView() {
        return new MusicAlbumsDataView(getActivity());
    }

    @Override
    public boolean isSortAvailable() {
        // Sort is gated on a check given two firmware constants, unlike the album songs list,
        // which passes only LACIE_FUEL_GENERATION_FW.
        return com.selnobex.seagatemedia.business.a.a_2.a(com.selnobex.seagatemedia.business.a.e.LACIE_FUEL_GENERATION_FW,
                d.CIRRUS_SECOND_GENERATION_FW);
    }

    @Override
    public c getDataType() {
        // A custom data type set on the fragment replaces MUSIC_ALBUMS. Null means the plain album
        // list.
        return (customDataType == null) ? c.MUSIC_ALBUMS : customDataType;
    }

    @Override
    public void onItemClicked(j item) {
        super.onItemClicked(item);
        // Selecting an album asks the listener for a child fragment for that item. This matches
        // isParentFragment returning true.
        childFragmentListener.onChildFragmentRequested(this, item);
    }

    @Override
    public boolean isParentFragment() {
        return true;
    }

    @Override
    public boolean canHandleLongItemClick(j item) {
        return getActivity() instanceof MainActivity ||
                getActivity() instanceof SearchActivity;
    }

    @Override
    public List<t> getSortOptions() {
        List<t> sortTypes = new ArrayList<t>();
        sortTypes.add(t.TITLE_ASC);
        sortTypes.add(t.TITLE_DESC);
        return sortTypes;
    }

    @Override
    public List<r> getActionModeOptions() {
        List<r> options = new ArrayList<r>();
        options.add(r.PLAY);
        // Albums offer only PLAY and, under the same check the song lists use, DELETE. They have
        // no download, playlist or share actions.
        if (com.selnobex.seagatemedia.business.a.a_2.a(com.selnobex.seagatemedia.business.a.e.PHOENIX_FORTH_GENERATION_FW)) {
            options.add(r.DELETE);
        }
        return options;
    }

    @Override
    public int getSearchHint() {
        return R.string.search_hint_music_albums;
    }
}
