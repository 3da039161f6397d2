/*
 * Gives this notification type the notification_building_media string resource, which
 * NotificationItem resolves and shows as the row text.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that the device is building its media library.
 */
public class BuildingMediaNotification extends UINotification {

    public BuildingMediaNotification(AppNotification notification) {
        super(R.string.notification_building_media);
    }
}
