package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.a_2;

/**
 * Shows that the device's web board can be opened.
 */
public class OpenWebBoardNotification extends UINotification {

    public OpenWebBoardNotification(a_2 notification) {
        super(R.string.notification_web_board);
    }
}
