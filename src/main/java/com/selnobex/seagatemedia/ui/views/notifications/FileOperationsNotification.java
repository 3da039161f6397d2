package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that file operations are running.
 */
public class FileOperationsNotification extends UINotification {

    public FileOperationsNotification(a_2 notification) {
        super(R.string.notification_file_operations);
    }
}
