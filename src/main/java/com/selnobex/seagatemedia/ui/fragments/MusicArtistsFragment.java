/*
 * Lists music artists as a parent screen: a tap requests a child fragment from
 * childFragmentListener. The layout follows orientation unless a non-null display type has been
 * forced. The DataFragment base reads these overrides for the data type, which customDataType can
 * replace, as well as title-only sorting, the artists search hint and a single PLAY selection
 * action.
 */
package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.business.a.CirrusGenerations;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.ui.views.dataview.MusicArtistsDataView;
import com.selnobex.seagatemedia.uicommon.a.a.MusicArtistItem;
import com.selnobex.seagatemedia.uicommon.ScreenInfo;
import com.selnobex.seagatemedia.uicommon.b.DataType;
import com.selnobex.seagatemedia.uicommon.b.DisplayType;
import com.selnobex.seagatemedia.uicommon.b.ActionModeOption;
import com.selnobex.seagatemedia.uicommon.b.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * Music artists fragment.
 */
public class MusicArtistsFragment extends DataFragment<MusicArtistItem> {

    /**
     * BOTH, as on the album list.
     */
    public MusicArtistsFragment() {
        this.alphaBarMode = AlphaBarMode.BOTH;
    }

    /**
     * The forced type is used only when isForcedDisplayType is set and displayType is non-null.
     * Otherwise portrait gives LIST, and any other orientation gives GRID.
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
    public AbstractDataView<MusicArtistItem> getAppropriateDataView() {
        return new MusicArtistsDataView(getActivity());
    }

    /**
     * Sorting needs the check on both the LaCie fuel threshold and the Cirrus second-generation
     * threshold, passed together to FirmwareChecks.isAtLeast.
     */
    @Override
    public boolean isSortAvailable() {
        return com.selnobex.seagatemedia.business.a.FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.LACIE_FUEL_GENERATION_FW,
                CirrusGenerations.CIRRUS_SECOND_GENERATION_FW);
    }

    /**
     * MUSIC_ARTISTS is only the fallback when no customDataType has been set.
     */
    @Override
    public DataType getDataType() {
        return (customDataType == null) ? DataType.MUSIC_ARTISTS : customDataType;
    }

    /**
     * Two entries, title ascending then descending; the initial sort is left to the base.
     */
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
     * Runs the base handling, then passes this fragment and the artist to childFragmentListener.
     * The listener must be set before clicks arrive, in line with isParentFragment returning true.
     */
    @Override
    public void onItemClicked(MusicArtistItem item) {
        super.onItemClicked(item);
        childFragmentListener.onChildFragmentRequested(this, item);
    }

    @Override
    public boolean canHandleLongItemClick(MusicArtistItem item) {
        return getActivity() instanceof MainActivity ||
               getActivity() instanceof SearchActivity;
    }

    /**
     * PLAY is the only selection action, whatever the firmware.
     */
    @Override
    public List<ActionModeOption> getActionModeOptions() {
        List<ActionModeOption> options = new ArrayList<ActionModeOption>();
        options.add(ActionModeOption.PLAY);
        return options;
    }

    /**
     * The returned value is a string resource id, not text.
     */
    @Override
    public int getSearchHint() {
        return R.string.search_hint_artists;
    }
}
