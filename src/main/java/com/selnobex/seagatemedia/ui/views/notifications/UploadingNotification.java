package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that files are uploading.
 */
public class UploadingNotification extends UINotification {

    public UploadingNotification(a_2 notification) {
        super(R.string.notification_uploads);
    }
}
