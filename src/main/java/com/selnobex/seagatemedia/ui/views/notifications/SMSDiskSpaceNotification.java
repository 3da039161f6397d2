/*
 * Binds this notification type to the notification_disk_space string resource, shown as the line
 * of its drawer row.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that the device's disk is low on space or full.
 */
public class SMSDiskSpaceNotification extends UINotification {

    public SMSDiskSpaceNotification(AppNotification notification) {
        super(R.string.notification_disk_space);
    }
}
