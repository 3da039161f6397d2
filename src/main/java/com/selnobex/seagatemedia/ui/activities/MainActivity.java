/*
 * Drives the app's main screen. onCreate wires the notification drawer and the back stack and, on
 * first start only, adds the notifications fragment and connects. connect stores a provisional
 * ServerInfo from the address setting, sets LAN or WAN reachability, and sends an InfoRequest. The
 * request's callback, on a worker thread, replaces the ServerInfo and shows the albums. Every
 * screen change goes through showScreen, which clears the back stack for menu screens and stacks
 * child screens. Every change ends in updateActionBar, which sets the title and the Up arrow.
 */
package com.selnobex.seagatemedia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.business.server.ServerInfo;
import com.selnobex.seagatemedia.core.notifications.AppNotifications;
import com.selnobex.seagatemedia.data.api.response.InfoResponse;
import com.selnobex.seagatemedia.data.beans.json.Info;
import com.selnobex.seagatemedia.data.request.InfoRequest;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.task.ResponseListener;
import com.selnobex.seagatemedia.ui.fragments.DataFragment;
import com.selnobex.seagatemedia.ui.fragments.MusicAlbumsFragment;
import com.selnobex.seagatemedia.ui.fragments.MusicArtistsFragment;
import com.selnobex.seagatemedia.ui.fragments.MusicGenreFragment;
import com.selnobex.seagatemedia.ui.fragments.MusicPlaylistsFragment;
import com.selnobex.seagatemedia.ui.fragments.NotificationsFragment;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;
import com.selnobex.seagatemedia.uicommon.list.item.ListItem;
import com.selnobex.seagatemedia.util.ServiceLocator;

/**
 * The app's start: it connects to the device whose address is set in the settings, then shows its
 * music, albums first. The menu leads to the artists, genres and playlists, and to the drive's
 * Wi-Fi networks; an item opens its songs, and Back returns. The Notifications item opens the drawer
 * of the app's notifications at the right edge; a tap on one closes it, drops the notification and
 * does what it is about.
 */
public class MainActivity extends AppCompatActivity implements DataFragment.ChildFragmentListener,
        NotificationsFragment.NotificationClickListener {

    /**
     * Menu item ids. They only need to differ from each other and from android.R.id.home, which
     * onOptionsItemSelected also handles.
     */
    private static final int MENU_ALBUMS = 1;
    private static final int MENU_ARTISTS = 2;
    private static final int MENU_GENRES = 3;
    private static final int MENU_PLAYLISTS = 4;
    private static final int MENU_WIFI = 5;
    private static final int MENU_NOTIFICATIONS = 6;

    private DrawerLayout drawer;
    private View notificationsDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer);
        notificationsDrawer = findViewById(R.id.notificationsDrawer);
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // The open drawer shows the notifications as they are now.
                ServiceLocator.get(AppNotifications.class).show();
            }
        });
        // Back and Up pop the stack without going through showScreen, so the bar is refreshed here
        // as well.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                updateActionBar();
            }
        });
        // After recreation the fragments are restored by the fragment manager and connect is not
        // called again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.notificationsDrawer, new NotificationsFragment()).commit();
            connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer of a new activity gets the notifications posted before it was there.
        ServiceLocator.get(AppNotifications.class).show();
    }

    /**
     * Connects to the device of the address setting and asks it what it is; its music shows
     * once it answers.
     */
    private void connect() {
        final String address = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.pref_device_address), null);
        // With no address saved there is nothing to connect to: the title says so and no screen is
        // shown.
        if (address == null) {
            setTitle(R.string.no_device_address);
            return;
        }
        final BusinessContext context = ServiceLocator.get(BusinessContext.class);
        // Until the device answers, the address also serves as the server's id, with version 2,
        // the flag false and no version text. The callback replaces this entry.
        context.currentServer = new ServerInfo(address, address, 2f, false, null);
        // An https address reaches the device through the Internet, an http one on the local network.
        boolean remote = address.startsWith("https://");
        // The two flags are always set opposite to each other.
        context.networkState.setLanConnected(!remote);
        context.networkState.setWanConnected(remote);
        InfoRequest request = new InfoRequest();
        request.addListener(new ResponseListener<Response>() {
            @Override
            public void onResponseReceived(int requestId, Response data) {
                Info info = ((InfoResponse) data).getInfo();
                // A device that reports no revision is taken as version 2. A revision of "1.5"
                // gives 1.5, which also sets the flag that follows, since it is below 2.
                float apiVersion = info.getRevision() == null ? 2f : Float.parseFloat(info.getRevision());
                // Without a uid, the address stays the server's id, as in the provisional entry.
                context.currentServer = new ServerInfo(info.getUid() == null ? address : info.getUid(),
                        address, apiVersion, apiVersion < 2f, info.getVersion());
                showAlbums();
            }

            @Override
            public void timeout(int requestId, Response data) {
                // A timeout is handled like any other failure.
                error(requestId, data);
            }

            @Override
            public void error(int requestId, Response data) {
                // On failure the provisional server is kept and the albums are still shown, so the
                // screen is never left empty.
                showAlbums();
            }
        });
        request.executeTaskAsync();
    }

    /**
     * Shows the device's albums, from any thread.
     */
    private void showAlbums() {
        // The listener is called off the main thread, and fragment transactions must run on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showScreen(new MusicAlbumsFragment(), false);
            }
        });
    }

    private void showScreen(Fragment screen, boolean child) {
        // A commit after the state is saved would throw, and a finishing activity needs no screen,
        // so the request is dropped.
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        if (!child) {
            // Popping everything makes a menu screen the new root, so Back from it does not return
            // to an older screen.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        android.support.v4.app.FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, screen);
        if (child) {
            // Only child screens are stacked, so Back from one returns to its parent.
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // The transaction runs now so that updateActionBar finds the new screen in the container,
        // not the old one.
        getSupportFragmentManager().executePendingTransactions();
        updateActionBar();
    }

    /**
     * Titles the bar with the screen's item, or the app, and shows Up on the screens items open.
     */
    private void updateActionBar() {
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        // Root screens, and screens that are not DataFragments, get the app's title and no Up
        // arrow.
        boolean child = screen instanceof DataFragment && !((DataFragment<?>) screen).isRootFragment();
        getSupportActionBar().setDisplayHomeAsUpEnabled(child);
        // A child screen takes its title from the ARG_NAME in its arguments.
        setTitle(child ? screen.getArguments().getString(DataFragment.ARG_NAME) : getString(R.string.app_name));
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onChildFragmentRequested(DataFragment<?> parent, ListItem item) {
        showScreen(DataFragment.childScreen(parent, item), true);
    }

    /**
     * @param gravity the edge of the drawer, as in {@link android.view.Gravity}
     */
    public boolean isDrawerOpen(int gravity) {
        return drawer.isDrawerOpen(gravity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ALBUMS, Menu.NONE, R.string.music_albums);
        menu.add(Menu.NONE, MENU_ARTISTS, Menu.NONE, R.string.music_artists);
        menu.add(Menu.NONE, MENU_GENRES, Menu.NONE, R.string.music_genres);
        menu.add(Menu.NONE, MENU_PLAYLISTS, Menu.NONE, R.string.music_playlists);
        menu.add(Menu.NONE, MENU_WIFI, Menu.NONE, R.string.menu_wifi);
        menu.add(Menu.NONE, MENU_NOTIFICATIONS, Menu.NONE, R.string.menu_notifications);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up behaves like Back and pops the child screen.
            case android.R.id.home:
                onBackPressed();
                return true;
            case MENU_ALBUMS:
                showScreen(new MusicAlbumsFragment(), false);
                return true;
            case MENU_ARTISTS:
                showScreen(new MusicArtistsFragment(), false);
                return true;
            case MENU_GENRES:
                showScreen(new MusicGenreFragment(), false);
                return true;
            case MENU_PLAYLISTS:
                showScreen(new MusicPlaylistsFragment(), false);
                return true;
            case MENU_WIFI:
                startActivity(new Intent(this, ConnectToActivity.class));
                return true;
            case MENU_NOTIFICATIONS:
                // The drawer's listener refreshes the notifications once the drawer is open.
                drawer.openDrawer(notificationsDrawer);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Closes the drawer and drops the tapped notification. A device that does not answer is
     * connected to again; the others need nothing more.
     */
    @Override
    public void onNotificationClicked(AppNotification notification) {
        drawer.closeDrawer(notificationsDrawer);
        ServiceLocator.get(AppNotifications.class).dismiss(notification);
        if (notification.getType() == AppNotification.Type.SERVER_UNREACHABLE) {
            // Connecting again replaces the server info and shows the albums once the device
            // answers or fails.
            connect();
        }
    }
}
