/*
 * Displays the app's notifications in a list and forwards row taps to a host activity that
 * implements NotificationClickListener. New notification lists arrive through
 * onNotificationsUpdate. The update refills appNotifications, the list handed to the adapter, and
 * then notifies the adapter. Each row is built by mapping the notification's type to a matching
 * UINotification class. The adapter reports ids taken from each item's position at the latest
 * refresh, and it rebuilds that position map on every notifyDataSetChanged.
 */
package com.selnobex.seagatemedia.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.ui.a.ObjectListAdapter;
import com.selnobex.seagatemedia.ui.activities.MainActivity;
import com.selnobex.seagatemedia.ui.views.NotificationItem;
import com.selnobex.seagatemedia.ui.views.notifications.AutoUploadNotification;
import com.selnobex.seagatemedia.ui.views.notifications.AutoUploadProgressNotification;
import com.selnobex.seagatemedia.ui.views.notifications.BatteryLowUINotification;
import com.selnobex.seagatemedia.ui.views.notifications.BuildingMediaNotification;
import com.selnobex.seagatemedia.ui.views.notifications.ConnectToInternetNotification;
import com.selnobex.seagatemedia.ui.views.notifications.DeviceSecurityNotification;
import com.selnobex.seagatemedia.ui.views.notifications.DownloadingNotification;
import com.selnobex.seagatemedia.ui.views.notifications.FeaturesTourNotification;
import com.selnobex.seagatemedia.ui.views.notifications.FileBrowserNotification;
import com.selnobex.seagatemedia.ui.views.notifications.FileOperationsNotification;
import com.selnobex.seagatemedia.ui.views.notifications.FwUpdateNotification;
import com.selnobex.seagatemedia.ui.views.notifications.FwUpdateReadyNotification;
import com.selnobex.seagatemedia.ui.views.notifications.IncomingShareAvailableNotification;
import com.selnobex.seagatemedia.ui.views.notifications.MobileTransfersPermissionNotification;
import com.selnobex.seagatemedia.ui.views.notifications.NetworkConnectionLostNotification;
import com.selnobex.seagatemedia.ui.views.notifications.NowPlayingNotification;
import com.selnobex.seagatemedia.ui.views.notifications.OpenWebBoardNotification;
import com.selnobex.seagatemedia.ui.views.notifications.PassThroughNotification;
import com.selnobex.seagatemedia.ui.views.notifications.RateAppNotification;
import com.selnobex.seagatemedia.ui.views.notifications.RemoteShareReadyNotification;
import com.selnobex.seagatemedia.ui.views.notifications.SMSDiskSpaceNotification;
import com.selnobex.seagatemedia.ui.views.notifications.SdCardAvailableNotification;
import com.selnobex.seagatemedia.ui.views.notifications.ServerUnreachableNotification;
import com.selnobex.seagatemedia.ui.views.notifications.ServerZombieNotification;
import com.selnobex.seagatemedia.ui.views.notifications.SetupCloudsNotification;
import com.selnobex.seagatemedia.ui.views.notifications.SetupRemoteAccessNotification;
import com.selnobex.seagatemedia.ui.views.notifications.TelemetryNotification;
import com.selnobex.seagatemedia.ui.views.notifications.UINotification;
import com.selnobex.seagatemedia.ui.views.notifications.UploadingNotification;
import com.selnobex.seagatemedia.ui.views.notifications.WifiOnStandbyNotification;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationsFragment extends BaseFragment {

    /**
     * Created in onViewCreated, so it stays null until the view exists.
     */
    private NotificationsAdapter adapter;
    /**
     * Only cleared and refilled, never reassigned, so the adapter built from it keeps working on
     * the same object.
     */
    private List<AppNotification> appNotifications = new ArrayList<>();

    /**
     * Set only when the host activity implements the interface, and cleared on detach.
     */
    private NotificationClickListener listener;

    public interface NotificationClickListener {
        void onNotificationClicked(AppNotification notification);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement the interface, the listener stays null and taps do
        // nothing.
        if (activity instanceof NotificationClickListener) {
            this.listener = (NotificationClickListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops taps from reaching an activity this fragment is no longer
        // attached to.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notifications_fragment, container, false);
        ListView listView = rootView.findViewById(R.id.notificationsList);
        // The ListView shows this view in place of the rows whenever the adapter reports zero
        // items.
        listView.setEmptyView(rootView.findViewById(R.id.notificationsEmpty));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView notificationsList = view.findViewById(R.id.notificationsList);
        // At this point the list may still be empty; it fills when the next update arrives.
        adapter = new NotificationsAdapter(appNotifications);
        notificationsList.setAdapter(adapter);

        notificationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The listener is null when the host does not implement the interface or the
                // fragment is detached.
                if (listener != null) {
                    AppNotification notification = (AppNotification) adapterView.getItemAtPosition(position);
                    listener.onNotificationClicked(notification);
                }
            }
        });
    }

    @Override
    protected void onNotificationsUpdate(List<AppNotification> updatedNotifications) {
        FragmentActivity activity = getActivity();
        // When there is no activity, or it is not MainActivity, the update is dropped and the list
        // keeps its old contents. For example, 3 shown items and 4 incoming items are replaced
        // only under a MainActivity host.
        if (activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;

            // Contents are replaced only when the count changes or the right-edge drawer is
            // open. A change that keeps the same size while that drawer is closed leaves the old
            // items on screen.
            if (appNotifications.size() != updatedNotifications.size() ||
                mainActivity.isDrawerOpen(Gravity.RIGHT)) {
                // The list is cleared before addAll so the result holds exactly the new items and
                // no leftovers from the old ones.
                appNotifications.clear();
                appNotifications.addAll(updatedNotifications);
                // This notify goes through the override below, so the id map is rebuilt before the
                // ListView redraws.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adapter that renders each AppNotification as a row and reports stable ids.
     */
    private class NotificationsAdapter extends ObjectListAdapter<AppNotification> {

        /**
         * Maps each notification to its position at the last refresh. Lookups rely on the equals
         * and hashCode of AppNotification.
         */
        HashMap<AppNotification, Integer> mIdMap = new HashMap<>();

        public NotificationsAdapter(List<AppNotification> objects) {
            super(objects);
            // Ids are built at once so that getItemId works before the first notify.
            createStableIds();
        }

        private void createStableIds() {
            // Each item's id is its index. For example, [A, B, C] gives A→0, B→1 and C→2.
            for (int i = 0; i < mObjects.size(); ++i) {
                mIdMap.put(mObjects.get(i), i);
            }
        }

        @Override
        public long getItemId(int position) {
            // Looks up the item at this position in the map. With [A, B, C], getItemId(2) returns
            // 2.
            return mIdMap.get(getItem(position));
        }

        @Override
        public void notifyDataSetChanged() {
            // The map is rebuilt before the base notify, so that id queries made while the list
            // redraws see the new positions.
            createStableIds();
            super.notifyDataSetChanged();
        }

        @Override
        public boolean hasStableIds() {
            // Tells the ListView that an id keeps naming the same item, which the position map
            // built at each refresh is meant to provide.
            return true;
        }

        @Override
        public View createViewFromResource(int position, View convertView, ViewGroup parent) {
            // Inflates a row view and fills it with the UI wrapper for this item's notification.
            NotificationItem view = (NotificationItem) LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.notification_item, null);
            AppNotification notification = (AppNotification) getItem(position);

            view.setNotification(getCorrespondingUiNotification(notification));
            return view;
        }
    }

    private UINotification getCorrespondingUiNotification(AppNotification notification) {
        // Picks the UINotification class for the notification type. Both disk-space types share
        // one class. Any type not listed yields null, and that null is what the row receives.
        switch (notification.getType()) {
            case NETWORK_CONNECTION_LOST:
                return new NetworkConnectionLostNotification(notification);
            case REMOTE_SHARE_FILES_READY:
                return new RemoteShareReadyNotification(notification);
            case SERVER_UNREACHABLE:
                return new ServerUnreachableNotification(notification);
            case SERVER_ZOMBIE:
                return new ServerZombieNotification(notification);
            case BATTERY_LOW:
                return new BatteryLowUINotification(notification);
            case BUILDING_MEDIA_LIBRARY:
                return new BuildingMediaNotification(notification);
            case TELEMETRY:
                return new TelemetryNotification(notification);
            case PASS_THROUGH:
                return new PassThroughNotification(notification);
            case DEVICE_SECURITY:
                return new DeviceSecurityNotification(notification);
            case RATE_APP:
                return new RateAppNotification(notification);
            case NOW_PLAYING:
                return new NowPlayingNotification(notification);
            case CONNECT_TO_INTERNET:
                return new ConnectToInternetNotification(notification);
            case SETUP_CLOUDS:
                return new SetupCloudsNotification(notification);
            case SETUP_REMOTE_ACCESS:
                return new SetupRemoteAccessNotification(notification);
            case SERVER_LOW_DISK_SPACE:
            case SERVER_DISK_FULL:
                return new SMSDiskSpaceNotification(notification);
            case FEATURES_TOUR:
                return new FeaturesTourNotification(notification);
            case FW_UPDATE_AVAILABLE:
                return new FwUpdateNotification(notification);
            case FW_UPDATE_READY:
                return new FwUpdateReadyNotification(notification);
            case DOWNLOADS:
                return new DownloadingNotification(notification);
            case UPLOADS:
                return new UploadingNotification(notification);
            case AUTO_UPLOADS:
                return new AutoUploadProgressNotification(notification);
            case FILE_OPERATIONS:
                return new FileOperationsNotification(notification);
            case SDCARD_AVAILABLE:
                return new SdCardAvailableNotification(notification);
            case FILE_BROWSER:
                return new FileBrowserNotification(notification);
            case GETTING_STARTED_AUTO_UPLOAD:
                return new AutoUploadNotification(notification);
            case MOBILE_TRANSFERS_PERMISSION:
                return new MobileTransfersPermissionNotification(notification);
            case INCOMING_SHARE_AVAILABLE:
                return new IncomingShareAvailableNotification(notification);
            case WIFI_ON_STANDBY:
                return new WifiOnStandbyNotification(notification);
            case WEB_BOARD:
                return new OpenWebBoardNotification(notification);
            default:
                return null;
        }
    }
}
