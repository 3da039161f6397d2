/*
 * Shows music playlists through the generic data-fragment machinery by supplying its data type,
 * row view, display type, sort choices and long-press actions. Some of these choices depend on the
 * host activity, the screen orientation and the device firmware. Tapping a playlist asks the
 * child-fragment listener to open it beneath this parent fragment.
 */
package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.ui.views.dataview.MusicPlaylistsDataView;
import com.selnobex.seagatemedia.uicommon.a.a.MusicPlaylistItem;
import com.selnobex.seagatemedia.uicommon.ScreenInfo;
import com.selnobex.seagatemedia.uicommon.b.DataType;
import com.selnobex.seagatemedia.uicommon.b.DisplayType;
import com.selnobex.seagatemedia.uicommon.b.ActionModeOption;
import com.selnobex.seagatemedia.uicommon.b.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * This class displays music playlists.
 * 
 */
public class MusicPlaylistsFragment extends DataFragment<MusicPlaylistItem> {

	/**
	 * Instantiates a new fragment showing music playlists.
	 */
	public MusicPlaylistsFragment() {
		super();
		// Set after super() so that playlists get no alpha bar, whatever value the base
		// constructor left.
		this.alphaBarMode = AlphaBarMode.NONE;
	}

	@Override
	public DisplayType getDefaultDisplayType() {
		// A forced type is used only when it is also non-null. Otherwise portrait gives LIST and
		// any other orientation gives GRID.
		if ((isForcedDisplayType) && (displayType != null)) {
			return displayType;
		} else {
			return deviceInfo.getOrientation() == ScreenInfo.Orientation.PORTRAIT ? DisplayType.LIST : DisplayType.GRID;
		}
	}

	@Override
	public DataType getDataType() {
		// A custom data type, when set, replaces the default MUSIC_PLAYLISTS.
		return customDataType == null ? DataType.MUSIC_PLAYLISTS : customDataType;
	}

	@Override
	public AbstractDataView<MusicPlaylistItem> getAppropriateDataView() {
		return new MusicPlaylistsDataView(getActivity());
	}

	@Override
	public boolean isSortAvailable() {
		// Sorting is offered only when the firmware-generation check passes. The choices offered
		// are the two title orders from getSortOptions.
		return com.selnobex.seagatemedia.business.a.FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.LACIE_FUEL_GENERATION_FW);
	}

	@Override
	public List<SortType> getSortOptions() {
		List<SortType> options = new ArrayList();
		options.add(SortType.TITLE_ASC);
		options.add(SortType.TITLE_DESC);
		return options;
	}

	@Override
	public void onItemClicked(MusicPlaylistItem itemDetails) {
		// The base handling runs first, and then the listener is asked to open the playlist as a
		// child of this fragment.
		super.onItemClicked(itemDetails);
		this.childFragmentListener.onChildFragmentRequested(this, itemDetails);
	}


	@Override
	public boolean canHandleLongItemClick(MusicPlaylistItem selectedItem) {
		// Long-press actions are enabled only when the host is MainActivity or SearchActivity. Any
		// other host gets none.
		return (getActivity() instanceof MainActivity)
				|| (getActivity() instanceof SearchActivity);
	}

	@Override
	public List<ActionModeOption> getActionModeOptions() {
		List<ActionModeOption> options = new ArrayList();
		options.add(ActionModeOption.PLAY);
		// PLAY is always present. DELETE and RENAME are added together when either firmware check
		// passes, so the list holds either 1 or 3 options.
		if ((com.selnobex.seagatemedia.business.a.FirmwareChecks.isAtLeast(com.selnobex.seagatemedia.business.a.FirmwareGenerations.PHOENIX_FIRST_GENERATION_FW))
				|| (com.selnobex.seagatemedia.business.a.FirmwareChecks.isApiV2())) {
			options.add(ActionModeOption.DELETE);
			options.add(ActionModeOption.RENAME);
		}

		return options;
	}

	@Override
	public int getSearchHint() {
		return R.string.search_hint_playlists;
	}

	@Override
	public boolean isParentFragment() {
		// Marks this fragment as the parent that the child fragment requested on item click is
		// opened from.
		return true;
	}
	
	@Override
	public boolean isNewPlaylistAvailable() {
		return true;
	}
}
