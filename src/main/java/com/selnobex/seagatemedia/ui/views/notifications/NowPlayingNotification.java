package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that media is playing.
 */
public class NowPlayingNotification extends UINotification {

    public NowPlayingNotification(a_2 notification) {
        super(R.string.notification_now_playing);
    }
}
