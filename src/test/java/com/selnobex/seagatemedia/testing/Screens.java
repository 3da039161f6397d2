/*
 * Helps Robolectric tests find and drive the list screen of MainActivity. Everything runs through
 * waitFor, which idles the main looper in short steps until a condition holds, so that device
 * answers posted from other threads get handled. screen finds the topmost added DataFragment, and
 * titles, shows, current, list and tap all read or act on that fragment's data view. players
 * installs hooks on ShadowMediaPlayer, and plays polls the list those hooks fill.
 */
package com.selnobex.seagatemedia.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.fragments.DataFragment;
import com.selnobex.seagatemedia.uicommon.list.item.ListItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Drives the app's screens under Robolectric the way a user would, waiting for the device's
 * answers on the main looper.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Sets the device address setting and starts the app's launcher activity.
     */
    public static MainActivity startApp(TestDevice device) {
        // commit() writes synchronously, so the address is stored before the activity reads it
        // during setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("device_address", device.device.getAddress()).commit();
        // setup() takes the activity through create, start, resume and visible; the list screen
        // can still be added afterwards, hence the wait.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> screen(activity) != null);
        return activity;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The ten-second deadline is wall-clock time, not the looper's paused clock.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs every task due on the main looper, including callbacks posted from other
            // threads since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A short real sleep lets background threads post their work before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * @return the list screen on display.
     */
    public static DataFragment<?> screen(AppCompatActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Searched from the end so the most recently added fragment wins; isAdded skips fragments
        // that are no longer attached.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DataFragment && fragments.get(i).isAdded()) {
                return (DataFragment<?>) fragments.get(i);
            }
        }
        return null;
    }

    /**
     * Waits until the current screen lists the given number of items, and gives their titles.
     */
    public static List<String> titles(AppCompatActivity activity, int count) {
        // Waits on the count, not on the titles, so callers can learn titles they do not know in
        // advance.
        waitFor(() -> screen(activity) != null && screen(activity).getDataView() != null
                && screen(activity).getDataView().getItems().size() == count);
        return current(activity);
    }

    /**
     * Waits until the current screen shows these titles.
     */
    public static void shows(AppCompatActivity activity, String... expected) {
        // Compares the whole ordered list, so extra, missing or reordered items keep it waiting.
        waitFor(() -> screen(activity) != null && current(activity).equals(List.of(expected)));
    }

    /**
     * @return the titles of the items the current screen lists now.
     */
    public static List<String> current(AppCompatActivity activity) {
        List<String> titles = new ArrayList<String>();
        // Gives an empty list when there is no data view yet; screen(activity) must not be null
        // here.
        if (screen(activity).getDataView() != null) {
            for (ListItem item : screen(activity).getDataView().getItems()) {
                titles.add(item.getTitle());
            }
        }
        return titles;
    }

    /**
     * @return the list or grid of the current screen.
     */
    public static AbsListView list(AppCompatActivity activity) {
        // The first AbsListView found depth-first in the data view, whether it is a list or a
        // grid.
        return find(screen(activity).getDataView(), AbsListView.class);
    }

    /**
     * Depth-first search: returns the view itself if it matches, otherwise the first match among
     * its children in child order, or null.
     */
    public static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * @return the menu of the selection bar on display, whose actions the user taps, or null when
     *         no bar shows.
     */
    public static Menu selectionBar(AppCompatActivity activity) {
        // The bar fades in and out over a few frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ActionBarContextView bar = find(activity.getWindow().getDecorView(), ActionBarContextView.class);
        // A bar that exists but is not VISIBLE counts as no bar.
        return bar == null || bar.getVisibility() != View.VISIBLE ? null : find(bar, ActionMenuView.class).getMenu();
    }

    /**
     * @return the media players the app makes from now on, to see what they play.
     */
    public static List<MediaPlayer> players() {
        // Copy-on-write because the create hook adds players while the test thread reads the list.
        final List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();
        // Every player created after this call is appended in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every song lasts a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return players;
    }

    /**
     * Waits until the last media player the app made plays the url.
     */
    public static void plays(List<MediaPlayer> players, String url) {
        // Looks only at the newest player, so an earlier player of the same url does not count.
        waitFor(() -> !players.isEmpty() && DataSource.toDataSource(url)
                .equals(shadowOf(players.get(players.size() - 1)).getDataSource()));
    }

    public static void tap(AppCompatActivity activity, int position) {
        // Passes the position as the item id too, with no view.
        list(activity).performItemClick(null, position, position);
        // Idles once so the work posted by the click runs before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
