package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that transfers wait for leave to use mobile data.
 */
public class MobileTransfersPermissionNotification extends UINotification {

    public MobileTransfersPermissionNotification(a_2 notification) {
        super(R.string.notification_mobile_transfers);
    }
}
