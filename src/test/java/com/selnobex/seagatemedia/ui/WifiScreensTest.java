/*
 * Tests the Wi-Fi screens of ConnectToActivity, reached from the main menu: the scanning screen,
 * the list of scanned networks, their details, and the retry shown after failed scans. openWifi
 * starts a TestDevice whose settings carry the network list, then builds the activity while
 * holding the device's lock. The helpers read the fragment in fragmentContainer and wait for the
 * list fragment to show a given number of networks.
 */
package com.selnobex.seagatemedia.ui;

import static com.selnobex.seagatemedia.testing.Screens.startApp;
import static com.selnobex.seagatemedia.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.testing.TestDevice;
import com.selnobex.seagatemedia.ui.activities.ConnectToActivity;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.fragments.NetworkDetailsFragment;
import com.selnobex.seagatemedia.ui.fragments.NetworkListFragment;
import com.selnobex.seagatemedia.ui.fragments.NetworkScanningFragment;
import com.selnobex.seagatemedia.uicommon.a.ScannedNetwork;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiScreensTest {

    /** Home and Cafe may be joined, Locked may not; the unnamed one is dropped, Cafe is out of reach. */
    private static final String NETWORKS = "\"ssid\": \"MediaDrive\", \"networks\": ["
            + "{\"ssid\": \"Cafe\", \"available\": false, \"selectable\": true},"
            + "{\"ssid\": \"\", \"available\": true, \"selectable\": true},"
            + "{\"ssid\": \"Home\", \"available\": true, \"selectable\": true},"
            + "{\"ssid\": \"Locked\", \"available\": true, \"selectable\": false}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TestDevice device;
    private ConnectToActivity wifi;

    @After
    public void tearDown() {
        device.stop();
    }

    /** Starts the app on a device of those settings and opens its Wi-Fi screen from the menu. */
    private ConnectToActivity openWifi(String settings) throws Exception {
        device = TestDevice.start(folder.getRoot(), "{" + settings + "}");
        MainActivity main = startApp(device);
        MusicScreensTest.menu(main, "Wi-Fi");
        // The stand-in answers one call at a time under its own lock: holding it keeps the first
        // scan unanswered while the screen starts. Its answer waits on the main looper after.
        synchronized (device.device) {
            // Robolectric records the intent MainActivity started without launching it, so the
            // activity is built from that intent.
            wifi = Robolectric.buildActivity(ConnectToActivity.class, shadowOf(main).getNextStartedActivity())
                    .setup().get();
        }
        return wifi;
    }

    private Fragment screen() {
        return wifi.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private View view(int id) {
        return wifi.findViewById(id);
    }

    /** Waits for the list of that many networks and gives their names. */
    private List<String> networks(int count) {
        // Waits for both the list fragment and the count, since the list appears only once a scan
        // has answered.
        waitFor(() -> screen() instanceof NetworkListFragment && list().getCount() == count);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // Reads ScannedNetwork items from the adapter, so the names come out in list order.
            names.add(((ScannedNetwork) list().getItemAtPosition(i)).getSsid());
        }
        return names;
    }

    private ListView list() {
        return (ListView) view(R.id.networkList);
    }

    private void tap(int position) {
        // A click with no row view, followed by an idle so any screen change has happened before
        // the next check.
        list().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String details() {
        assertTrue(screen() instanceof NetworkDetailsFragment);
        // The details screen's root view is a TextView whose text names the network.
        return ((TextView) screen().getView()).getText().toString();
    }

    @Test
    public void theWifiMenuOpensTheScanningScreenWithProgress() throws Exception {
        openWifi(NETWORKS);
        // The first scan is still held, so the scanning screen shows progress and hides its retry
        // button.
        assertTrue(screen() instanceof NetworkScanningFragment);
        assertEquals(View.VISIBLE, view(R.id.scanningProgress).getVisibility());
        assertEquals("Searching for networks…", ((TextView) view(R.id.scanningText)).getText().toString());
        assertEquals(View.GONE, view(R.id.retryScan).getVisibility());
    }

    @Test
    public void theScannedNetworksAreListedNamedOnesOnlyAvailableOnesFirst() throws Exception {
        openWifi(NETWORKS);
        // The empty ssid is dropped and the unavailable Cafe goes last, after Home and Locked; the
        // title names the device's own ssid.
        assertEquals(List.of("Home", "Locked", "Cafe"), networks(3));
        assertEquals("Connect MediaDrive to the Internet", wifi.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aTapOpensTheNetworksDetailsExceptOnOneThatMayNotBeSelected() throws Exception {
        openWifi(NETWORKS);
        networks(3);
        // Row 1 is Locked, which is not selectable, so the list stays; row 0 is Home, which opens
        // its Join details.
        tap(1);
        assertTrue(screen() instanceof NetworkListFragment);

        tap(0);
        assertEquals("Join Home", details());
    }

    @Test
    public void theActionButtonOpensTheNetworksDetails() throws Exception {
        openWifi(NETWORKS);
        networks(3);
        View row = list().getAdapter().getView(1, null, list());
        // The row's action button opens details even for Locked, which a row tap does not.
        row.findViewById(R.id.networkAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Details of Locked", details());
    }

    @Test
    public void aScanErrorShowsRetryAndRetryScansAgain() throws Exception {
        // The scan on opening and the error screen's own scan fail; the retry works.
        openWifi("\"scanError\": 2, " + NETWORKS);
        // retryScan is null until the error screen's view exists, hence the null check. The click
        // shows progress at once, before any idle, and the retry's scan succeeds.
        waitFor(() -> view(R.id.retryScan) != null && view(R.id.retryScan).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.scanningProgress).getVisibility());

        view(R.id.retryScan).performClick();
        assertEquals(View.VISIBLE, view(R.id.scanningProgress).getVisibility());
        assertEquals(List.of("Home", "Locked", "Cafe"), networks(3));
    }

    @Test
    public void aScanFailingUnderTheListOrAfterRetryShowsRetryAgain() throws Exception {
        openWifi(NETWORKS);
        networks(3);
        // With the device stopped, Home's details still open; going back starts a new scan, which
        // fails and shows retry.
        device.stop();
        tap(0);
        wifi.onBackPressed();
        waitFor(() -> screen() instanceof NetworkScanningFragment
                && view(R.id.retryScan).getVisibility() == View.VISIBLE);

        Fragment failed = screen();
        view(R.id.retryScan).performClick();
        // A retry replaces the failed screen with a new fragment instance, whose scan also fails
        // and shows retry again.
        waitFor(() -> screen() != failed && view(R.id.retryScan).getVisibility() == View.VISIBLE);
    }
}
