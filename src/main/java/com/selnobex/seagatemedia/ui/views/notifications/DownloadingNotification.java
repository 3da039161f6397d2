package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that the downloads changed.
 */
public class DownloadingNotification extends UINotification {

    public DownloadingNotification(a_2 notification) {
        super(R.string.notification_downloads);
    }
}
