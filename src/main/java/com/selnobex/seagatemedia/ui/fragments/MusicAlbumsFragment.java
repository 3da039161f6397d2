/*
 * Lists music albums as a parent screen: tapping an album asks childFragmentListener for a child
 * fragment instead of playing anything. The layout is a list in portrait and a grid otherwise,
 * unless a display type has been forced. The DataFragment base reads these overrides for the data
 * type, sorting, search hint and selection actions. Sorting offers title order only, and the
 * selection actions are PLAY, plus DELETE when the firmware allows it.
 */
package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.business.a.CirrusGenerations;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.ui.views.dataview.MusicAlbumsDataView;
import com.selnobex.seagatemedia.uicommon.a.a.MusicAlbumItem;
import com.selnobex.seagatemedia.uicommon.ScreenInfo;
import com.selnobex.seagatemedia.uicommon.b.DataType;
import com.selnobex.seagatemedia.uicommon.b.DisplayType;
import com.selnobex.seagatemedia.uicommon.b.ActionModeOption;
import com.selnobex.seagatemedia.uicommon.b.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * Music albums fragment.
 */
public class MusicAlbumsFragment extends DataFragment<MusicAlbumItem> {

    public MusicAlbumsFragment() {
        // BOTH here, where the song lists set NONE.
        this.alphaBarMode = AlphaBarMode.BOTH;
    }

    /**
     * A forced display type wins only when it is also non-null; otherwise orientation decides. For
     * example, landscape with no forced type gives GRID, and portrait gives LIST.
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
    public AbstractDataView<MusicAlbumItem> getAppropriateDataView() {
        return new MusicAlbumsDataView(getActivity());
    }

    /**
     * Passes both a LaCie fuel threshold and a Cirrus threshold to FirmwareChecks.isAtLeast,
     * whereas the album song list passes only the first.
     */
    @Override
    public boolean isSortAvailable() {
        return com.selnobex.seagatemedia.business.a.FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.LACIE_FUEL_GENERATION_FW,
                CirrusGenerations.CIRRUS_SECOND_GENERATION_FW);
    }

    /**
     * A non-null customDataType replaces MUSIC_ALBUMS, so the same screen can be loaded with
     * another data type.
     */
    @Override
    public DataType getDataType() {
        return (customDataType == null) ? DataType.MUSIC_ALBUMS : customDataType;
    }

    /**
     * After the base handling, this fragment and the album go to childFragmentListener, which must
     * already be set when clicks arrive. This matches isParentFragment returning true.
     */
    @Override
    public void onItemClicked(MusicAlbumItem item) {
        super.onItemClicked(item);
        childFragmentListener.onChildFragmentRequested(this, item);
    }

    @Override
    public boolean isParentFragment() {
        return true;
    }

    @Override
    public boolean canHandleLongItemClick(MusicAlbumItem item) {
        return getActivity() instanceof MainActivity ||
                getActivity() instanceof SearchActivity;
    }

    /**
     * Title ascending, then descending. No default sort is overridden here, so the base chooses
     * the initial one.
     */
    @Override
    public List<SortType> getSortOptions() {
        List<SortType> sortTypes = new ArrayList<SortType>();
        sortTypes.add(SortType.TITLE_ASC);
        sortTypes.add(SortType.TITLE_DESC);
        return sortTypes;
    }

    /**
     * One or two entries: PLAY always, and DELETE only when the Phoenix fourth-generation check
     * passes.
     */
    @Override
    public List<ActionModeOption> getActionModeOptions() {
        List<ActionModeOption> options = new ArrayList<ActionModeOption>();
        options.add(ActionModeOption.PLAY);
        if (com.selnobex.seagatemedia.business.a.FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.PHOENIX_FORTH_GENERATION_FW)) {
            options.add(ActionModeOption.DELETE);
        }
        return options;
    }

    @Override
    public int getSearchHint() {
        return R.string.search_hint_music_albums;
    }
}
