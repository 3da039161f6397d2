package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that auto upload is in progress.
 */
public class AutoUploadProgressNotification extends UINotification {

    public AutoUploadProgressNotification(a_2 notification) {
        super(R.string.notification_auto_uploads);
    }
}
