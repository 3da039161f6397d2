/*
 * Lists music genres as a parent screen whose taps request a child fragment through
 * childFragmentListener. The layout is a list in portrait and a grid otherwise, unless a non-null
 * display type has been forced. The DataFragment base reads these overrides for the data type,
 * which customDataType can replace, as well as title sorting, the genres search hint and a
 * PLAY-only selection.
 */
package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.ui.views.dataview.MusicGenresDataView;
import com.selnobex.seagatemedia.uicommon.a.a.MusicGenreItem;
import com.selnobex.seagatemedia.uicommon.ScreenInfo;
import com.selnobex.seagatemedia.uicommon.b.DataType;
import com.selnobex.seagatemedia.uicommon.b.DisplayType;
import com.selnobex.seagatemedia.uicommon.b.ActionModeOption;
import com.selnobex.seagatemedia.uicommon.b.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * Music genre fragment.
 */
public class MusicGenreFragment extends DataFragment<MusicGenreItem> {

    /**
     * NONE, unlike the BOTH set by the album and artist lists.
     */
    public MusicGenreFragment() {
        this.alphaBarMode = AlphaBarMode.NONE;
    }

    /**
     * A forced, non-null displayType takes precedence. For example, landscape without one gives
     * GRID.
     */
    @Override
    public DisplayType getDefaultDisplayType() {
        if (isForcedDisplayType && displayType != null) {
            return displayType;
        }
        return (deviceInfo.getOrientation() == ScreenInfo.Orientation.PORTRAIT) ?
                DisplayType.LIST :
                DisplayType.GRID;
    }

    @Override
    public AbstractDataView<MusicGenreItem> getAppropriateDataView() {
        return new MusicGenresDataView(getActivity());
    }

    /**
     * A non-null customDataType replaces MUSIC_GENRES.
     */
    @Override
    public DataType getDataType() {
        return (customDataType == null) ? DataType.MUSIC_GENRES : customDataType;
    }

    /**
     * Only the LaCie fuel threshold is checked, whereas the album and artist lists also require a
     * Cirrus generation.
     */
    @Override
    public boolean isSortAvailable() {
        return com.selnobex.seagatemedia.business.a.FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.LACIE_FUEL_GENERATION_FW);
    }

    @Override
    public List<SortType> getSortOptions() {
        List<SortType> sortTypes = new ArrayList<SortType>();
        sortTypes.add(SortType.TITLE_ASC);
        sortTypes.add(SortType.TITLE_DESC);
        return sortTypes;
    }

    @Override
    public boolean isParentFragment() {
        return true;
    }

    /**
     * After the base handling, the genre goes to childFragmentListener with this fragment, which
     * is why isParentFragment returns true; the listener must already be set.
     */
    @Override
    public void onItemClicked(MusicGenreItem item) {
        super.onItemClicked(item);
        childFragmentListener.onChildFragmentRequested(this, item);
    }

    @Override
    public boolean canHandleLongItemClick(MusicGenreItem item) {
        return getActivity() instanceof MainActivity ||
               getActivity() instanceof SearchActivity;
    }

    /**
     * PLAY is the only selection action, with no firmware checks.
     */
    @Override
    public List<ActionModeOption> getActionModeOptions() {
        List<ActionModeOption> options = new ArrayList<ActionModeOption>();
        options.add(ActionModeOption.PLAY);
        return options;
    }

    /**
     * Returns the resource id of the genre search hint.
     */
    @Override
    public int getSearchHint() {
        return R.string.search_hint_genres;
    }
}
