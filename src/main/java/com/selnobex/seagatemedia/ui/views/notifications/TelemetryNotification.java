/*
 * Binds this notification type to the notification_telemetry string resource, shown as the line of
 * its drawer row.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that the app asks to send usage statistics.
 */
public class TelemetryNotification extends UINotification {

    public TelemetryNotification(AppNotification notification) {
        super(R.string.notification_telemetry);
    }
}
