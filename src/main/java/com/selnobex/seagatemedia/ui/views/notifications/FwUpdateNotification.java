/*
 * Binds this notification type to the notification_fw_update string resource, which
 * NotificationItem shows as the row line.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that a firmware update is available.
 */
public class FwUpdateNotification extends UINotification {

    public FwUpdateNotification(AppNotification notification) {
        super(R.string.notification_fw_update);
    }
}
