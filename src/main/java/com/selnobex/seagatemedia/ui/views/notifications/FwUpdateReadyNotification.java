/*
 * Gives this notification type the notification_fw_update_ready string resource, which
 * NotificationItem resolves and shows as its row.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that a firmware update is ready to install.
 */
public class FwUpdateReadyNotification extends UINotification {

    public FwUpdateReadyNotification(AppNotification notification) {
        super(R.string.notification_fw_update_ready);
    }
}
