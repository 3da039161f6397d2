package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that auto upload can be set up.
 */
public class AutoUploadNotification extends UINotification {

    public AutoUploadNotification(a_2 notification) {
        super(R.string.notification_auto_upload);
    }
}
