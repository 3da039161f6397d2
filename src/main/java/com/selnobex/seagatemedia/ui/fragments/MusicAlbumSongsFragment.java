/*
 * Shows the songs of one album as a fixed list, built by MusicAlbumSongsDataView. The DataFragment
 * base reads these overrides to decide layout, sorting, search and selection actions. A tap plays
 * the song, and a long press is accepted only inside MainActivity or SearchActivity. The sort menu
 * and the default sort both depend on TrackSorting.isSupported(), and the selection actions depend
 * on what FirmwareChecks reports.
 */
package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.seagatemedia.business.a.FirmwareChecks;
import com.selnobex.seagatemedia.e.TrackSorting;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.ui.views.dataview.MusicAlbumSongsDataView;
import com.selnobex.seagatemedia.uicommon.a.a.MusicSongItem;
import com.selnobex.seagatemedia.uicommon.b.DataType;
import com.selnobex.seagatemedia.uicommon.b.DisplayType;
import com.selnobex.seagatemedia.uicommon.b.ActionModeOption;
import com.selnobex.seagatemedia.uicommon.b.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * Music album songs fragment.
 */
public class MusicAlbumSongsFragment extends DataFragment<MusicSongItem> {

    public MusicAlbumSongsFragment() {
        // The constructor only sets the inherited alphaBarMode field, to NONE here, where the
        // album and artist lists use BOTH.
        this.alphaBarMode = AlphaBarMode.NONE;
    }

    /**
     * Each call builds a new view from getActivity(), so call it only while the fragment is
     * attached to an activity.
     */
    @Override
    public AbstractDataView<MusicSongItem> getAppropriateDataView() {
        return new MusicAlbumSongsDataView(getActivity());
    }

    @Override
    protected DisplayType getDefaultDisplayType() {
        return DisplayType.LIST;
    }

    @Override
    public DataType getDataType() {
        return DataType.MUSIC_ALBUM_SONGS;
    }

    /**
     * Sorting as a whole is gated on the LaCie fuel firmware threshold, while getSortOptions and
     * getDefaultSortType decide what the menu then holds.
     */
    @Override
    public boolean isSortAvailable() {
        return FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.LACIE_FUEL_GENERATION_FW);
    }

    /**
     * The base click handling runs first, then the song goes to onSingleClickPlayHandling, so a
     * tap plays the song instead of requesting a child fragment as the album list does.
     */
    @Override
    public void onItemClicked(MusicSongItem item) {
        super.onItemClicked(item);
        onSingleClickPlayHandling(item);
    }

    /**
     * Returns true only for the two host activities; any other host gives false, and so does a
     * detached fragment, because instanceof is false for a null getActivity().
     */
    @Override
    public boolean canHandleLongItemClick(MusicSongItem item) {
        return getActivity() instanceof MainActivity ||
                getActivity() instanceof SearchActivity;
    }

    /**
     * Pairs with getDefaultDisplayType returning LIST, so this screen never offers a grid.
     */
    @Override
    public boolean supportsListAndGrid() {
        return false;
    }

    @Override
    public SortType getDefaultSortType() {
        // Kept in step with getSortOptions. TRACK_ASC is offered only when
        // TrackSorting.isSupported() is true, so the default is always one of the listed options.
        if (TrackSorting.isSupported()) {
            return SortType.TRACK_ASC;
        }
        return SortType.DEFAULT;
    }

    @Override
    public boolean isSearchAvailable() {
        return false;
    }

    @Override
    public List<SortType> getSortOptions() {
        // Options appear in the order they are added: 8 entries when TrackSorting.isSupported()
        // is false, 10 when it is true.
        List<SortType> sortTypes = new ArrayList<SortType>();
        sortTypes.add(SortType.TITLE_ASC);
        sortTypes.add(SortType.TITLE_DESC);
        if (TrackSorting.isSupported()) {
            sortTypes.add(SortType.TRACK_ASC);
            sortTypes.add(SortType.TRACK_DESC);
        }
        sortTypes.add(SortType.DATE_ASC);
        sortTypes.add(SortType.DATE_DESC);
        sortTypes.add(SortType.SIZE_ASC);
        sortTypes.add(SortType.SIZE_DESC);
        sortTypes.add(SortType.EXTENSION_ASC);
        sortTypes.add(SortType.EXTENSION_DESC);
        return sortTypes;
    }

    /**
     * Builds the selection actions in display order: PLAY and DOWNLOAD always, then DELETE and
     * ADD_TO_PLAYLIST depending on firmware, and SHARE_URLS last, for three to five entries. For
     * example, firmware that passes only the API v2 check gives PLAY, DOWNLOAD, ADD_TO_PLAYLIST,
     * SHARE_URLS.
     */
    @Override
    public List<ActionModeOption> getActionModeOptions() {
        List<ActionModeOption> options = new ArrayList<ActionModeOption>();
        options.add(ActionModeOption.PLAY);
        // DOWNLOAD
        options.add(ActionModeOption.DOWNLOAD);

        // DELETE has its own threshold, separate from the one for ADD_TO_PLAYLIST below, so either
        // can appear without the other.
        if (FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.PHOENIX_FORTH_GENERATION_FW)) {
            options.add(ActionModeOption.DELETE);
        }
        // ADD_TO_PLAYLIST needs either the Phoenix first-generation threshold or API v2; passing
        // either one is enough.
        if (FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.PHOENIX_FIRST_GENERATION_FW) || FirmwareChecks.isApiV2()) {
            options.add(ActionModeOption.ADD_TO_PLAYLIST);
        }
        // SHARE
        options.add(ActionModeOption.SHARE_URLS);
        return options;
    }

    @Override
    public boolean isRootFragment() {
        return false;
    }
}
