/*
 * Shows the songs of one artist as a fixed list, drawn by MusicArtistSongsDataView and driven by
 * the DataFragment base through these overrides. A tap hands the song to the base playback
 * handling instead of opening a child screen. The sort menu grows by two track entries when
 * TrackSorting.isSupported() is true, and the default sort follows the same check. The selection
 * actions come from FirmwareChecks thresholds, and search is switched off.
 */
package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.seagatemedia.business.a.FirmwareChecks;
import com.selnobex.seagatemedia.e.TrackSorting;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.ui.views.dataview.MusicArtistSongsDataView;
import com.selnobex.seagatemedia.uicommon.a.a.MusicSongItem;
import com.selnobex.seagatemedia.uicommon.b.DataType;
import com.selnobex.seagatemedia.uicommon.b.DisplayType;
import com.selnobex.seagatemedia.uicommon.b.ActionModeOption;
import com.selnobex.seagatemedia.uicommon.b.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * Music artist songs fragment.
 */
public class MusicArtistSongsFragment extends DataFragment<MusicSongItem> {

    public MusicArtistSongsFragment() {
        // NONE, as on every song list here; the artist list itself sets BOTH.
        this.alphaBarMode = AlphaBarMode.NONE;
    }

    /**
     * Creates a fresh data view from getActivity() on each call, so the fragment must be attached.
     */
    @Override
    public AbstractDataView<MusicSongItem> getAppropriateDataView() {
        return new MusicArtistSongsDataView(getActivity());
    }

    @Override
    public DisplayType getDefaultDisplayType() {
        return DisplayType.LIST;
    }

    @Override
    public DataType getDataType() {
        return DataType.MUSIC_ARTIST_SONGS;
    }

    /**
     * Only the LaCie fuel threshold gates sorting here, unlike MusicArtistsFragment, which also
     * checks a Cirrus generation.
     */
    @Override
    public boolean isSortAvailable() {
        return FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.LACIE_FUEL_GENERATION_FW);
    }

    /**
     * Base handling first, then onSingleClickPlayHandling, so the tapped song is played in place.
     */
    @Override
    public void onItemClicked(MusicSongItem item) {
        super.onItemClicked(item);
        onSingleClickPlayHandling(item);
    }

    /**
     * A long press is accepted only under MainActivity or SearchActivity; a null activity makes
     * both checks false.
     */
    @Override
    public boolean canHandleLongItemClick(MusicSongItem item) {
        return getActivity() instanceof MainActivity ||
               getActivity() instanceof SearchActivity;
    }

    /**
     * With getDefaultDisplayType fixed to LIST, this stops the screen from switching to a grid.
     */
    @Override
    public boolean supportsListAndGrid() {
        return false;
    }

    @Override
    public SortType getDefaultSortType() {
        // Must agree with getSortOptions. TRACK_ASC exists there only when
        // TrackSorting.isSupported() is true, so DEFAULT is returned otherwise.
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
     * Order is the menu order: title, optional track, date, size, extension, each ascending then
     * descending. That gives 8 entries, or 10 when track sorting is supported.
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
     * Three to five actions in display order; PLAY, DOWNLOAD and SHARE_URLS are always present,
     * with SHARE_URLS always last.
     */
    @Override
    public List<ActionModeOption> getActionModeOptions() {
        List<ActionModeOption> options = new ArrayList<ActionModeOption>();
        options.add(ActionModeOption.PLAY);
        // DOWNLOAD
        options.add(ActionModeOption.DOWNLOAD);
        // DELETE depends only on the Phoenix fourth-generation check, independently of the
        // playlist check below.
        if (FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.PHOENIX_FORTH_GENERATION_FW)) {
            options.add(ActionModeOption.DELETE);
        }
        // Either the Phoenix first-generation threshold or API v2 is enough to offer
        // ADD_TO_PLAYLIST. For example, a device passing neither check gets PLAY, DOWNLOAD,
        // possibly DELETE, then SHARE_URLS.
        if (FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.PHOENIX_FIRST_GENERATION_FW) || FirmwareChecks.isApiV2()) {
            options.add(ActionModeOption.ADD_TO_PLAYLIST);
        }
        // SHARE
        options.add(ActionModeOption.SHARE_URLS);
        return options;
    }

    /**
     * Reports the screen as non-root, unlike the parent lists that request it.
     */
    @Override
    public boolean isRootFragment() {
        return false;
    }
}
