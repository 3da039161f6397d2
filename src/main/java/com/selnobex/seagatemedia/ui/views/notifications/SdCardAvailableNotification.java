package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that an SD card is available.
 */
public class SdCardAvailableNotification extends UINotification {

    public SdCardAvailableNotification(a_2 notification) {
        super(R.string.notification_sdcard_available);
    }
}
