/*
 * Binds this notification type to the notification_auto_upload string resource, which
 * NotificationItem shows as the row's line.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that auto upload can be set up.
 */
public class AutoUploadNotification extends UINotification {

    public AutoUploadNotification(AppNotification notification) {
        super(R.string.notification_auto_upload);
    }
}
