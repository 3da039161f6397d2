package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that a firmware update is available.
 */
public class FwUpdateNotification extends UINotification {

    public FwUpdateNotification(a_2 notification) {
        super(R.string.notification_fw_update);
    }
}
