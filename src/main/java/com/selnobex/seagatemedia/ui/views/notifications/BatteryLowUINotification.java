package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that the device's battery is low.
 */
public class BatteryLowUINotification extends UINotification {

    public BatteryLowUINotification(a_2 notification) {
        super(R.string.notification_battery_low);
    }
}
