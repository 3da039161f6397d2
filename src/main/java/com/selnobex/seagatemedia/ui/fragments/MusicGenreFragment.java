package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.ui.views.dataview.MusicGenresDataView;
import com.selnobex.seagatemedia.uicommon.a.a.l;
import com.selnobex.seagatemedia.uicommon.a_2;
import com.selnobex.seagatemedia.uicommon.b.c;
import com.selnobex.seagatemedia.uicommon.b.e;
import com.selnobex.seagatemedia.uicommon.b.r;
import com.selnobex.seagatemedia.uicommon.b.t;

import java.util.ArrayList;
import java.util.List;

/**
 * Music genre fragment.
 */
public class MusicGenreFragment extends DataFragment<l> {

    public MusicGenreFragment() {
        // Unlike the album and artist lists, genres show no alpha bar.
        this.alphaBarMode = AlphaBarMode.NONE;
    }

    @Override
    public e getDefaultDisplayType() {
        // A forced display type is used only when set. Otherwise portrait means LIST and other
        // orientations GRID.
        if (isForcedDisplayType && displayType != null) {
            return displayType;
        }
        return (deviceInfo.a() == a_2.a_3.PORTRAIT) ?
                e.LIST :
                e.GRID;
    }

    @Override
    public AbstractDataView<l> getAppropriateDataView() {
        return new MusicGenresDataView(getActivity());
    }

    @Override
    public c getDataType() {
        // A custom data type, when set, replaces MUSIC_GENRES.
        return (customDataType == null) ? c.MUSIC_GENRES : customDataType;
    }

    @Override
    public boolean isSortAvailable() {
        // Only LACIE_FUEL_GENERATION_FW is checked here, while albums and artists also pass
        // CIRRUS_SECOND_GENERATION_FW.
        return com.selnobex.seagatemedia.business.a.a_2.a(com.selnobex.seagatemedia.business.a.e.LACIE_FUEL_GENERATION_FW);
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
    public void onItemClicked(l item) {
        super.onItemClicked(item);
        // A genre tap requests a child fragment for the genre.
        childFragmentListener.onChildFragmentRequested(this, item);
    }

    @Override
    public boolean canHandleLongItemClick(l item) {
        return getActivity() instanceof MainActivity ||
               getActivity() instanceof SearchActivity;
    }

    @Override
    public List<r> getActionModeOptions() {
        List<r> options = new ArrayList<r>();
        // PLAY is the only action for genres.
        options.add(r.PLAY);
        return options;
    }

    @Override
    public int getSearchHint() {
        return R.string.search_hint_genres;
    }
}
