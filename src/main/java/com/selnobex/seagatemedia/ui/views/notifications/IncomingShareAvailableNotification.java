package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that files were shared with the user.
 */
public class IncomingShareAvailableNotification extends UINotification {

    public IncomingShareAvailableNotification(a_2 notification) {
        super(R.string.notification_incoming_share);
    }
}
