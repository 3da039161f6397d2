package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that the device's disk is low on space or full.
 */
public class SMSDiskSpaceNotification extends UINotification {

    public SMSDiskSpaceNotification(a_2 notification) {
        super(R.string.notification_disk_space);
    }
}
