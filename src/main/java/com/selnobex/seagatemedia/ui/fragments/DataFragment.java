/*
 * Shows a paged list of a device's media and lets the user act on it. onViewCreated builds a
 * DataProvider for the screen's DataType through createDataProvider, and its PagedListProvider
 * calls back onLoadStarted and onStateChanged, which post to the main thread to update the
 * AbstractDataView. Taps and long presses go through onItemTapped and onItemLongClicked into a
 * support ActionMode, whose buttons reach perform. perform sends server requests off the main
 * thread through background and then usually reloads the list. The selected list, the reordered
 * list, moving and actionMode are shared state that onDestroyActionMode resets together, and
 * playback uses one static MediaPlayer shared by every screen.
 */
package com.selnobex.seagatemedia.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.businesscommon.DownloadEntry;
import com.selnobex.seagatemedia.businesscommon.DownloadItem;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.api.request.types.FilterType;
import com.selnobex.seagatemedia.data.api.request.types.MediaType;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.beans.json.ServerAlbum;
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
import com.selnobex.seagatemedia.data.request.CreatePlaylistRequest;
import com.selnobex.seagatemedia.data.request.DeleteAlbumRequest;
import com.selnobex.seagatemedia.data.request.DeleteFilesRequest;
import com.selnobex.seagatemedia.data.request.DeletePlaylistRequest;
import com.selnobex.seagatemedia.data.request.DownloadTask;
import com.selnobex.seagatemedia.data.request.EditPlaylistRequest;
import com.selnobex.seagatemedia.data.request.EnableEditPlaylistRequest;
import com.selnobex.seagatemedia.data.request.FilterRequest;
import com.selnobex.seagatemedia.data.request.SearchRequest;
import com.selnobex.seagatemedia.data.store.DownloadStore;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.task.ResponseListener;
import com.selnobex.seagatemedia.data.task.Task;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.views.dataview.AbstractDataView;
import com.selnobex.seagatemedia.uicommon.ListState;
import com.selnobex.seagatemedia.uicommon.ScrollDirection;
import com.selnobex.seagatemedia.uicommon.a.a.MusicAlbumItem;
import com.selnobex.seagatemedia.uicommon.a.a.MusicArtistItem;
import com.selnobex.seagatemedia.uicommon.a.a.MusicGenreItem;
import com.selnobex.seagatemedia.uicommon.a.a.MusicPlaylistItem;
import com.selnobex.seagatemedia.uicommon.ScreenInfo;
import com.selnobex.seagatemedia.uicommon.b.DataType;
import com.selnobex.seagatemedia.uicommon.b.DisplayType;
import com.selnobex.seagatemedia.uicommon.b.ActionModeOption;
import com.selnobex.seagatemedia.uicommon.b.SortType;
import com.selnobex.seagatemedia.uicommon.list.item.ListItem;
import com.selnobex.seagatemedia.util.ServiceLocator;
import com.selnobex.seagatemedia.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A screen that lists data of the device: it loads the list its data type names, page by page,
 * into the data view its subclass gives, and offers sorting, list or grid, the A-Z bar and search.
 * A long press selects items for the screen's actions; a playlist's songs can be reordered.
 *
 * @param <T> the items of the list
 */
public abstract class DataFragment<T extends ListItem> extends BaseFragment implements ListCallback {

    /** Where the A-Z bar shows: in no layout, in the list, in the grid, or in both. */
    public enum AlphaBarMode {
        /**
         * Only BOTH, or the mode that names the layout from getDefaultDisplayType, turns the bar
         * on in onCreateView.
         */
        NONE,
        LIST,
        GRID,
        BOTH
    }

    /**
     * The host of screens whose items open screens of their own.
     */
    public interface ChildFragmentListener {
        /**
         * The parent is passed along with the item so the host can hand both to childScreen, which
         * picks the child's class from the parent's class.
         */
        void onChildFragmentRequested(DataFragment<?> parent, ListItem item);
    }

    /** The name, url and number of songs of the item a child screen lists, and a custom data type. */
    public static final String ARG_NAME = "name";
    public static final String ARG_URL = "url";
    public static final String ARG_COUNT = "count";
    /**
     * Read in onCreate as a Serializable DataType; the other three are read in createDataProvider,
     * where a missing count becomes 0 and a missing name or url becomes null.
     */
    public static final String ARG_DATA_TYPE = "dataType";

    /**
     * Items per page; a request for group groupIdx starts at groupIdx * groupSize, so group 2
     * starts at item 100.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * Sort submenu id and group id; each order's item id is MENU_SORT + 1 + its ordinal, so the
     * other menu ids are kept below 100 to stay clear of those ids.
     */
    private static final int MENU_SORT = 100;
    private static final int MENU_LAYOUT = 99;
    private static final int MENU_SEARCH = 98;
    private static final int MENU_NEW_PLAYLIST = 97;
    private static final int MENU_REORDER = 96;

    /**
     * One player for every screen of the app: play releases the previous one before making a new
     * one, so only one playback runs at a time.
     */
    private static MediaPlayer player;

    /**
     * Subclasses set this before onCreateView reads it.
     */
    protected AlphaBarMode alphaBarMode = AlphaBarMode.NONE;
    protected boolean isForcedDisplayType;
    protected DisplayType displayType;
    /**
     * Built from the activity in onAttach.
     */
    protected ScreenInfo deviceInfo;
    /**
     * Null unless the screen's arguments carry ARG_DATA_TYPE.
     */
    protected DataType customDataType;
    /**
     * Null when the activity doesn't implement ChildFragmentListener, so callers must check it
     * before use.
     */
    protected ChildFragmentListener childFragmentListener;

    /**
     * Kept across view re-creation: onViewCreated builds it only once, so the loaded pages, sort
     * order and letter filter survive a detach and attach such as the layout switch.
     */
    protected PagedListProvider<T, ?> listProvider;
    private AbstractDataView<T> dataView;
    /**
     * Provider callbacks and task listeners may arrive on other threads; they post here because
     * views are touched only on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Loads the list again, after an action changed it. */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            listProvider.refresh();
        }
    };
    /**
     * True from the moment the playlist edit is enabled until the action mode ends;
     * onDestroyActionMode clears it and reloads the list.
     */
    private boolean reorderListModeEnabled;
    /**
     * Non-null while the selection action mode is showing; onItemTapped and onItemLongClicked use
     * it to tell whether selection is on.
     */
    private ActionMode actionMode;
    /**
     * Items currently selected, in the order they were picked; each has isSelected true, and
     * onDestroyActionMode unmarks and clears them all.
     */
    private final List<T> selected = new ArrayList<T>();
    /** While reordering: the songs in their new order, the song picked to move, and the version. */
    private List<T> reordered;
    private T moving;
    /**
     * The version returned when the playlist edit was enabled, sent back with the SAVE request.
     */
    private int playlistVersion;

    /**
     * Subclasses override this to start in grid; onCreateView and the layout menu item read it.
     */
    protected DisplayType getDefaultDisplayType() {
        return DisplayType.LIST;
    }

    /**
     * Called on every onCreateView; the returned view becomes the fragment's root and receives
     * setup and setItems.
     */
    public abstract AbstractDataView<T> getAppropriateDataView();

    /**
     * Chooses the provider createDataProvider builds and the type search() sends; the name with
     * _SEARCH appended must also be a DataType constant.
     */
    public abstract DataType getDataType();

    /**
     * When false no sort submenu is added, whatever getSortOptions returns.
     */
    public boolean isSortAvailable() {
        return false;
    }

    /**
     * Each option's ordinal indexes the sort_orders string array and forms its menu id.
     */
    public List<SortType> getSortOptions() {
        return Collections.emptyList();
    }

    /**
     * Applied to the provider when it is first built, and used by files when it loads a child
     * screen's songs.
     */
    public SortType getDefaultSortType() {
        return SortType.TITLE_ASC;
    }

    /**
     * An empty list turns long presses off; each option's ordinal is both its menu item id and its
     * index in the actions string array.
     */
    public List<ActionModeOption> getActionModeOptions() {
        return Collections.emptyList();
    }

    public int getSearchHint() {
        return R.string.search_hint_remote_content;
    }

    public boolean isSearchAvailable() {
        return true;
    }

    /**
     * When false the layout toggle item is not offered.
     */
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
        // Also decides how files gathers songs: on a parent screen each item's child list is
        // loaded.
        return false;
    }

    /**
     * Long presses on items this rejects are not handled.
     */
    public boolean canHandleLongItemClick(T item) {
        return false;
    }

    public boolean isReorderListModeEnabled() {
        return reorderListModeEnabled;
    }

    /**
     * Adds the reorder menu item; a screen that turns it on needs ARG_URL in its arguments, which
     * the reorder step reads.
     */
    public boolean isPlaylistReorderAvailable() {
        return false;
    }

    /**
     * Adds a menu item that creates an empty playlist and then reloads the list.
     */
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
        // The item's url is a path on the device; link puts the current server's address in front
        // of it.
        play(Collections.singletonList(link(item.getUrl())));
    }

    /**
     * Plays the files at the urls, one after the other, with the phone's media player.
     */
    protected static void play(final List<String> urls) {
        // Released first so two screens never play at once and the old player's resources are
        // freed.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        // Captured so the completion listener can tell whether a newer play call has replaced this
        // player.
        final MediaPlayer current = player;
        try {
            // Only the head of the list is loaded now; the tail plays from the completion
            // listener.
            current.setDataSource(urls.get(0));
            current.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer prepared) {
                    prepared.start();
                }
            });
            current.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer done) {
                    // Goes on only while this player is still the current one, so an older player
                    // finishing after a newer play call does not start its queue. For urls [a, b,
                    // c], the end of a plays [b, c], the end of b plays [c], and the end of c
                    // stops.
                    if (urls.size() > 1 && player == current) {
                        play(urls.subList(1, urls.size()));
                    }
                }
            });
            // Prepares without blocking; onPrepared starts playback once it is ready.
            current.prepareAsync();
        } catch (IOException e) {
            // Frees this player when its source cannot be set, so nothing plays.
            current.release();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Needs the activity, so it is built here rather than at construction.
        deviceInfo = new ScreenInfo(activity);
        if (activity instanceof ChildFragmentListener) {
            childFragmentListener = (ChildFragmentListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this onCreateOptionsMenu is not called for the fragment.
        setHasOptionsMenu(true);
        // Set only when the arguments hold the key, so customDataType stays null on ordinary
        // screens.
        if (getArguments() != null && getArguments().containsKey(ARG_DATA_TYPE)) {
            customDataType = (DataType) getArguments().getSerializable(ARG_DATA_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh view each time, since a detach and attach, such as the layout switch, calls this
        // again.
        dataView = getAppropriateDataView();
        DisplayType layout = getDefaultDisplayType();
        // The bar shows for BOTH, or when the mode names the current layout: LIST mode with a GRID
        // default gives no bar.
        dataView.setup(this, layout, alphaBarMode == AlphaBarMode.BOTH
                || (alphaBarMode == AlphaBarMode.LIST && layout == DisplayType.LIST)
                || (alphaBarMode == AlphaBarMode.GRID && layout == DisplayType.GRID), isParentFragment());
        return dataView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The provider outlives the view, and building it only once keeps its pages across view
        // re-creation.
        if (listProvider == null) {
            listProvider = createDataProvider(getDataType(), getArguments()).getListProvider();
            listProvider.setSortOrder(getDefaultSortType());
            listProvider.setQuery(listProvider.getQuery());
        }
        // Registers again after onDestroyView cleared it, so callbacks reach the current view.
        listProvider.setListCallback(this);
        // Shows what is already loaded before any new page arrives.
        dataView.setItems(listProvider.getItems());
        // Setting the forward direction asks the provider for the next page, as onListEnd does.
        listProvider.setScrollDirection(ScrollDirection.Forward);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops callbacks to a view that is gone; the provider itself is kept for the next
        // onViewCreated.
        listProvider.setListCallback(null);
    }

    @Override
    public void onLoadStarted(ScrollDirection direction) {
        // Callbacks may come from a loading thread, so the view is updated only after posting to
        // the main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The view may be gone by the time the post runs.
                if (dataView != null) {
                    dataView.setStateText(getString(R.string.loading));
                }
            }
        });
    }

    @Override
    public void onStateChanged(final ListState state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the update when the fragment has been detached, since getString needs an
                // attached fragment.
                if (dataView == null || !isAdded()) {
                    return;
                }
                dataView.setItems(listProvider.getItems());
                // A failure or time-out shows the failure text; otherwise an empty list shows the
                // empty text and a non-empty one clears the text with null.
                dataView.setStateText(state.failed || state.timedOut ? getString(R.string.list_failed)
                        : listProvider.getItems().isEmpty() ? getString(R.string.list_empty) : null);
            }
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
        // Changes the provider's own filter object in place, so the refresh below reads the new
        // letter. Picking A sets startWith to A; picking A again sets it back to null.
        RequestFilter filter = listProvider.getQuery().getQuery();
        filter.startWith = letter.equals(filter.startWith) ? null : letter;
        listProvider.refresh();
    }

    /**
     * A tap selects or unselects while items are selected, moves a song while reordering, and
     * otherwise goes to {@link #onItemClicked}.
     */
    public void onItemTapped(T item) {
        // While reordering, the first tap picks a song and marks it, and the second tap drops it
        // where the tapped song is.
        if (reorderListModeEnabled) {
            if (moving == null) {
                moving = item;
                select(item);
            } else {
                // The picked song takes the place of the tapped one.
                int target = reordered.indexOf(item);
                reordered.remove(moving);
                reordered.add(target, moving);
                // select flips the mark, so this unmarks the moved song; while reordering an empty
                // selection does not end the mode.
                select(moving);
                moving = null;
                // Shows the new order on screen only; nothing goes to the device until SAVE.
                dataView.setItems(reordered);
            }
        } else if (actionMode != null) {
            select(item);
        } else {
            onItemClicked(item);
        }
    }

    /**
     * A long press on an item the screen can act on selects it and offers the screen's actions.
     *
     * @return true when the long press was handled.
     */
    public boolean onItemLongClicked(T item) {
        // Refuses when a mode is already on, when this item can't be long-pressed, or when the
        // screen has no actions.
        if (actionMode != null || !canHandleLongItemClick(item) || getActionModeOptions().isEmpty()) {
            return false;
        }
        startActions();
        // The first selection of the new mode.
        select(item);
        return true;
    }

    /**
     * Flips the item's mark and keeps selected in step with it; a second call on the same item
     * undoes the first.
     */
    private void select(T item) {
        item.setSelected(!item.isSelected());
        if (item.isSelected()) {
            selected.add(item);
        } else {
            selected.remove(item);
        }
        // Redraws the rows so the marks change.
        dataView.refreshRows();
        // As Android's own selection mode does, unselecting the last item ends it.
        if (selected.isEmpty() && !reorderListModeEnabled && actionMode != null) {
            actionMode.finish();
        }
    }

    private void startActions() {
        // Needs an AppCompatActivity host; the returned mode is stored so that taps know selection
        // is on.
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Indexed by ordinal, so the actions array must follow the ActionModeOption order.
                String[] names = getResources().getStringArray(R.array.actions);
                for (ActionModeOption action : getActionModeOptions()) {
                    // Using the ordinal as the item id lets onActionItemClicked map it back
                    // through values().
                    menu.add(Menu.NONE, action.ordinal(), Menu.NONE, names[action.ordinal()]);
                }
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // The menu is built once in onCreateActionMode and never changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Copied before mode.finish, because onDestroyActionMode clears selected; while
                // reordering the whole new order is used instead of the selection.
                List<T> items = new ArrayList<T>(reorderListModeEnabled ? reordered : selected);
                ActionModeOption action = ActionModeOption.values()[item.getItemId()];
                // SAVE keeps the mode open until its request returns, so the reorder state lasts
                // while the edit is sent; perform's completion step ends it.
                if (action != ActionModeOption.SAVE) {
                    mode.finish();
                }
                perform(action, items);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Unmarks every item so that a later mode starts clean.
                for (T item : selected) {
                    item.setSelected(false);
                }
                selected.clear();
                actionMode = null;
                // Leaving reorder mode by any button reloads the list from the device, so an order
                // that was not saved is dropped.
                if (reorderListModeEnabled) {
                    reorderListModeEnabled = false;
                    moving = null;
                    listProvider.refresh();
                }
                dataView.refreshRows();
            }
        });
    }

    /**
     * Does an action on the items, through the device's own requests and tasks.
     */
    private void perform(ActionModeOption action, final List<T> items) {
        // The urls are gathered up front; SAVE sends them in this order, which becomes the
        // playlist order.
        final List<String> urls = new ArrayList<String>();
        for (T item : items) {
            urls.add(item.getUrl());
        }
        switch (action) {
            case PLAY:
                final List<String> songs = new ArrayList<String>();
                // The files are looked up off the main thread, then play runs on the main thread;
                // the next step runs on success, time-out and error alike, with whatever was
                // collected.
                background(new Work() {
                    @Override
                    public void run() throws Exception {
                        for (ServerFile file : files(items)) {
                            songs.add(link(file.getUrl()));
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        play(songs);
                    }
                });
                break;
            case DOWNLOAD:
                background(new Work() {
                    @Override
                    public void run() throws Exception {
                        for (ServerFile file : files(items)) {
                            // Each file goes into the DownloadStore before its task starts, with
                            // one task per file.
                            DownloadItem download = new DownloadItem(file);
                            ServiceLocator.get(DownloadStore.class).add(download);
                            new DownloadTask(new DownloadEntry(download)).executeTaskAsync();
                        }
                    }
                }, null);
                break;
            case DELETE:
                background(new Work() {
                    @Override
                    public void run() throws Exception {
                        // Albums are deleted by title together with the count of titles, not by
                        // url.
                        if (is(DataType.MUSIC_ALBUMS, DataType.MUSIC_ALBUMS_SEARCH)) {
                            List<String> names = new ArrayList<String>();
                            for (T item : items) {
                                names.add(item.getTitle());
                            }
                            new DeleteAlbumRequest(names.size(), names).execute();
                        } else if (is(DataType.MUSIC_PLAYLISTS, DataType.MUSIC_PLAYLISTS_SEARCH)) {
                            // Playlists are deleted by url, with the owner id that StringUtils
                            // gives.
                            new DeletePlaylistRequest(urls, "MUSIC", StringUtils.getOwnerId()).execute();
                        } else if (is(DataType.MUSIC_PLAYLIST_SONGS)) {
                            List<String> left = new ArrayList<String>();
                            for (ServerFile song : load(DataType.MUSIC_PLAYLIST_SONGS, getArguments(), SortType.DEFAULT)) {
                                if (!urls.contains(song.getUrl())) {
                                    left.add(song.getUrl());
                                }
                            }
                            editPlaylist(getArguments().getString(ARG_URL), left);
                        } else {
                            // Other screens delete the files themselves.
                            new DeleteFilesRequest(urls).execute();
                        }
                    }
                }, refresh);
                break;
            case ADD_TO_PLAYLIST:
                // Choosing the playlist runs its own background steps, and nothing here waits for
                // them.
                choosePlaylist(urls);
                break;
            case SHARE_URLS:
                List<String> fullUrls = new ArrayList<String>();
                for (T item : items) {
                    fullUrls.add(link(item.getUrl()));
                }
                // One full link per line.
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", fullUrls));
                startActivity(Intent.createChooser(share, getString(R.string.share_urls)));
                break;
            case RENAME:
                // Only the first selected playlist is renamed.
                final String oldUrl = urls.get(0);
                // childScreen is used only for the name and url arguments a playlist songs screen
                // would get.
                final Bundle renamed = childScreen(this, items.get(0)).getArguments();
                askName(R.string.rename_playlist, new NameListener() {
                    @Override
                    public void onName(final String name) {
                        background(new Work() {
                            @Override
                            public void run() throws Exception {
                                List<String> entries = new ArrayList<String>();
                                // A rename is a create and then a delete: the songs are read in
                                // playlist order, a new playlist is made under the new name, and
                                // the old one is removed only when the create reported neither an
                                // error code nor an exception.
                                for (ServerFile song : load(DataType.MUSIC_PLAYLIST_SONGS, renamed, SortType.DEFAULT)) {
                                    entries.add(song.getUrl());
                                }
                                CreatePlaylistRequest create = new CreatePlaylistRequest(entries, name, false);
                                create.execute();
                                if (create.getPlaylistResponse().getErrorCode() == null
                                        && create.getPlaylistResponse().getErrorException() == null) {
                                    new DeletePlaylistRequest(Collections.singletonList(oldUrl), "MUSIC",
                                            StringUtils.getOwnerId()).execute();
                                }
                            }
                        }, refresh);
                    }
                });
                break;
            case SAVE:
                background(new Work() {
                    @Override
                    public void run() throws Exception {
                        new EditPlaylistRequest(urls, getArguments().getString(ARG_URL), playlistVersion).execute();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // The mode ends only after the save request has run, and ending it reloads
                        // the list through onDestroyActionMode.
                        actionMode.finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * @return the address of a file of the device, escaped as a download fetches it.
     */
    private static String link(String url) {
        // Only the path is encoded; the server address is put in front unchanged.
        return ServiceLocator.get(BusinessContext.class).currentServer.getAddress() + StringUtils.encode(url);
    }

    /**
     * True when the screen's type is any of the given types; with no types it is false.
     */
    private boolean is(DataType... types) {
        for (DataType type : types) {
            if (getDataType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the files of the items: the songs of parent items, the items themselves otherwise.
     */
    private List<ServerFile> files(List<T> items) throws Exception {
        List<ServerFile> files = new ArrayList<ServerFile>();
        // On a parent screen each item becomes its child screen and that screen's list is loaded
        // whole, so two albums give their songs one album after the other.
        if (isParentFragment()) {
            for (T item : items) {
                DataFragment<?> child = childScreen(this, item);
                files.addAll(load(child.getDataType(), child.getArguments(), child.getDefaultSortType()));
            }
        } else {
            // On a file screen the whole list is loaded again and matched by url, which keeps the
            // list's order rather than the order of selection; a url missing from the new list is
            // dropped.
            Set<String> urls = new HashSet<String>();
            for (T item : items) {
                urls.add(item.getUrl());
            }
            for (ServerFile file : load(getDataType(), getArguments(), listProvider.getSortOrder())) {
                if (urls.contains(file.getUrl())) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    /**
     * @return every item of a list of files, in one call, in the sort order given; DEFAULT keeps
     *         a playlist's own order.
     */
    @SuppressWarnings("unchecked")
    private List<ServerFile> load(DataType dataType, Bundle args, SortType sortOrder) throws Exception {
        // A new provider, separate from the screen's, so the visible list is not touched.
        DataProvider<?, ?, PagedListProvider> provider = createDataProvider(dataType, args);
        provider.getListProvider().setSortOrder(sortOrder);
        // Group 0 with size 0, so the requests built here start at 0 * 0 = 0.
        Task task = provider.createTask(provider.getListProvider().getQuery(), 0, 0);
        // Called directly rather than through executeTaskAsync, so it blocks the calling thread;
        // every caller here runs inside background work.
        task.execute();
        // The cast expects every data type loaded here to yield ServerFile items.
        return ((BaseResponse<ServerFile>) task.getResponse()).getItems();
    }

    /**
     * Writes the playlist's songs anew, after enabling its edit for the version to edit.
     */
    private static void editPlaylist(String url, List<String> songs) throws Exception {
        // The edit needs the playlist's version, so the enable request runs first and its
        // versionNo result is passed on to the edit.
        EnableEditPlaylistRequest enable = new EnableEditPlaylistRequest(0, url);
        enable.execute();
        new EditPlaylistRequest(songs, url, enable.ensureResponse().getResult().get("versionNo").getAsInt()).execute();
    }

    /**
     * Offers the device's playlists and a new one; the songs are added to the one chosen.
     */
    private void choosePlaylist(final List<String> songs) {
        // Filled by the background work and read on the main thread after it; nothing else touches
        // it in between.
        final List<ServerFile> playlists = new ArrayList<ServerFile>();
        background(new Work() {
            @Override
            public void run() throws Exception {
                // A fresh Bundle gives no name, so the search text is null.
                playlists.addAll(load(DataType.MUSIC_PLAYLISTS, new Bundle(), SortType.TITLE_ASC));
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Index 0 is the new playlist entry, so playlist i sits at i + 1; a tap with which
                // equal to 3 adds the songs to playlists.get(2).
                String[] names = new String[playlists.size() + 1];
                names[0] = getString(R.string.new_playlist);
                for (int i = 0; i < playlists.size(); i++) {
                    names[i + 1] = playlists.get(i).getTitle();
                }
                new AlertDialog.Builder(getActivity()).setTitle(R.string.add_to_playlist)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    // No next step is given, so the current list is not reloaded
                                    // after a create from here.
                                    createPlaylist(songs, null);
                                } else {
                                    addToPlaylist(playlists.get(which - 1).getUrl(), songs);
                                }
                            }
                        }).show();
            }
        });
    }

    /**
     * Asks the name of a new playlist of the songs and creates it; the next step follows.
     */
    private void createPlaylist(final List<String> songs, final Runnable then) {
        askName(R.string.new_playlist, new NameListener() {
            @Override
            public void onName(final String name) {
                background(new Work() {
                    @Override
                    public void run() throws Exception {
                        new CreatePlaylistRequest(songs, name, false).execute();
                    }
                }, then);
            }
        });
    }

    /**
     * Adds the songs at the end of the playlist.
     */
    private void addToPlaylist(final String url, final List<String> songs) {
        background(new Work() {
            @Override
            public void run() throws Exception {
                Bundle args = new Bundle();
                args.putString(ARG_URL, url);
                List<String> all = new ArrayList<String>();
                // DEFAULT keeps the playlist's own order, so the new songs go after its last song.
                for (ServerFile song : load(DataType.MUSIC_PLAYLIST_SONGS, args, SortType.DEFAULT)) {
                    all.add(song.getUrl());
                }
                all.addAll(songs);
                editPlaylist(url, all);
            }
        }, null);
    }

    private interface NameListener {
        void onName(String name);
    }

    /**
     * Calls the listener only for a non-empty name; cancel and an empty field do nothing.
     */
    private void askName(int title, final NameListener listener) {
        final EditText field = new EditText(getActivity());
        new AlertDialog.Builder(getActivity()).setTitle(title).setView(field)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (field.getText().length() > 0) {
                            listener.onName(field.getText().toString());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    private interface Work {
        void run() throws Exception;
    }

    /**
     * Runs the work as one of the app's tasks, then the next step on the main thread.
     */
    private void background(final Work work, final Runnable then) {
        // Wraps the work in a Task so it runs through the app's async tasks; getResponse makes an
        // empty BaseResponse on first use, so listeners never get null.
        Task task = new Task() {
            @Override
            public Response getResponse() {
                if (mResponse == null) {
                    mResponse = new BaseResponse();
                }
                return mResponse;
            }

            @Override
            public void execute() throws Exception {
                work.run();
            }
        };
        // Without a next step no listener is added.
        if (then != null) {
            task.addListener(new ResponseListener<Response>() {
                @Override
                public void onResponseReceived(int requestId, Response data) {
                    // All three outcomes post the same step, so that step must cope with partial
                    // or missing results.
                    handler.post(then);
                }

                @Override
                public void timeout(int requestId, Response data) {
                    handler.post(then);
                }

                @Override
                public void error(int requestId, Response data) {
                    handler.post(then);
                }
            });
        }
        task.executeTaskAsync();
    }

    /**
     * Starts the device's search with the screen's kind of items.
     */
    private void search() {
        final EditText field = new EditText(getActivity());
        field.setHint(getSearchHint());
        new AlertDialog.Builder(getActivity()).setTitle(R.string.search).setView(field)
                .setPositiveButton(R.string.search, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The search screen gets the fragment class to build and the search type.
                        // The _SEARCH suffix is stripped before it is added, so MUSIC_ALBUMS and
                        // MUSIC_ALBUMS_SEARCH both map to MUSIC_ALBUMS_SEARCH and a search screen
                        // does not double the suffix.
                        startActivity(new Intent(getActivity(), SearchActivity.class)
                                .putExtra(SearchActivity.EXTRA_SCREEN, DataFragment.this.getClass().getName())
                                .putExtra(SearchActivity.EXTRA_DATA_TYPE,
                                        DataType.valueOf(getDataType().name().replace("_SEARCH", "") + "_SEARCH"))
                                .putExtra(SearchActivity.EXTRA_TEXT, field.getText().toString()));
                    }
                })
                .show();
    }

    /**
     * @return the screen of the songs of an item of the parent screen.
     */
    public static DataFragment<?> childScreen(DataFragment<?> parent, ListItem item) {
        // The child class follows the parent's class; any other parent, playlists included, gets a
        // playlist songs screen.
        DataFragment<?> child;
        Bundle args = new Bundle();
        // createDataProvider later reads the name as the search text or genre, and the url as the
        // playlist url.
        args.putString(ARG_NAME, item.getTitle());
        args.putString(ARG_URL, item.getUrl());
        if (parent instanceof MusicAlbumsFragment) {
            child = new MusicAlbumSongsFragment();
            // Albums and artists also pass a song count; genres and playlists leave ARG_COUNT
            // unset, and it is read as 0.
            args.putInt(ARG_COUNT, ((MusicAlbumItem) item).getSongCount());
        } else if (parent instanceof MusicArtistsFragment) {
            child = new MusicArtistSongsFragment();
            args.putInt(ARG_COUNT, ((MusicArtistItem) item).getSongCount());
        } else if (parent instanceof MusicGenreFragment) {
            child = new MusicGenreSongsFragment();
        } else {
            child = new MusicPlaylistSongsFragment();
        }
        child.setArguments(args);
        return child;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isSortAvailable()) {
            SubMenu sort = menu.addSubMenu(Menu.NONE, MENU_SORT, Menu.NONE, R.string.menu_sort);
            String[] names = getResources().getStringArray(R.array.sort_orders);
            for (SortType order : getSortOptions()) {
                // The items share the MENU_SORT group, which onOptionsItemSelected checks, and the
                // current order is shown checked.
                sort.add(MENU_SORT, MENU_SORT + 1 + order.ordinal(), Menu.NONE, names[order.ordinal()])
                        .setCheckable(true).setChecked(order == listProvider.getSortOrder());
            }
        }
        if (supportsListAndGrid()) {
            menu.add(Menu.NONE, MENU_LAYOUT, Menu.NONE,
                    getDefaultDisplayType() == DisplayType.GRID ? R.string.menu_list : R.string.menu_grid);
        }
        if (isSearchAvailable()) {
            menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, R.string.search);
        }
        if (isNewPlaylistAvailable()) {
            menu.add(Menu.NONE, MENU_NEW_PLAYLIST, Menu.NONE, R.string.new_playlist);
        }
        if (isPlaylistReorderAvailable()) {
            menu.add(Menu.NONE, MENU_REORDER, Menu.NONE, R.string.reorder);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_LAYOUT) {
            displayType = getDefaultDisplayType() == DisplayType.GRID ? DisplayType.LIST : DisplayType.GRID;
            isForcedDisplayType = true;
            // Detaching and attaching runs onCreateView again with the provider that was kept, so
            // the items stay while the view is rebuilt.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            // Rebuilds the menu so its labels and checks match.
            getActivity().supportInvalidateOptionsMenu();
            return true;
        }
        if (item.getItemId() == MENU_SEARCH) {
            search();
            return true;
        }
        if (item.getItemId() == MENU_NEW_PLAYLIST) {
            createPlaylist(new ArrayList<String>(), refresh);
            return true;
        }
        if (item.getItemId() == MENU_REORDER) {
            // Built outside the work so the main-thread step can read its response after it has
            // run.
            final EnableEditPlaylistRequest enable = new EnableEditPlaylistRequest(0, getArguments().getString(ARG_URL));
            background(new Work() {
                @Override
                public void run() throws Exception {
                    enable.execute();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // The version and a copy of the loaded items are taken before the mode starts,
                    // so taps find a ready reordered list.
                    playlistVersion = enable.ensureResponse().getResult().get("versionNo").getAsInt();
                    reorderListModeEnabled = true;
                    reordered = new ArrayList<T>(listProvider.getItems());
                    startActions();
                }
            });
            return true;
        }
        if (item.getGroupId() == MENU_SORT) {
            // Reverses the id formula: id 104 gives ordinal 104 - 100 - 1 = 3.
            listProvider.setSortOrder(SortType.values()[item.getItemId() - MENU_SORT - 1]);
            listProvider.refresh();
            // Rebuilds the menu so the check moves to the new order.
            getActivity().supportInvalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public AbstractDataView<T> getDataView() {
        return dataView;
    }

    /**
     * Makes the data provider, and its list, of a data type, from a screen's arguments.
     */
    @SuppressWarnings("unchecked")
    private DataProvider<?, ?, PagedListProvider> createDataProvider(final DataType dataType, Bundle arguments) {
        // Every provider gets its own paged list, named after the data type.
        PagedListProvider paged = new PagedListProvider(PAGE_SIZE);
        paged.setName(dataType.name());
        // A screen without arguments reads a null name and url and a count of 0.
        Bundle args = arguments != null ? arguments : new Bundle();
        final String name = args.getString(ARG_NAME);
        final String url = args.getString(ARG_URL);
        int count = args.getInt(ARG_COUNT);
        switch (dataType) {
            case MUSIC_ALBUMS:
                return new AlbumListProvider(paged);
            case MUSIC_ALBUMS_SEARCH:
                return new AlbumListProvider(paged) {
                    @Override
                    public BaseRequest createLoader(RequestParams query, int groupIdx, int groupSize) {
                        // For the album search the screen's name is the search text; the query
                        // passed in is changed in place on each load.
                        query.setSearchText(name);
                        query.setSearchType(MediaType.MUSIC_ALBUM);
                        query.setEverywhere(true);
                        // The start is groupIdx * groupSize: group 2 with 50 per page starts at
                        // 100.
                        return new SearchRequest<ServerAlbum>(query, groupIdx * groupSize, groupSize, ServerAlbum.class);
                    }
                };
            case MUSIC_ARTISTS:
            case MUSIC_ARTISTS_SEARCH:
                return new DataProvider<MusicArtistItem, ServerArtist, PagedListProvider>(paged) {
                    {
                        // The query is set in an initializer, so getListProvider().getQuery()
                        // already holds it when onViewCreated sets the sort order.
                        RequestParams query = new RequestParams(new RequestFilter(null, null, null, null, null),
                                new RequestSorter(SortDirection.ASC, SortField.ALPHA));
                        query.setSearchText(name);
                        query.setSearchType(MediaType.MUSIC_ARTIST);
                        query.setEverywhere(true);
                        getListProvider().setQuery(query);
                    }

                    @Override
                    public Task createTask(RequestParams query, int groupIdx, int groupSize) {
                        // Plain artists use ArtistRequest with the group index as it is; the
                        // search form turns it into a start offset.
                        return dataType == DataType.MUSIC_ARTISTS ? new ArtistRequest(query, groupIdx, groupSize)
                                : new SearchRequest<ServerArtist>(query, groupIdx * groupSize, groupSize, ServerArtist.class);
                    }

                    @Override
                    public MusicArtistItem parseItem(ServerArtist source) {
                        // The item keeps both the bare url and the full one with the base url in
                        // front.
                        return new MusicArtistItem(source.getUrl(), getBaseUrl() + source.getUrl(), source.getArtist(),
                                source.getNoOfAlbum(), source.getNoOfSongs());
                    }
                };
            case MUSIC_GENRES:
            case MUSIC_GENRES_SEARCH:
            case MUSIC_PLAYLISTS:
            case MUSIC_PLAYLISTS_SEARCH:
                // One provider serves genres and playlists; this flag picks both the search type
                // and the kind of item.
                final boolean genres = dataType == DataType.MUSIC_GENRES || dataType == DataType.MUSIC_GENRES_SEARCH;
                return new DataProvider<ListItem, ServerFile, PagedListProvider>(paged) {
                    {
                        RequestParams query = new RequestParams(new RequestFilter(null, null, null, null, null),
                                new RequestSorter(SortDirection.ASC, SortField.ALPHA));
                        query.setSearchText(name);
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
                        // Genre items carry only the title, which childScreen passes as ARG_NAME
                        // and MUSIC_GENRE_SONGS uses as its filter value.
                        return genres ? new MusicGenreItem(source.getTitle())
                                : new MusicPlaylistItem(source.getUrl(), getBaseUrl() + source.getUrl(), source.getTitle());
                    }
                };
            case MUSIC_GENRE_SONGS:
                return new FileListProvider(paged, name, count) {
                    @Override
                    public BaseRequest createLoader(RequestParams query, int groupIdx, int groupSize) {
                        // A genre's songs come from a filter request with one category, genre,
                        // whose single value is the genre's name.
                        ServerFilterCategory genre = new ServerFilterCategory();
                        genre.setCategory("genre");
                        genre.setServerFilterItems(Collections.singletonList(new ServerFilterItem(name)));
                        return new FilterRequest<ServerFile>(query, groupIdx * groupSize, groupSize,
                                FilterType.MUSIC, Collections.singletonList(genre), ServerFile.class);
                    }
                };
            case MUSIC_PLAYLIST_SONGS:
                return new FileListProvider(paged, name, count) {
                    @Override
                    public BaseRequest createLoader(RequestParams query, int groupIdx, int groupSize) {
                        // A playlist's songs come from a search limited to the playlist's url,
                        // with the item search type.
                        query.setUrl(url);
                        query.setSearchType(MediaType.MUSIC_ITEM);
                        return new SearchRequest<ServerFile>(query, groupIdx * groupSize, groupSize, ServerFile.class);
                    }
                };
            default:
                // Other song lists use the file provider as it is, with the name and count.
                return new FileListProvider(paged, name, count);
        }
    }
}
