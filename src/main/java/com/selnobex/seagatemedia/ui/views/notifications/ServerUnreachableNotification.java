package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that the device does not answer.
 */
public class ServerUnreachableNotification extends UINotification {

    public ServerUnreachableNotification(a_2 notification) {
        super(R.string.notification_server_unreachable);
    }
}
