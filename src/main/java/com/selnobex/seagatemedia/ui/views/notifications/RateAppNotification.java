/*
 * Binds this notification type to the notification_rate_app string resource, shown as its row's
 * line.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that the app asks to be rated.
 */
public class RateAppNotification extends UINotification {

    public RateAppNotification(AppNotification notification) {
        super(R.string.notification_rate_app);
    }
}
