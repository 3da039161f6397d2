package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.business.a.d;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.ui.views.dataview.MusicArtistsDataView;
import com.selnobex.seagatemedia.uicommon.a.a.k;
import com.selnobex.seagatemedia.uicommon.a_2;
import com.selnobex.seagatemedia.uicommon.b.c;
import com.selnobex.seagatemedia.uicommon.b.e;
import com.selnobex.seagatemedia.uicommon.b.r;
import com.selnobex.seagatemedia.uicommon.b.t;

import java.util.ArrayList;
import java.util.List;

/**
 * Music artists fragment.
 */
public class MusicArtistsFragment extends DataFragment<k> {

    public MusicArtistsFragment() {
        this.alphaBarMode = AlphaBarMode.BOTH;
    }

    @Override
    public e getDefaultDisplayType() {
        // Honour a forced display type only if it is non-null. Otherwise orientation decides:
        // portrait gives LIST, anything else GRID.
        if (isForcedDisplayType && displayType != null) {
            return displayType;
        }
        return (deviceInfo.a() == a_2.a_3.PORTRAIT) ?
                e.LIST :
                e.GRID;
    }

    @Override
    public AbstractDataView<k> getAppropriateDataView() {
        return new MusicArtistsDataView(getActivity());
    }

    @Override
    public boolean isSortAvailable() {
        // Sort depends on a check given two firmware constants, the same pair the album list
        // passes.
        return com.selnobex.seagatemedia.business.a.a_2.a(com.selnobex.seagatemedia.business.a.e.LACIE_FUEL_GENERATION_FW,
                d.CIRRUS_SECOND_GENERATION_FW);
    }

    @Override
    public c getDataType() {
        // A non-null customDataType overrides MUSIC_ARTISTS.
        return (customDataType == null) ? c.MUSIC_ARTISTS : customDataType;
    }

    @Override
    public List<t> getSortOptions() {
        List<t> sortTypes = new ArrayList<t>();
        sortTypes.add(t.TITLE_ASC);
        sortTypes.add(t.TITLE_DESC);
        return sortTypes;
    }

    @Override
    public boolean isParentFragment() {
        return true;
    }

    @Override
    public void onItemClicked(k item) {
        super.onItemClicked(item);
        // An artist tap requests a child fragment for that artist, consistent with
        // isParentFragment.
        childFragmentListener.onChildFragmentRequested(this, item);
    }

    @Override
    public boolean canHandleLongItemClick(k item) {
        return getActivity() instanceof MainActivity ||
               getActivity() instanceof SearchActivity;
    }

    @Override
    public List<r> getActionModeOptions() {
        // Artists offer PLAY only, with no DELETE even where the album list would add it.
        List<r> options = new ArrayList<r>();
        options.add(r.PLAY);
        return options;
    }

    @Override
    public int getSearchHint() {
        return R.string.search_hint_artists;
    }
}
