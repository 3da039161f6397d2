/*
 * Gives each notification of this type the notification_auto_uploads string resource as its fixed
 * row line.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that auto upload is in progress.
 */
public class AutoUploadProgressNotification extends UINotification {

    public AutoUploadProgressNotification(AppNotification notification) {
        super(R.string.notification_auto_uploads);
    }
}
