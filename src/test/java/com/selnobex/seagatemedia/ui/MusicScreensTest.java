/*
 * Walks the music browsing screens: the albums screen the app opens on, the artists, genres and
 * playlists screens with their songs, the sort and view menus, search narrowing, and how firmware
 * changes the available sorts and actions. Each test starts its own TestDevice through start,
 * whose firmware argument chooses the index settings, and tearDown stops it. menu picks an options
 * item by title and is shared with the other screen tests. row reads the texts of one list row,
 * building its view afresh.
 */
package com.selnobex.seagatemedia.ui;

import static com.selnobex.seagatemedia.testing.Screens.list;
import static com.selnobex.seagatemedia.testing.Screens.players;
import static com.selnobex.seagatemedia.testing.Screens.plays;
import static com.selnobex.seagatemedia.testing.Screens.screen;
import static com.selnobex.seagatemedia.testing.Screens.shows;
import static com.selnobex.seagatemedia.testing.Screens.startApp;
import static com.selnobex.seagatemedia.testing.Screens.tap;
import static com.selnobex.seagatemedia.testing.Screens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnobex.seagatemedia.analytics.AnalyticsManager;
import com.selnobex.seagatemedia.testing.TestDevice;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.ui.fragments.MusicAlbumSongsFragment;
import com.selnobex.seagatemedia.ui.fragments.MusicAlbumsFragment;
import com.selnobex.seagatemedia.ui.fragments.MusicPlaylistSongsFragment;
import com.selnobex.seagatemedia.ui.fragments.MusicPlaylistsFragment;
import com.selnobex.seagatemedia.uicommon.b.ActionModeOption;
import com.selnobex.seagatemedia.uicommon.b.SortType;
import com.selnobex.seagatemedia.util.ServiceLocator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MusicScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TestDevice device;

    /**
     * null gives an empty settings object, so the device reports defaults. Otherwise the index
     * carries the firmware, apiVersion 2.0 and uid drive-1, and that uid becomes the current
     * server's id.
     */
    private MainActivity start(String firmware) throws Exception {
        device = TestDevice.start(folder.getRoot(), firmware == null ? "{}"
                : "{\"firmware\": \"" + firmware + "\", \"apiVersion\": \"2.0\", \"uid\": \"drive-1\"}");
        return startApp(device);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * Idles before reading the options menu so it reflects pending work, searches submenus too,
     * and fails with the missing title rather than returning null. The pick goes through
     * onMenuItemSelected with the options panel feature, as a user's choice would, then idles so
     * the new screen or sort is applied.
     */
    static void menu(AppCompatActivity activity, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = find(shadowOf(activity).getOptionsMenu(), title);
        if (item == null) {
            throw new AssertionError("no menu item " + title);
        }
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first over items and their submenus; the first exact title match wins, and the result
     * is null when nothing matches.
     */
    private static MenuItem find(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            MenuItem found = item.getTitle().toString().equals(title) ? item
                    : item.hasSubMenu() ? find(item.getSubMenu(), title) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the current screen's row at that position: section, title, subtitle. */
    private static List<String> row(MainActivity activity, int position) {
        // Builds the row with no view to recycle, so it reflects the adapter's current data; every
        // child must be a TextView. An album row gives three texts, while an artist row gives two
        // with no section.
        ViewGroup row = (ViewGroup) list(activity).getAdapter().getView(position, null, list(activity));
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < row.getChildCount(); i++) {
            texts.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theAppStartsOnTheDevicesAlbumsAndOpensTheirSongs() throws Exception {
        MainActivity activity = start("FUEL 1.4");
        // Sorted by title, 9 Lives comes before the lettered titles and its section is #; the
        // subtitle counts Beta Crew's one song on that album.
        assertEquals(List.of("9 Lives", "First Light", "Second Wind", "Zenith"), titles(activity, 4));
        assertEquals(List.of("#", "9 Lives \u203a", "Beta Crew \u00b7 1 songs"), row(activity, 0));
        assertEquals("drive-1", device.context.currentServer.getId());
        assertTrue(list(activity) instanceof ListView);

        menu(activity, "Title Z-A");
        shows(activity, "Zenith", "Second Wind", "First Light", "9 Lives");

        // After Z-A, row 2 is First Light, whose songs sort by track: Noon before Dawn.
        tap(activity, 2);
        assertTrue(screen(activity) instanceof MusicAlbumSongsFragment);
        assertEquals("First Light", activity.getTitle().toString());
        assertEquals(List.of("Noon", "Dawn"), titles(activity, 2));

        List<MediaPlayer> players = players();
        tap(activity, 0);
        plays(players, device.device.getAddress() + "/files/Music/Alpha%20Band/First%20Light/02%20Noon.mp3");

        // Back returns to the albums screen, which still lists all four albums.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof MusicAlbumsFragment);
        assertEquals(4, titles(activity, 4).size());
    }

    @Test
    public void artistsGenresAndPlaylistsOpenTheirSongs() throws Exception {
        // Runs on default settings. Alpha Band has two albums and three songs, listed as Gale,
        // then Noon and Dawn by track. Rock holds Cat from 9 Lives plus Noon and Dawn from First
        // Light. The playlist's songs follow the file order, Peak then Dawn.
        MainActivity activity = start(null);
        menu(activity, "Artists");
        assertEquals(List.of("Alpha Band", "Beta Crew"), titles(activity, 2));
        assertEquals(List.of("Alpha Band \u203a", "2 albums \u00b7 3 songs"), row(activity, 0));
        tap(activity, 0);
        assertEquals(List.of("Gale", "Noon", "Dawn"), titles(activity, 3));

        menu(activity, "Genres");
        assertEquals(List.of("Jazz", "Pop", "Rock"), titles(activity, 3));
        tap(activity, 2);
        assertEquals(List.of("Cat", "Noon", "Dawn"), titles(activity, 3));

        menu(activity, "Playlists");
        assertTrue(screen(activity) instanceof MusicPlaylistsFragment);
        assertEquals(List.of("Road"), titles(activity, 1));
        tap(activity, 0);
        assertTrue(screen(activity) instanceof MusicPlaylistSongsFragment);
        assertEquals(List.of("Peak", "Dawn"), titles(activity, 2));

        // Each screen names its loads in the timing hits.
        Set<String> names = new HashSet<String>();
        // Collects the names into a set, so repeated loads count once, and a screen that drops or
        // adds a name fails the equality. The AnalyticsManager read here is the one
        // TestDevice.connect registered.
        for (Map<String, String> hit : ServiceLocator.get(AnalyticsManager.class).getTracker().getHits()) {
            names.add(hit.get("variable"));
        }
        assertEquals(Set.of("AlbumListProvider", "MUSIC_ARTISTS", "FileListProvider", "MUSIC_GENRES",
                "MUSIC_GENRE_SONGS", "MUSIC_PLAYLISTS", "MUSIC_PLAYLIST_SONGS"), names);
    }

    @Test
    public void searchedListsSortAndNarrowAsTheyOffer() throws Exception {
        MainActivity activity = start("FUEL 1.4");
        titles(activity, 4);
        menu(activity, "Genres");
        titles(activity, 3);
        // Z-A reverses the genres to Rock, Pop, Jazz.
        menu(activity, "Title Z-A");
        shows(activity, "Rock", "Pop", "Jazz");

        menu(activity, "Playlists");
        titles(activity, 1);
        tap(activity, 0);
        shows(activity, "Peak", "Dawn");
        // On playlist songs, Default goes back to the file's order after Title A-Z.
        menu(activity, "Title A-Z");
        shows(activity, "Dawn", "Peak");
        menu(activity, "Default");
        shows(activity, "Peak", "Dawn");

        menu(activity, "Albums");
        titles(activity, 4);
        menu(activity, "Search");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        titles(results, 4);
        menu(results, "Title Z-A");
        shows(results, "Zenith", "Second Wind", "First Light", "9 Lives");
        // onLetterSelected narrows the sorted results to titles starting with S.
        screen(results).onLetterSelected("S");
        shows(results, "Second Wind");
    }

    @Test
    public void firmwareDecidesTheSortsAndActions() throws Exception {
        // On PHOENIX 4.2, the albums screen offers no sort, only play and delete, and no menu item
        // with id 100.
        MainActivity activity = start("PHOENIX 4.2");
        MusicAlbumsFragment albums = (MusicAlbumsFragment) screen(activity);
        assertFalse(albums.isSortAvailable());
        assertEquals(List.of(ActionModeOption.PLAY, ActionModeOption.DELETE), albums.getActionModeOptions());
        assertNull(shadowOf(activity).getOptionsMenu().findItem(100));

        // The new server's fifth argument gives PHOENIX 3.0 firmware, and the fragment is created
        // and queried only after the swap. It is queried without being attached.
        device.context.currentServer = new com.selnobex.seagatemedia.business.server.ServerInfo(
                "old", device.device.getAddress(), 1.5f, true, "PHOENIX 3.0");
        MusicAlbumSongsFragment songs = new MusicAlbumSongsFragment();
        assertEquals(SortType.DEFAULT, songs.getDefaultSortType());
        assertEquals(8, songs.getSortOptions().size());
        assertEquals(List.of(ActionModeOption.PLAY, ActionModeOption.DOWNLOAD, ActionModeOption.ADD_TO_PLAYLIST, ActionModeOption.SHARE_URLS), songs.getActionModeOptions());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsAGridUntilTheUserPicksTheList() throws Exception {
        MainActivity activity = start(null);
        titles(activity, 4);
        assertTrue(list(activity) instanceof GridView);

        menu(activity, "List");
        assertTrue(list(activity) instanceof ListView);
        assertEquals(4, titles(activity, 4).size());
    }
}
