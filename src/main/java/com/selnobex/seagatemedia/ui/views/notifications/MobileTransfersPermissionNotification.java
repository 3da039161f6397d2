/*
 * Gives this notification type the notification_mobile_transfers string resource, which
 * NotificationItem resolves through its context and shows as the row line.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that transfers wait for leave to use mobile data.
 */
public class MobileTransfersPermissionNotification extends UINotification {

    public MobileTransfersPermissionNotification(AppNotification notification) {
        super(R.string.notification_mobile_transfers);
    }
}
