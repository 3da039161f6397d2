/*
 * Drawer notification view for the uploads notification; its constructor hands the uploads text
 * resource up to UINotification.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that files are uploading.
 */
public class UploadingNotification extends UINotification {

    public UploadingNotification(AppNotification notification) {
        super(R.string.notification_uploads);
    }
}
