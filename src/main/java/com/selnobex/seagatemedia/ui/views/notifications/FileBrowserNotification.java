/*
 * Binds this notification type to the notification_file_browser string resource, shown as the line
 * of its row.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that the device's files can be browsed.
 */
public class FileBrowserNotification extends UINotification {

    public FileBrowserNotification(AppNotification notification) {
        super(R.string.notification_file_browser);
    }
}
