/*
 * Gives this notification type the notification_features_tour string resource as the fixed line of
 * its row.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that a tour of the features is offered.
 */
public class FeaturesTourNotification extends UINotification {

    public FeaturesTourNotification(AppNotification notification) {
        super(R.string.notification_features_tour);
    }
}
