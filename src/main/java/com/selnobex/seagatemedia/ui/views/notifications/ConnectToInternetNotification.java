/*
 * Binds this notification type to the notification_connect_to_internet string resource, shown as
 * the line of its drawer row.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that the device can be connected to the Internet.
 */
public class ConnectToInternetNotification extends UINotification {

    public ConnectToInternetNotification(AppNotification notification) {
        super(R.string.notification_connect_to_internet);
    }
}
