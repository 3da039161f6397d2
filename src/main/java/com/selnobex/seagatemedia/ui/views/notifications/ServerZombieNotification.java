/*
 * Gives this notification type the notification_server_zombie string resource as the fixed line of
 * its row.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that the device needs a restart.
 */
public class ServerZombieNotification extends UINotification {

    public ServerZombieNotification(AppNotification notification) {
        super(R.string.notification_server_zombie);
    }
}
