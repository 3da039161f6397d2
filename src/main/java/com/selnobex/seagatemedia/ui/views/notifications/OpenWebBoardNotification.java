/*
 * Binds this notification type to the notification_web_board string resource, shown as the line of
 * its drawer row.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that the device's web board can be opened.
 */
public class OpenWebBoardNotification extends UINotification {

    public OpenWebBoardNotification(AppNotification notification) {
        super(R.string.notification_web_board);
    }
}
