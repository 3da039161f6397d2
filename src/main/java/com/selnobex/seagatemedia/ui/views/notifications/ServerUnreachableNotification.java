/*
 * Binds this notification type to the notification_server_unreachable string resource, which
 * NotificationItem resolves and shows as the row text.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that the device does not answer.
 */
public class ServerUnreachableNotification extends UINotification {

    public ServerUnreachableNotification(AppNotification notification) {
        super(R.string.notification_server_unreachable);
    }
}
