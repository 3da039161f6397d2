/*
 * Gives this notification type the notification_pass_through string resource as the fixed line of
 * its row.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that the device shares an Internet connection.
 */
public class PassThroughNotification extends UINotification {

    public PassThroughNotification(AppNotification notification) {
        super(R.string.notification_pass_through);
    }
}
