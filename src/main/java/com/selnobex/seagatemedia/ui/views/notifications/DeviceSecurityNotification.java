/*
 * Gives this notification type the notification_device_security string resource as the fixed line
 * of its row.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that the device should be secured.
 */
public class DeviceSecurityNotification extends UINotification {

    public DeviceSecurityNotification(AppNotification notification) {
        super(R.string.notification_device_security);
    }
}
