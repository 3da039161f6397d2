/*
 * Binds this notification type to the notification_battery_low string resource, shown as the
 * drawer row's line.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that the device's battery is low.
 */
public class BatteryLowUINotification extends UINotification {

    public BatteryLowUINotification(AppNotification notification) {
        super(R.string.notification_battery_low);
    }
}
