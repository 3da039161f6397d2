package com.selnobex.seagatemedia.ui.fragments;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.request.types.FilterType;
import com.selnobex.seagatemedia.data.api.request.types.MediaType;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.beans.json.ServerArtist;
import com.selnobex.seagatemedia.data.beans.json.ServerFile;
import com.selnobex.seagatemedia.data.beans.json.ServerFilterCategory;
import com.selnobex.seagatemedia.data.beans.json.ServerFilterItem;
import com.selnobex.seagatemedia.data.network.request.params.RequestFilter;
import com.selnobex.seagatemedia.data.network.request.params.RequestSorter;
import com.selnobex.seagatemedia.data.network.request.params.SortDirection;
import com.selnobex.seagatemedia.data.network.request.params.SortField;
import com.selnobex.seagatemedia.data.provider.AlbumListProvider;
import com.selnobex.seagatemedia.data.provider.DataProvider;
import com.selnobex.seagatemedia.data.provider.FileListProvider;
import com.selnobex.seagatemedia.data.provider.ListCallback;
import com.selnobex.seagatemedia.data.provider.list.PagedListProvider;
import com.selnobex.seagatemedia.data.request.ArtistRequest;
import com.selnobex.seagatemedia.data.request.FilterRequest;
import com.selnobex.seagatemedia.data.request.SearchRequest;
import com.selnobex.seagatemedia.data.task.Task;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.uicommon.ListState;
import com.selnobex.seagatemedia.uicommon.ScrollDirection;
import com.selnobex.seagatemedia.uicommon.a.a.k;
import com.selnobex.seagatemedia.uicommon.a.a.l;
import com.selnobex.seagatemedia.uicommon.a.a.n;
import com.selnobex.seagatemedia.uicommon.a_2;
import com.selnobex.seagatemedia.uicommon.b.c;
import com.selnobex.seagatemedia.uicommon.b.e;
import com.selnobex.seagatemedia.uicommon.b.r;
import com.selnobex.seagatemedia.uicommon.b.t;
import com.selnobex.seagatemedia.uicommon.list.item.ListItem;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * A screen that lists data of the device: it loads the list its data type names, page by page,
 * into the data view its subclass gives, and offers sorting, list or grid, and the A-Z bar.
 *
 * @param <T> the items of the list
 */
public abstract class DataFragment<T extends ListItem> extends BaseFragment implements ListCallback {

    /** Where the A-Z bar shows: in no layout, in the list, in the grid, or in both. */
    public enum AlphaBarMode {
        NONE,
        LIST,
        GRID,
        BOTH
    }

    /**
     * The host of screens whose items open screens of their own.
     */
    public interface ChildFragmentListener {
        void onChildFragmentRequested(DataFragment<?> parent, ListItem item);
    }

    /** The name, url and number of songs of the item a child screen lists, and a custom data type. */
    public static final String ARG_NAME = "name";
    public static final String ARG_URL = "url";
    public static final String ARG_COUNT = "count";
    public static final String ARG_DATA_TYPE = "dataType";

    private static final int PAGE_SIZE = 50;
    private static final int MENU_SORT = 100;
    private static final int MENU_LAYOUT = 99;

    private static MediaPlayer player;

    protected AlphaBarMode alphaBarMode = AlphaBarMode.NONE;
    protected boolean isForcedDisplayType;
    protected e displayType;
    protected a_2 deviceInfo;
    protected c customDataType;
    protected ChildFragmentListener childFragmentListener;

    protected PagedListProvider<T, ?> listProvider;
    private AbstractDataView<T> dataView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean reorderListModeEnabled;

    protected e getDefaultDisplayType() {
        return e.LIST;
    }

    public abstract AbstractDataView<T> getAppropriateDataView();

    public abstract c getDataType();

    public boolean isSortAvailable() {
        return false;
    }

    public List<t> getSortOptions() {
        return Collections.emptyList();
    }

    public t getDefaultSortType() {
        return t.TITLE_ASC;
    }

    public List<r> getActionModeOptions() {
        return Collections.emptyList();
    }

    public int getSearchHint() {
        return R.string.search_hint_remote_content;
    }

    public boolean isSearchAvailable() {
        return true;
    }

    public boolean supportsListAndGrid() {
        return true;
    }

    /**
     * @return true for a screen the app opens by itself, false for one an item opened.
     */
    public boolean isRootFragment() {
        return true;
    }

    /**
     * @return true when a tap on an item opens the item's own screen.
     */
    public boolean isParentFragment() {
        return false;
    }

    public boolean canHandleLongItemClick(T item) {
        return false;
    }

    public boolean isReorderListModeEnabled() {
        return reorderListModeEnabled;
    }

    public boolean isPlaylistReorderAvailable() {
        return false;
    }

    public boolean isNewPlaylistAvailable() {
        return false;
    }

    /**
     * Called on a tap on an item, before the subclass opens or plays it.
     */
    public void onItemClicked(T item) {
    }

    /**
     * Plays the tapped song.
     */
    protected void onSingleClickPlayHandling(T item) {
        play(Collections.singletonList(item.getFullUrl()));
    }

    /**
     * Plays the files at the urls, one after the other, with the phone's media player.
     */
    protected static void play(final List<String> urls) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        final MediaPlayer current = player;
        try {
            current.setDataSource(urls.get(0));
            current.setOnPreparedListener(MediaPlayer::start);
            current.setOnCompletionListener(done -> {
                if (urls.size() > 1 && player == current) {
                    play(urls.subList(1, urls.size()));
                }
            });
            current.prepareAsync();
        } catch (IOException e) {
            current.release();
        }
    }

    /**
     * @return the player of the songs played last, or null.
     */
    public static MediaPlayer getPlayer() {
        return player;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        deviceInfo = new a_2(activity);
        if (activity instanceof ChildFragmentListener) {
            childFragmentListener = (ChildFragmentListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null && getArguments().containsKey(ARG_DATA_TYPE)) {
            customDataType = (c) getArguments().getSerializable(ARG_DATA_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataView = getAppropriateDataView();
        e layout = getDefaultDisplayType();
        dataView.setup(this, layout, alphaBarMode == AlphaBarMode.BOTH
                || (alphaBarMode == AlphaBarMode.LIST && layout == e.LIST)
                || (alphaBarMode == AlphaBarMode.GRID && layout == e.GRID), isParentFragment());
        return dataView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listProvider == null) {
            listProvider = createListProvider();
            listProvider.setSortOrder(getDefaultSortType());
            listProvider.setQuery(listProvider.getQuery());
        }
        listProvider.setListCallback(this);
        dataView.setItems(listProvider.getItems());
        listProvider.setScrollDirection(ScrollDirection.Forward);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listProvider.setListCallback(null);
    }

    @Override
    public void onLoadStarted(ScrollDirection direction) {
        handler.post(() -> {
            if (dataView != null) {
                dataView.setStateText(getString(R.string.loading));
            }
        });
    }

    @Override
    public void onStateChanged(final ListState state) {
        handler.post(() -> {
            if (dataView == null || !isAdded()) {
                return;
            }
            dataView.setItems(listProvider.getItems());
            dataView.setStateText(state.failed || state.timedOut ? getString(R.string.list_failed)
                    : listProvider.getItems().isEmpty() ? getString(R.string.list_empty) : null);
        });
    }

    /**
     * Loads the next page when the user reaches the end of the list.
     */
    public void onListEnd() {
        listProvider.setScrollDirection(ScrollDirection.Forward);
    }

    /**
     * Lists only the names that start with the letter; the same letter again lists all of them.
     */
    public void onLetterSelected(String letter) {
        RequestFilter filter = listProvider.getQuery().getQuery();
        filter.startWith = letter.equals(filter.startWith) ? null : letter;
        listProvider.refresh();
    }

    /**
     * @return true when the long press was handled.
     */
    public boolean onItemLongClicked(T item) {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isSortAvailable()) {
            SubMenu sort = menu.addSubMenu(Menu.NONE, MENU_SORT, Menu.NONE, R.string.menu_sort);
            String[] names = getResources().getStringArray(R.array.sort_orders);
            for (t order : getSortOptions()) {
                sort.add(MENU_SORT, MENU_SORT + 1 + order.ordinal(), Menu.NONE, names[order.ordinal()])
                        .setCheckable(true).setChecked(order == listProvider.getSortOrder());
            }
        }
        if (supportsListAndGrid()) {
            menu.add(Menu.NONE, MENU_LAYOUT, Menu.NONE,
                    getDefaultDisplayType() == e.GRID ? R.string.menu_list : R.string.menu_grid);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_LAYOUT) {
            displayType = getDefaultDisplayType() == e.GRID ? e.LIST : e.GRID;
            isForcedDisplayType = true;
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            getActivity().supportInvalidateOptionsMenu();
            return true;
        }
        if (item.getGroupId() == MENU_SORT) {
            listProvider.setSortOrder(t.values()[item.getItemId() - MENU_SORT - 1]);
            listProvider.refresh();
            getActivity().supportInvalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public AbstractDataView<T> getDataView() {
        return dataView;
    }

    /**
     * Makes the list of the screen's data type, from the screen's arguments.
     */
    @SuppressWarnings("unchecked")
    private PagedListProvider<T, ?> createListProvider() {
        PagedListProvider paged = new PagedListProvider(PAGE_SIZE);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String name = args.getString(ARG_NAME);
        final String url = args.getString(ARG_URL);
        int count = args.getInt(ARG_COUNT);
        switch (getDataType()) {
            case MUSIC_ALBUMS:
                new AlbumListProvider(paged);
                break;
            case MUSIC_ARTISTS:
                new DataProvider<k, ServerArtist, PagedListProvider>(paged) {
                    {
                        getListProvider().setQuery(new RequestParams(new RequestFilter(null, null, null, null, null),
                                new RequestSorter(SortDirection.ASC, SortField.ALPHA)));
                    }

                    @Override
                    public Task createTask(RequestParams query, int groupIdx, int groupSize) {
                        return new ArtistRequest(query, groupIdx, groupSize);
                    }

                    @Override
                    public k parseItem(ServerArtist source) {
                        return new k(source.getUrl(), getBaseUrl() + source.getUrl(), source.getArtist(),
                                source.getNoOfAlbum(), source.getNoOfSongs());
                    }
                };
                break;
            case MUSIC_GENRES:
            case MUSIC_PLAYLISTS:
                final boolean genres = getDataType() == c.MUSIC_GENRES;
                new DataProvider<ListItem, ServerFile, PagedListProvider>(paged) {
                    {
                        RequestParams query = new RequestParams(new RequestFilter(null, null, null, null, null),
                                new RequestSorter(SortDirection.ASC, SortField.ALPHA));
                        query.setSearchType(genres ? MediaType.MUSIC_GENRE : MediaType.MUSIC_PLAYLIST);
                        query.setEverywhere(true);
                        getListProvider().setQuery(query);
                    }

                    @Override
                    public Task createTask(RequestParams query, int groupIdx, int groupSize) {
                        return new SearchRequest<ServerFile>(query, groupIdx * groupSize, groupSize, ServerFile.class);
                    }

                    @Override
                    public ListItem parseItem(ServerFile source) {
                        return genres ? new l(source.getTitle())
                                : new n(source.getUrl(), getBaseUrl() + source.getUrl(), source.getTitle());
                    }
                };
                break;
            case MUSIC_GENRE_SONGS:
                new FileListProvider(paged, name, count) {
                    @Override
                    public BaseRequest createLoader(RequestParams query, int groupIdx, int groupSize) {
                        ServerFilterCategory genre = new ServerFilterCategory();
                        genre.setCategory("genre");
                        genre.setServerFilterItems(Collections.singletonList(new ServerFilterItem(name)));
                        return new FilterRequest<ServerFile>(query, groupIdx * groupSize, groupSize,
                                FilterType.MUSIC, Collections.singletonList(genre), ServerFile.class);
                    }
                };
                break;
            case MUSIC_PLAYLIST_SONGS:
                new FileListProvider(paged, name, count) {
                    @Override
                    public BaseRequest createLoader(RequestParams query, int groupIdx, int groupSize) {
                        query.setUrl(url);
                        query.setSearchType(MediaType.MUSIC_ITEM);
                        return new SearchRequest<ServerFile>(query, groupIdx * groupSize, groupSize, ServerFile.class);
                    }
                };
                break;
            default:
                new FileListProvider(paged, name, count);
                break;
        }
        return paged;
    }
}
