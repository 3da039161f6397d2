package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that the device needs a restart.
 */
public class ServerZombieNotification extends UINotification {

    public ServerZombieNotification(a_2 notification) {
        super(R.string.notification_server_zombie);
    }
}
