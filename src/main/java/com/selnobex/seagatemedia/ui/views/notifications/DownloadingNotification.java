/*
 * Binds this notification type to the notification_downloads string resource, which
 * NotificationItem shows as its row.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that the downloads changed.
 */
public class DownloadingNotification extends UINotification {

    public DownloadingNotification(AppNotification notification) {
        super(R.string.notification_downloads);
    }
}
