/*
 * Gives this notification type the notification_now_playing string resource as the fixed line of
 * its row.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that media is playing.
 */
public class NowPlayingNotification extends UINotification {

    public NowPlayingNotification(AppNotification notification) {
        super(R.string.notification_now_playing);
    }
}
