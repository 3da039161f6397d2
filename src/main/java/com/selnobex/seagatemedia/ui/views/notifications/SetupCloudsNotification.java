/*
 * Binds this notification type to the notification_setup_clouds string resource, shown as the line
 * of its drawer row.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that cloud services can be set up.
 */
public class SetupCloudsNotification extends UINotification {

    public SetupCloudsNotification(AppNotification notification) {
        super(R.string.notification_setup_clouds);
    }
}
