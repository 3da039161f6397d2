/*
 * Binds this notification type to the notification_incoming_share string resource, which
 * NotificationItem resolves and shows as the row line.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that files were shared with the user.
 */
public class IncomingShareAvailableNotification extends UINotification {

    public IncomingShareAvailableNotification(AppNotification notification) {
        super(R.string.notification_incoming_share);
    }
}
