package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that the app asks to be rated.
 */
public class RateAppNotification extends UINotification {

    public RateAppNotification(a_2 notification) {
        super(R.string.notification_rate_app);
    }
}
