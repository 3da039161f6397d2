/*
 * Gives this notification type the notification_file_operations string resource as the fixed line
 * of its row.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that file operations are running.
 */
public class FileOperationsNotification extends UINotification {

    public FileOperationsNotification(AppNotification notification) {
        super(R.string.notification_file_operations);
    }
}
