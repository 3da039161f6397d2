/*
 * Exercises the paged album and file list providers and the moments provider against a TestDevice
 * on a temporary library, with analytics and an AppConfig registered in ServiceLocator. Each test
 * wires a provider, attaches a States callback, and triggers loads by scrolling forward or
 * reloading. It then blocks on the next published ListState before checking items, sections,
 * totals, sort parameters, analytics hits and failures. States arrive from callbacks on other
 * threads, so every check waits for a state first.
 */
package com.selnobex.seagatemedia.data.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.selnobex.seagatemedia.analytics.AnalyticsManager;
import com.selnobex.seagatemedia.config.AppConfig;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.beans.json.ServerAlbum;
import com.selnobex.seagatemedia.data.network.request.params.SortDirection;
import com.selnobex.seagatemedia.data.network.request.params.SortField;
import com.selnobex.seagatemedia.data.provider.list.MomentListProvider;
import com.selnobex.seagatemedia.data.provider.list.PagedListProvider;
import com.selnobex.seagatemedia.data.task.Task;
import com.selnobex.seagatemedia.testing.TestDevice;
import com.selnobex.seagatemedia.uicommon.ListState;
import com.selnobex.seagatemedia.uicommon.ScrollDirection;
import com.selnobex.seagatemedia.uicommon.b.SortType;
import com.selnobex.seagatemedia.uicommon.list.item.AlbumItem;
import com.selnobex.seagatemedia.uicommon.list.item.CloudSyncType;
import com.selnobex.seagatemedia.uicommon.list.item.FileItem;
import com.selnobex.seagatemedia.uicommon.list.item.ListItem;
import com.selnobex.seagatemedia.util.ServiceLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ListProvidersTest {

    /** Hands the states a list publishes to the test thread. */
    static class States implements ListCallback {
        /**
         * A LinkedBlockingQueue lets callback threads add states while the test thread waits for
         * them in order.
         */
        final BlockingQueue<ListState> states = new LinkedBlockingQueue<ListState>();

        @Override
        public void onLoadStarted(ScrollDirection direction) {
        }

        @Override
        public void onStateChanged(ListState state) {
            // Every published state is queued, so each test must take states in order; a skipped
            // next() would leave a stale state for a later assertion.
            states.add(state);
        }

        ListState next() throws InterruptedException {
            // Waits up to 10 seconds; null means no state arrived, and the assertion then fails
            // with "no list state" instead of hanging the test.
            ListState state = states.poll(10, TimeUnit.SECONDS);
            assertNotNull("no list state", state);
            return state;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TestDevice device;
    private final AnalyticsManager analytics = new AnalyticsManager();
    private final States states = new States();

    /**
     * ServiceLocator's map is static and shared by all tests, so registering again replaces the
     * services an earlier test left. analytics is a new instance per test, so its hits start
     * empty.
     */
    private void start(String settings) throws Exception {
        device = TestDevice.start(folder.getRoot(), settings);
        ServiceLocator.register(AnalyticsManager.class, analytics);
        ServiceLocator.register(AppConfig.class, new AppConfig(3, 2));
    }

    @Before
    public void setUp() throws Exception {
        start("{}");
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private static List<String> titles(List<? extends ListItem> items) {
        List<String> titles = new ArrayList<String>();
        for (ListItem item : items) {
            // Appends "|section" only to items that start a section, giving for example "9
            // Lives|#" then "First Light|F"; an item in the same section as the previous one shows
            // its title alone.
            titles.add(item.getTitle() + (item.isSameSection() ? "" : "|" + item.getSectionTitle()));
        }
        return titles;
    }

    @Test
    public void albumsArrivePageByPageInAzSections() throws Exception {
        // Two items per page over four albums: the first forward scroll loads two and is not the
        // last page, and the second scroll loads the rest.
        PagedListProvider<AlbumItem, ?> list = new PagedListProvider(2);
        // Constructing AlbumListProvider on the paged list is enough to wire it in; the object
        // itself is not kept.
        new AlbumListProvider(list);
        // The callback is attached before the first scroll, so the state from that load is caught.
        list.setListCallback(states);

        list.setScrollDirection(ScrollDirection.Forward);
        assertFalse(states.next().lastPage);
        // "9 Lives" opens the "#" section because 9 is not a letter; the other albums fall under
        // their initials.
        assertEquals(List.of("9 Lives|#", "First Light|F"), titles(list.getItems()));

        list.setScrollDirection(ScrollDirection.Forward);
        assertTrue(states.next().lastPage);
        assertEquals(List.of("9 Lives|#", "First Light|F", "Second Wind|S", "Zenith|Z"),
                titles(list.getItems()));
        assertEquals(4, list.getTotalCount());
        // Item urls are device paths built from the artist folder and the album name.
        assertEquals("/files/Music/Alpha Band/First Light", list.getItems().get(1).getUrl());

        // A second list of the same query starts from the cache.
        PagedListProvider<AlbumItem, ?> again = new PagedListProvider(2);
        new AlbumListProvider(again);
        // With no scroll and no callback, the four items come from the cache filled by the same
        // query above.
        assertEquals(4, again.getItems().size());
    }

    @Test
    public void albumSongsCarryTheirCloudSyncAndAlbum() throws Exception {
        PagedListProvider<FileItem, ?> list = new PagedListProvider(10);
        new FileListProvider(list, "First Light", 2);
        list.setListCallback(states);
        list.setScrollDirection(ScrollDirection.Forward);
        // Both songs fit a page of 10, so the first scroll already brings the last page.
        assertTrue(states.next().lastPage);

        List<FileItem> songs = list.getItems();
        // Songs are sectioned by album: Dawn opens "First Light", and Noon shares that section.
        assertEquals(List.of("Dawn|First Light", "Noon"), titles(songs));
        assertEquals(CloudSyncType.NONE, songs.get(0).getCloudSync());
        assertEquals(CloudSyncType.DROPBOX, songs.get(1).getCloudSync());
        assertEquals("/files/Music/Alpha Band/First Light", songs.get(1).getAlbumUrl());

        PagedListProvider<FileItem, ?> cat = new PagedListProvider(10);
        new FileListProvider(cat, "9 Lives", 1);
        cat.setListCallback(states);
        cat.setScrollDirection(ScrollDirection.Forward);
        // The state's content is ignored; taking it only waits for the load to finish.
        states.next();
        assertEquals(CloudSyncType.GOOGLE_DRIVE, cat.getItems().get(0).getCloudSync());
    }

    @Test
    public void sortOrdersPickTheFieldAndDirectionAndLoadsAreTimed() throws Exception {
        PagedListProvider<AlbumItem, ?> list = new PagedListProvider(10);
        new AlbumListProvider(list);
        Object[][] expected = {
                {SortType.TITLE_DESC, SortField.ALPHA, SortDirection.DESC}, {SortType.TRACK_ASC, SortField.TRACKNO, SortDirection.ASC},
                {SortType.DATE_DESC, SortField.DATE, SortDirection.DESC}, {SortType.SIZE_ASC, SortField.SIZE, SortDirection.ASC},
                {SortType.EXTENSION_DESC, SortField.EXT, SortDirection.DESC}, {SortType.DATETIME_ASC, SortField.DATETIME, SortDirection.ASC},
                {SortType.DEFAULT, SortField.DEFAULT, SortDirection.DEFAULT}};
        // Setting a sort order rewrites the query's sort field and direction at once, before any
        // load; each row of expected pairs a SortType with that field and direction.
        for (Object[] order : expected) {
            list.setSortOrder((SortType) order[0]);
            assertEquals(order[1], list.getQuery().getSort().getOrderBy());
            assertEquals(order[2], list.getQuery().getSort().getOrder());
        }

        list.setSortOrder(SortType.TITLE_DESC);
        list.setListCallback(states);
        list.setScrollDirection(ScrollDirection.Forward);
        states.next();
        // A descending title sort puts Zenith, last in the alphabet, first.
        assertEquals("Zenith", list.getItems().get(0).getTitle());

        // The first tracker hit is this load's request timing, labelled with the provider's simple
        // class name.
        Map<String, String> hit = analytics.getTracker().getHits().get(0);
        assertEquals("Request Timing", hit.get("category"));
        assertEquals("AlbumListProvider", hit.get("variable"));
        List<CustomEvent> events = Answers.getInstance().getEvents();
        // Answers.getInstance is shared across tests, so the last event, not the first, belongs to
        // this load. Its request name is the class name split into words, as
        // StringUtils.getReadableName does.
        CustomEvent event = events.get(events.size() - 1);
        assertEquals("Album List Provider", event.getAttributes().get("Request Name"));
    }

    @Test
    public void aScrollWhileAGroupArrivesLoadsNoGroupTwice() throws Exception {
        PagedListProvider<AlbumItem, ?> list = new PagedListProvider(10);
        List<Integer> groups = new ArrayList<Integer>();
        Thread[] scroll = new Thread[1];
        // The anonymous subclass records each group it is asked to create. On the first parsed
        // item, it starts a second thread that scrolls forward while the group is still being
        // added.
        new AlbumListProvider(list) {
            @Override
            public Task createTask(RequestParams query, int groupIdx, int groupSize) {
                groups.add(groupIdx);
                return super.createTask(query, groupIdx, groupSize);
            }

            @Override
            public AlbumItem parseItem(ServerAlbum source) {
                if (scroll[0] == null) {
                    // The user reaches the end of the list while the group is being added.
                    scroll[0] = new Thread(() -> list.setScrollDirection(ScrollDirection.Forward));
                    scroll[0].start();
                    try {
                        // Waits at most 300 ms, so the load goes on even if the scroll blocks
                        // until the group is in.
                        scroll[0].join(300);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                return super.parseItem(source);
            }
        };
        list.setListCallback(states);
        list.setScrollDirection(ScrollDirection.Forward);
        assertTrue(states.next().lastPage);
        // Joined fully before the checks, so the scroll call has returned and any group it asked
        // for has been recorded.
        scroll[0].join();
        // Only group 0 was requested: the concurrent scroll did not fetch it a second time, and
        // with 10 per page all four albums arrive in that one group.
        assertEquals(List.of(0), groups);
        assertEquals(4, list.getItems().size());
    }

    private MomentListProvider<FileItem, ?> moments() {
        MomentListProvider<FileItem, ?> list = new MomentListProvider();
        new MomentsDataProvider(list);
        list.setQuery(new RequestParams(null, null));
        list.setListCallback(states);
        return list;
    }

    private void addPhotosOnSevenDates() throws Exception {
        for (int day = 1; day <= 5; day++) {
            // Each photo's modification time is one day (86400000 ms) after the previous one's, so
            // each photo lands on its own date.
            TestDevice.write(device.library, "Photos/june" + day + ".jpg", "june")
                    .setLastModified(1717236000000L + day * 86400000L);
        }
    }

    @Test
    public void momentsComeInGroupsOfDatesAndAnUnchangedCheckKeepsThem() throws Exception {
        addPhotosOnSevenDates();
        MomentListProvider<FileItem, ?> list = moments();

        list.reload();
        // A reload, not a scroll, starts the first moments load.
        assertFalse(states.next().lastPage);
        // 8 dates in groups of 3 give 3 groups; at most 2 items of a date are counted.
        assertEquals(9, list.getTotalCount());
        // Only the first group of dates is loaded, three items, with the newest date first.
        assertEquals(3, list.getItems().size());
        assertEquals("2024-06-06", list.getItems().get(0).getDate());
        assertTrue(list.getItems().get(0).isFirstOfDate());

        // Two more forward scrolls fetch the remaining groups up to the last page, giving all 9
        // items.
        list.setScrollDirection(ScrollDirection.Forward);
        states.next();
        list.setScrollDirection(ScrollDirection.Forward);
        assertTrue(states.next().lastPage);
        assertEquals(9, list.getItems().size());

        // Reloading with nothing changed on the device keeps all 9 items instead of dropping back
        // to the first group.
        list.reload();
        states.next();
        assertEquals(9, list.getItems().size());

        // A newer photo changes the check, so the reload starts over: the new date comes first,
        // and only the first group of three is loaded.
        TestDevice.write(device.library, "Photos/new.jpg", "new").setLastModified(1735725600000L);
        list.reload();
        states.next();
        assertEquals("2025-01-01", list.getItems().get(0).getDate());
        assertEquals(3, list.getItems().size());
    }

    @Test
    public void aPasswordErrorTriggersOneNewCheck() throws Exception {
        // Restarts the device on an emptied folder with an encryption password in its settings;
        // start registers the services again.
        device.stop();
        folder.delete();
        folder.create();
        start("{\"encryptionPassword\": \"secret\"}");
        MomentListProvider<FileItem, ?> list = moments();

        list.reload();
        ListState state = states.next();
        assertTrue(state.lastPage);
        assertTrue(list.getItems().isEmpty());
        // The check, the dates, and the check after the password error.
        assertEquals(3, analytics.getTracker().getHits().size());

        // Without the cache the groups stay: two more checks, then the load ends as failed.
        MomentListProvider<FileItem, ?> uncached = moments();
        uncached.setAutoLoadEnabled(false);
        uncached.reload();
        assertTrue(states.next().failed);
        // Hits accumulate on the same analytics instance, giving seven in all: three from the
        // first list and four from this one.
        assertEquals(3 + 4, analytics.getTracker().getHits().size());
    }

    @Test
    public void noDatesGiveAnEmptyListAndADeadDeviceAFailedOne() throws Exception {
        // Deleting the library's media files leaves no dates at all.
        for (String path : List.of("Photos/beach.jpg", "Photos/hill.jpg", "Photos/snow.png", "Videos/clip.mp4")) {
            new File(device.library, path).delete();
        }
        MomentListProvider<FileItem, ?> list = moments();
        list.reload();
        ListState state = states.next();
        assertTrue(state.lastPage);
        // No dates gives an empty, finished list, not a failure.
        assertFalse(state.failed);
        assertTrue(list.getItems().isEmpty());

        // With the device stopped, the same reload ends in a failed state, which tells an
        // unreachable device apart from an empty library.
        device.stop();
        list.reload();
        assertTrue(states.next().failed);
    }
}
