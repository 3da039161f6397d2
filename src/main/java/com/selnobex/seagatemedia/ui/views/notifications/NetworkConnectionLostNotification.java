/*
 * Binds this notification type to the notification_network_connection_lost string resource, which
 * NotificationItem resolves and shows as the row text.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that the phone lost its network connection.
 */
public class NetworkConnectionLostNotification extends UINotification {

    public NetworkConnectionLostNotification(AppNotification notification) {
        super(R.string.notification_network_connection_lost);
    }
}
