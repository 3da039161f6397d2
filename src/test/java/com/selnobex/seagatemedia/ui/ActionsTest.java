/*
 * Drives the selection actions on the music screens and checks their results both on screen and in
 * the library folder: play, delete, download, share, add to playlist, rename, reorder, and search.
 * setUp starts a TestDevice with PHOENIX 4.0 firmware, opens the app and waits for its four
 * albums, so every test begins on the albums screen. act opens a selection, extends it and fires
 * one ActionModeOption. dialog and name answer the dialogs those actions open. lines reads
 * playlist files to see what was saved.
 */
package com.selnobex.seagatemedia.ui;

import static com.selnobex.seagatemedia.testing.Screens.find;
import static com.selnobex.seagatemedia.testing.Screens.list;
import static com.selnobex.seagatemedia.testing.Screens.players;
import static com.selnobex.seagatemedia.testing.Screens.plays;
import static com.selnobex.seagatemedia.testing.Screens.selectionBar;
import static com.selnobex.seagatemedia.testing.Screens.shows;
import static com.selnobex.seagatemedia.testing.Screens.startApp;
import static com.selnobex.seagatemedia.testing.Screens.tap;
import static com.selnobex.seagatemedia.testing.Screens.titles;
import static com.selnobex.seagatemedia.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.AbsListView;
import android.widget.EditText;

import com.selnobex.seagatemedia.businesscommon.StorageHelper;
import com.selnobex.seagatemedia.businesscommon.model.MediaType;
import com.selnobex.seagatemedia.testing.TestDevice;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.activities.SearchActivity;
import com.selnobex.seagatemedia.uicommon.b.ActionModeOption;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TestDevice device;
    private MainActivity activity;
    /**
     * Captured before the app starts, so plays can check the URL the app's players were given.
     */
    private List<MediaPlayer> players;

    @Before
    public void setUp() throws Exception {
        device = TestDevice.start(folder.getRoot(), "{\"firmware\": \"PHOENIX 4.0\", \"apiVersion\": \"2.0\"}");
        players = players();
        activity = startApp(device);
        titles(activity, 4);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private File library(String path) {
        return new File(device.library, path);
    }

    /**
     * Wraps IOException in UncheckedIOException so the method can be called inside waitFor
     * conditions.
     */
    private List<String> lines(String path) {
        try {
            return Files.readAllLines(library(path).toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Long-presses the rows, which selects them, then picks the action. */
    private void act(AppCompatActivity host, ActionModeOption action, int... rows) {
        AbsListView list = list(host);
        for (int i = 0; i < rows.length; i++) {
            if (i == 0) {
                list.getOnItemLongClickListener().onItemLongClick(list, null, rows[i], rows[i]);
            } else {
                tap(host, rows[i]);
            }
        }
        selectionBar(host).performIdentifierAction(action.ordinal(), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        // Waits until the latest dialog is actually showing, because actions open it from posted
        // work, then casts it to the support AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types a name into the latest dialog and confirms it. */
    private static void name(String text) {
        AlertDialog dialog = dialog();
        // Uses the first EditText found among the dialog's views; the idle after the positive
        // click lets the result reach the screen.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * Reuses MusicScreensTest's menu helper, which also searches submenus.
     */
    private void menu(String title) {
        MusicScreensTest.menu(activity, title);
    }

    @Test
    public void anAlbumIsPlayedAndDeleted() throws Exception {
        // The album's songs play in the order of its songs screen, by track.
        String noon = device.device.getAddress() + "/files/Music/Alpha%20Band/First%20Light/02%20Noon.mp3";
        // Row 1 of the title-sorted albums is First Light, and its first song by track is Noon,
        // track 1, although its file is named 02. Spaces in the URL are escaped as %20. Row 3 is
        // Zenith; deleting it removes Peak's file and drops the album from the list.
        act(activity, ActionModeOption.PLAY, 1);
        plays(players, noon);

        act(activity, ActionModeOption.DELETE, 3);
        shows(activity, "9 Lives", "First Light", "Second Wind");
        assertFalse(library("Music/Beta Crew/Zenith/01 Peak.mp3").exists());
    }

    @Test
    public void selectedSongsAreDownloadedSharedAddedToAPlaylistAndDeleted() throws Exception {
        // Row 1 opens First Light, whose songs show as Noon, Dawn.
        tap(activity, 1);
        titles(activity, 2);
        act(activity, ActionModeOption.DOWNLOAD, 0, 1);
        File downloads = StorageHelper.getDownloadFolder(MediaType.MUSIC);
        waitFor(() -> new File(downloads, "02 Noon.mp3").length() == 17 && new File(downloads, "01 Dawn.mp3").length() == 10);

        // Selected songs play in the order they stand on the screen, as escaped as shared links.
        String noon = device.device.getAddress() + "/files/Music/Alpha%20Band/First%20Light/02%20Noon.mp3";
        // Dawn is picked first, yet Noon plays first, because play order follows the screen rather
        // than the order of the picks.
        act(activity, ActionModeOption.PLAY, 1, 0);
        plays(players, noon);
        act(activity, ActionModeOption.SHARE_URLS, 0);
        // The share is wrapped in a chooser, so the shared text is read from the inner
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(noon, share.getStringExtra(Intent.EXTRA_TEXT));

        act(activity, ActionModeOption.ADD_TO_PLAYLIST, 0, 1);
        // In the playlist dialog, item 1 is Road and item 0 starts a new playlist; adding two
        // songs to Road's two lines gives four.
        dialog().getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> lines("Playlists/Road.m3u").size() == 4);

        act(activity, ActionModeOption.ADD_TO_PLAYLIST, 0);
        dialog().getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 opened a naming dialog, and the typed name becomes the new playlist's file name.
        name("Noon only");
        waitFor(() -> library("Playlists/Noon only.m3u").exists());

        // Row 1 is Dawn; after the delete only Noon remains and Dawn's file is gone.
        act(activity, ActionModeOption.DELETE, 1);
        shows(activity, "Noon");
        assertFalse(library("Music/Alpha Band/First Light/01 Dawn.mp3").exists());
    }

    @Test
    public void unselectingTheLastItemEndsTheSelection() throws Exception {
        AbsListView list = list(activity);
        // A long-press selects row 1; tapping the same row unselects it, and once nothing is
        // selected the bar goes away.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertNotNull(selectionBar(activity));
        tap(activity, 1);
        waitFor(() -> selectionBar(activity) == null);
    }

    @Test
    public void playlistsAreCreatedRenamedReorderedAndDeleted() throws Exception {
        // Road is the only playlist at first; the new Mix sorts before it.
        menu("Playlists");
        titles(activity, 1);
        menu("New playlist");
        name("Mix");
        shows(activity, "Mix", "Road");

        // Renaming row 1, Road, moves its file to Trip.m3u with both lines kept.
        act(activity, ActionModeOption.RENAME, 1);
        name("Trip");
        shows(activity, "Mix", "Trip");
        assertEquals(2, lines("Playlists/Trip.m3u").size());

        tap(activity, 1);
        assertEquals(List.of("Peak", "Dawn"), titles(activity, 2));
        // In reorder mode, two taps move Dawn ahead of Peak. CANCEL drops that change, while the
        // same taps followed by SAVE write the new order to the file.
        menu("Reorder");
        waitFor(() -> selectionBar(activity) != null);
        tap(activity, 1);
        tap(activity, 0);
        selectionBar(activity).performIdentifierAction(ActionModeOption.CANCEL.ordinal(), 0);
        shows(activity, "Peak", "Dawn");

        menu("Reorder");
        waitFor(() -> selectionBar(activity) != null);
        tap(activity, 1);
        tap(activity, 0);
        selectionBar(activity).performIdentifierAction(ActionModeOption.SAVE.ordinal(), 0);
        waitFor(() -> selectionBar(activity) == null);
        shows(activity, "Dawn", "Peak");
        assertTrue(lines("Playlists/Trip.m3u").get(0).endsWith("Dawn.mp3"));

        // Back on the playlists screen, both are selected and deleted: the list empties and Trip's
        // file is removed.
        activity.onBackPressed();
        titles(activity, 2);
        act(activity, ActionModeOption.DELETE, 0, 1);
        titles(activity, 0);
        assertFalse(library("Playlists/Trip.m3u").exists());
    }

    /**
     * Robolectric records the SearchActivity intent without launching it, so the activity is built
     * from that intent here.
     */
    private SearchActivity search(String text) {
        menu("Search");
        name(text);
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, started).setup().get();
    }

    @Test
    public void searchShowsItsResultsInTheSameScreen() throws Exception {
        // "light" matches the album First Light; tapping it opens its songs in the same
        // SearchActivity, ordered by track. An empty search returns all four albums, and a search
        // started from the Artists screen returns artists instead.
        SearchActivity results = search("light");
        assertEquals(List.of("First Light"), titles(results, 1));
        tap(results, 0);
        assertEquals(List.of("Noon", "Dawn"), titles(results, 2));

        assertEquals(4, titles(search(""), 4).size());

        menu("Artists");
        titles(activity, 2);
        assertEquals(List.of("Beta Crew"), titles(search("crew"), 1));
    }
}
