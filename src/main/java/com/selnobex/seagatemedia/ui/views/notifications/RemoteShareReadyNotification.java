/*
 * Gives this notification type the notification_remote_share_ready string resource as the fixed
 * line of its row.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that shared files are ready.
 */
public class RemoteShareReadyNotification extends UINotification {

    public RemoteShareReadyNotification(AppNotification notification) {
        super(R.string.notification_remote_share_ready);
    }
}
