/*
 * Drawer notification view for the Wi-Fi-on-standby notification; its constructor passes the
 * matching string resource up to UINotification.
 */
package com.selnobex.seagatemedia.ui.views.notifications;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

/**
 * Shows that the device's Wi-Fi is on standby.
 */
public class WifiOnStandbyNotification extends UINotification {

    public WifiOnStandbyNotification(AppNotification notification) {
        super(R.string.notification_wifi_on_standby);
    }
}
