/*
 * Gives this notification type the notification_setup_remote_access string resource, which
 * NotificationItem resolves and shows as the row line.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that remote access can be set up.
 */
public class SetupRemoteAccessNotification extends UINotification {

    public SetupRemoteAccessNotification(AppNotification notification) {
        super(R.string.notification_setup_remote_access);
    }
}
