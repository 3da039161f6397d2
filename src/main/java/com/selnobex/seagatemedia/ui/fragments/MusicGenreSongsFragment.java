/*
 * Shows the songs of one genre as a fixed list, drawn by MusicGenreSongsDataView and driven by the
 * DataFragment base through these overrides. A tap plays the song through
 * onSingleClickPlayHandling, and long presses are limited to MainActivity and SearchActivity
 * hosts. TrackSorting.isSupported() controls both the track entries in the sort menu and the
 * default sort, and FirmwareChecks decides which optional selection actions appear.
 */
package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.seagatemedia.business.a.FirmwareChecks;
import com.selnobex.seagatemedia.e.TrackSorting;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.ui.views.dataview.MusicGenreSongsDataView;
import com.selnobex.seagatemedia.uicommon.a.a.MusicSongItem;
import com.selnobex.seagatemedia.uicommon.b.DataType;
import com.selnobex.seagatemedia.uicommon.b.DisplayType;
import com.selnobex.seagatemedia.uicommon.b.ActionModeOption;
import com.selnobex.seagatemedia.uicommon.b.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * Music genre songs fragment.
 */
public class MusicGenreSongsFragment extends DataFragment<MusicSongItem> {
    /**
     * NONE, as on the other song lists.
     */
    public MusicGenreSongsFragment() {
        this.alphaBarMode = AlphaBarMode.NONE;
    }

    /**
     * A new data view is built from getActivity() each time, so the fragment must be attached.
     */
    @Override
    public AbstractDataView<MusicSongItem> getAppropriateDataView() {
        return new MusicGenreSongsDataView(getActivity());
    }

    @Override
    public DisplayType getDefaultDisplayType() {
        return DisplayType.LIST;
    }

    @Override
    public DataType getDataType() {
        return DataType.MUSIC_GENRE_SONGS;
    }

    /**
     * Sorting depends only on the LaCie fuel firmware threshold.
     */
    @Override
    public boolean isSortAvailable() {
        return FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.LACIE_FUEL_GENERATION_FW);
    }

    /**
     * The base handling runs before playback, and no child fragment is requested.
     */
    @Override
    public void onItemClicked(MusicSongItem item) {
        super.onItemClicked(item);
        onSingleClickPlayHandling(item);
    }

    /**
     * Only true under MainActivity or SearchActivity; a detached fragment has a null activity and
     * gets false.
     */
    @Override
    public boolean canHandleLongItemClick(MusicSongItem item) {
        return getActivity() instanceof MainActivity ||
               getActivity() instanceof SearchActivity;
    }

    /**
     * Fixed to a list, matching getDefaultDisplayType.
     */
    @Override
    public boolean supportsListAndGrid() {
        return false;
    }

    @Override
    public SortType getDefaultSortType() {
        // The default sort must be among the offered options. TRACK_ASC is only offered when
        // TrackSorting.isSupported() is true, hence DEFAULT otherwise.
        if (TrackSorting.isSupported()) {
            return SortType.TRACK_ASC;
        }
        return SortType.DEFAULT;
    }

    @Override
    public boolean isSearchAvailable() {
        return false;
    }

    /**
     * Menu order is title, then the optional track pair, then date, size and extension, each
     * ascending before descending. That gives 8 entries, or 10 with track sorting.
     */
    @Override
    public List<SortType> getSortOptions() {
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
     * Three to five actions. PLAY and DOWNLOAD come first, then the firmware-dependent ones, and
     * SHARE_URLS comes last.
     */
    @Override
    public List<ActionModeOption> getActionModeOptions() {
        List<ActionModeOption> options = new ArrayList<ActionModeOption>();
        options.add(ActionModeOption.PLAY);
        // DOWNLOAD
        options.add(ActionModeOption.DOWNLOAD);

        // DELETE uses the Phoenix fourth-generation threshold, which is separate from the playlist
        // check.
        if (FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.PHOENIX_FORTH_GENERATION_FW)) {
            options.add(ActionModeOption.DELETE);
        }
        // One passing check is enough. For example, API v2 alone adds ADD_TO_PLAYLIST even if the
        // Phoenix first-generation check fails.
        if (FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.PHOENIX_FIRST_GENERATION_FW) || FirmwareChecks.isApiV2()) {
            options.add(ActionModeOption.ADD_TO_PLAYLIST);
        }
        // SHARE
        options.add(ActionModeOption.SHARE_URLS);
        return options;
    }

    /**
     * Not a root screen; it is shown as a child rather than a top-level list.
     */
    @Override
    public boolean isRootFragment() {
        return false;
    }
}
