/*
 * Checks the notifications drawer of MainActivity: which notifications a download and an
 * unreachable device raise, that tapping the device's notification reconnects, that rows reorder
 * only when the drawer opens, and that rows survive a rebuilt drawer view. LOST and DOWNLOADS are
 * the expected row texts. The helpers wait for the drawer adapter's count, read freshly built
 * rows, and draw frames so the drawer's slide completes before its state is checked.
 */
package com.selnobex.seagatemedia.ui;

import static com.selnobex.seagatemedia.testing.Screens.startApp;
import static com.selnobex.seagatemedia.testing.Screens.titles;
import static com.selnobex.seagatemedia.testing.Screens.waitFor;
import static com.selnobex.seagatemedia.ui.MusicScreensTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.businesscommon.DownloadEntry;
import com.selnobex.seagatemedia.businesscommon.DownloadItem;
import com.selnobex.seagatemedia.core.events.EventDispatcher;
import com.selnobex.seagatemedia.data.beans.json.ServerFile;
import com.selnobex.seagatemedia.data.request.DownloadTask;
import com.selnobex.seagatemedia.data.store.DownloadStore;
import com.selnobex.seagatemedia.testing.TestDevice;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.views.NotificationItem;
import com.selnobex.seagatemedia.util.ServiceLocator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mediadrive.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsDrawerTest {

    private static final String LOST = "The device does not answer";
    private static final String DOWNLOADS = "Your downloads changed";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TestDevice device;
    /**
     * A second DeviceStandIn, started on the first one's port after that one stops. Only one test
     * sets it, hence the null check in tearDown.
     */
    private DeviceStandIn back;

    @Before
    public void setUp() throws Exception {
        device = TestDevice.start(folder.getRoot(), "{}");
    }

    @After
    public void tearDown() {
        device.stop();
        if (back != null) {
            back.stop();
        }
    }

    private static ListView drawerList(MainActivity activity) {
        return activity.findViewById(R.id.notificationsList);
    }

    /**
     * The lines of the drawer's rows, once it shows the given number.
     */
    private static List<String> rows(MainActivity activity, int count) {
        // Waits until the adapter holds exactly count rows, then builds each row without
        // recycling; the rows must be NotificationItem views.
        ListView list = drawerList(activity);
        waitFor(() -> list.getAdapter().getCount() == count);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            rows.add(((NotificationItem) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    /**
     * Draws a second of frames, as the screen does while the drawer slides.
     */
    private static void frames(MainActivity activity) {
        // Twenty steps of 50 ms advance the main looper by one second, drawing the window into a
        // 480 by 800 bitmap each time so that work tied to drawing also runs.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static void tapRow(MainActivity activity, int position) {
        ListView list = drawerList(activity);
        // Clicks with a freshly built view for that position, with the position doubling as the
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aDownloadAndALostDeviceShowInTheDrawerAndATapReachesTheActivity() throws Exception {
        MainActivity activity = startApp(device);
        titles(activity, 4);

        // A download, queued and run as the app does.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JsonObject listed = new JsonObject();
        listed.addProperty("url", "/files/Photos/beach.jpg");
        listed.addProperty("name", "beach.jpg");
        listed.addProperty("type", "PHOTO");
        listed.addProperty("size", 5);
        DownloadItem item = new DownloadItem(new Gson().fromJson(listed, ServerFile.class));
        ServiceLocator.get(DownloadStore.class).add(item);
        new DownloadTask(new DownloadEntry(item)).executeTaskAsync();
        rows(activity, 1);

        // The device goes away: the artists the user opens next find it does not answer.
        device.stop();
        menu(activity, "Artists");
        menu(activity, "Notifications");
        frames(activity);
        assertTrue(activity.isDrawerOpen(5));
        assertEquals(List.of(LOST, DOWNLOADS), rows(activity, 2));

        // The device is back: a tap on its notification connects again.
        back = DeviceStandIn.start(device.device.getPort(), folder.getRoot());
        tapRow(activity, 0);
        frames(activity);
        assertFalse(activity.isDrawerOpen(5));
        assertEquals(List.of(DOWNLOADS), rows(activity, 1));
        assertEquals(4, titles(activity, 4).size());
    }

    @Test
    public void aNewOrderOfAsManyNotificationsShowsWhenTheDrawerOpens() throws Exception {
        // The stored device_address lets MainActivity, built directly without startApp, find the
        // device.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("device_address", device.device.getAddress()).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Events are dispatched directly, raising the notifications without real failures. The
        // later event ranks first, giving LOST, then DOWNLOADS.
        EventDispatcher events = ServiceLocator.get(EventDispatcher.class);
        events.dispatch(EventDispatcher.DOWNLOADS_CHANGED);
        events.dispatch(EventDispatcher.DEVICE_UNREACHABLE);
        assertEquals(List.of(LOST, DOWNLOADS), rows(activity, 2));

        // The downloads come first again, but the closed drawer keeps its rows.
        events.dispatch(EventDispatcher.DOWNLOAD_STOPPED);
        assertEquals(List.of(LOST, DOWNLOADS), rows(activity, 2));

        // Opening the drawer applies the order held back while it was closed.
        menu(activity, "Notifications");
        frames(activity);
        assertEquals(List.of(DOWNLOADS, LOST), rows(activity, 2));

        // The drawer's view is made again while it holds its notifications.
        Fragment drawer = activity.getSupportFragmentManager().findFragmentById(R.id.notificationsDrawer);
        // Detaching and attaching in one committed step rebuilds the drawer fragment's view; the
        // rows keep their latest order.
        activity.getSupportFragmentManager().beginTransaction().detach(drawer).attach(drawer).commitNow();
        frames(activity);
        assertEquals(List.of(DOWNLOADS, LOST), rows(activity, 2));
    }
}
