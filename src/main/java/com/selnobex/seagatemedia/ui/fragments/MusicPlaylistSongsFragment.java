/*
 * Shows the songs of one playlist as a fixed list that can be reordered, drawn by
 * MusicPlaylistSongsDataView and driven by the DataFragment base. A tap plays the song, and long
 * presses work only under MainActivity or SearchActivity. The selection actions switch between
 * save and cancel while reorder mode is on, and the normal song actions otherwise. Unlike the
 * other song lists, DEFAULT is both the initial sort and the first menu entry, and no track
 * sorting is offered.
 */
package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.seagatemedia.business.a.FirmwareChecks;
import com.selnobex.seagatemedia.business.a.CirrusGenerations;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.ui.views.dataview.MusicPlaylistSongsDataView;
import com.selnobex.seagatemedia.uicommon.a.a.MusicSongItem;
import com.selnobex.seagatemedia.uicommon.b.DataType;
import com.selnobex.seagatemedia.uicommon.b.DisplayType;
import com.selnobex.seagatemedia.uicommon.b.ActionModeOption;
import com.selnobex.seagatemedia.uicommon.b.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * Music playlist songs relative fragment.
 */
public class MusicPlaylistSongsFragment extends DataFragment<MusicSongItem> {
    public MusicPlaylistSongsFragment() {
        // NONE, as on the other song lists.
        this.alphaBarMode = AlphaBarMode.NONE;
    }

    @Override
	public AbstractDataView<MusicSongItem> getAppropriateDataView() {
    	return new MusicPlaylistSongsDataView(getActivity());
	}

    @Override
    public DisplayType getDefaultDisplayType() {
        return DisplayType.LIST;
    }

    @Override
    public DataType getDataType() {
        return DataType.MUSIC_PLAYLIST_SONGS;
    }

    /**
     * DEFAULT is returned unconditionally and is also the first entry of getSortOptions, so the
     * default is always in the menu.
     */
    @Override
    public SortType getDefaultSortType() {
        return SortType.DEFAULT;
    }

    /**
     * Nine entries in menu order: DEFAULT, then title, date, size and extension, each ascending
     * then descending, with no track sorting.
     */
    @Override
    public List<SortType> getSortOptions() {
        List<SortType> sortTypes = new ArrayList<SortType>();
        sortTypes.add(SortType.DEFAULT);
        sortTypes.add(SortType.TITLE_ASC);
        sortTypes.add(SortType.TITLE_DESC);
        sortTypes.add(SortType.DATE_ASC);
        sortTypes.add(SortType.DATE_DESC);
        sortTypes.add(SortType.SIZE_ASC);
        sortTypes.add(SortType.SIZE_DESC);
        sortTypes.add(SortType.EXTENSION_ASC);
        sortTypes.add(SortType.EXTENSION_DESC);
        return sortTypes;
    }

    /**
     * Sorting needs the combined LaCie fuel and Cirrus second-generation check.
     */
    @Override
    public boolean isSortAvailable() {
        return FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.LACIE_FUEL_GENERATION_FW,
                CirrusGenerations.CIRRUS_SECOND_GENERATION_FW);
    }

    /**
     * The base click handling runs first, then the song is played through
     * onSingleClickPlayHandling.
     */
    @Override
    public void onItemClicked(MusicSongItem item) {
        super.onItemClicked(item);
        onSingleClickPlayHandling(item);
    }

    /**
     * Returns false for any other host, including a detached fragment, where getActivity() is
     * null.
     */
    @Override
    public boolean canHandleLongItemClick(MusicSongItem item) {
        return getActivity() instanceof MainActivity ||
                getActivity() instanceof SearchActivity;
    }

    /**
     * The result depends on isReorderListModeEnabled() at the time of the call, so it differs
     * between reorder mode and normal selection.
     */
    @Override
    public List<ActionModeOption> getActionModeOptions() {
        List<ActionModeOption> options = new ArrayList<ActionModeOption>();
        // In reorder mode only SAVE and CANCEL are offered, with no play or share actions.
        if (isReorderListModeEnabled()) {
            options.add(ActionModeOption.SAVE);
            options.add(ActionModeOption.CANCEL);
        } else {
            options.add(ActionModeOption.PLAY);
            // DOWNLOAD
            options.add(ActionModeOption.DOWNLOAD);
            // Here DELETE and ADD_TO_PLAYLIST share one condition, so normal mode yields either
            // three actions (PLAY, DOWNLOAD, SHARE_URLS) or five.
            if (FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.PHOENIX_FIRST_GENERATION_FW) || FirmwareChecks.isApiV2()) {
            	options.add(ActionModeOption.DELETE);
                options.add(ActionModeOption.ADD_TO_PLAYLIST);
            }
            // SHARE
            options.add(ActionModeOption.SHARE_URLS);
        }
        return options;
    }

    /**
     * With getDefaultDisplayType returning LIST, no grid is offered.
     */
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

    /**
     * True unconditionally, so reordering is offered on every playlist shown by this fragment, and
     * isReorderListModeEnabled() then changes getActionModeOptions.
     */
    @Override
    public boolean isPlaylistReorderAvailable() {
        return true;
    }
}
