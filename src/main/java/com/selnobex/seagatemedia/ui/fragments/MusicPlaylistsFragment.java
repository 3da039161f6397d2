package com.selnobex.seagatemedia.ui.fragments;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.ui.views.dataview.MusicPlaylistsDataView;
import com.selnobex.seagatemedia.uicommon.a.a.n;
import com.selnobex.seagatemedia.uicommon.a_2;
import com.selnobex.seagatemedia.uicommon.b.c;
import com.selnobex.seagatemedia.uicommon.b.e;
import com.selnobex.seagatemedia.uicommon.b.r;
import com.selnobex.seagatemedia.uicommon.b.t;

import java.util.ArrayList;
import java.util.List;

/**
 * This class displays music playlists.
 * 
 */
public class MusicPlaylistsFragment extends DataFragment<n> {

	/**
	 * Instantiates a new fragment showing music playlists.
	 */
	public MusicPlaylistsFragment() {
		super();
		// Playlists get no alphabet index bar.
		this.alphaBarMode = AlphaBarMode.NONE;
	}

	@Override
	public e getDefaultDisplayType() {
		// A forced display type applies only once displayType has been set; otherwise the
		// orientation decides.
		if ((isForcedDisplayType) && (displayType != null)) {
			return displayType;
		} else {
			// Portrait shows a list; any other orientation shows a grid.
			return deviceInfo.a() == a_2.a_3.PORTRAIT ? e.LIST : e.GRID;
		}
	}

	@Override
	public c getDataType() {
		return customDataType == null ? c.MUSIC_PLAYLISTS : customDataType;
	}

	@Override
	public AbstractDataView<n> getAppropriateDataView() {
		return new MusicPlaylistsDataView(getActivity());
	}

	@Override
	public boolean isSortAvailable() {
		return com.selnobex.seagatemedia.business.a.a_2.a(com.selnobex.seagatemedia.business.a.e.LACIE_FUEL_GENERATION_FW);
	}

	@Override
	public List<t> getSortOptions() {
		List<t> options = new ArrayList();
		options.add(t.TITLE_ASC);
		options.add(t.TITLE_DESC);
		return options;
	}

	@Override
	public void onItemClicked(n itemDetails) {
		super.onItemClicked(itemDetails);
		// After the base handling, a tapped playlist always asks the listener to open its child
		// view.
		this.childFragmentListener.onChildFragmentRequested(this, itemDetails);
	}


	@Override
	public boolean canHandleLongItemClick(n selectedItem) {
		// The item itself is not examined; long-press selection depends only on the host activity.
		return (getActivity() instanceof MainActivity)
				|| (getActivity() instanceof SearchActivity);
	}

	@Override
	public List<r> getActionModeOptions() {
		List<r> options = new ArrayList();
		options.add(r.PLAY);
		// PLAY is always offered; DELETE and RENAME are added only when either check passes.
		if ((com.selnobex.seagatemedia.business.a.a_2.a(com.selnobex.seagatemedia.business.a.e.PHOENIX_FIRST_GENERATION_FW))
				|| (com.selnobex.seagatemedia.business.a.a_2.h())) {
			options.add(r.DELETE);
			options.add(r.RENAME);
		}

		return options;
	}

	@Override
	public int getSearchHint() {
		return R.string.search_hint_playlists;
	}

	@Override
	public boolean isParentFragment() {
		return true;
	}
	
	@Override
	public boolean isNewPlaylistAvailable() {
		return true;
	}
}
