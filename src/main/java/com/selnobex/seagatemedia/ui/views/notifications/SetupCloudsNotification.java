package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that cloud services can be set up.
 */
public class SetupCloudsNotification extends UINotification {

    public SetupCloudsNotification(a_2 notification) {
        super(R.string.notification_setup_clouds);
    }
}
