/*
 * Gives this notification type the notification_sdcard_available string resource as the fixed line
 * of its row.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that an SD card is available.
 */
public class SdCardAvailableNotification extends UINotification {

    public SdCardAvailableNotification(AppNotification notification) {
        super(R.string.notification_sdcard_available);
    }
}
