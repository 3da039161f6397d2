/*
 * One static check on the current device in BusinessContext, which FirmwareChecks.isApiV2 also
 * relies on.
 */
package com.selnobex.seagatemedia.business.device;

import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.business.server.ServerInfo;
import com.selnobex.seagatemedia.util.ServiceLocator;

/**
 * What the connected device supports.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * @return true when the current device speaks an API older than version 2, which takes its
     *         edits as GET queries.
     */
    public static boolean isLegacyApi() {
        ServerInfo current = ServiceLocator.get(BusinessContext.class).currentServer;
        // No device counts as not legacy; a device reporting 1.5 is legacy, and one reporting 2.0
        // is not.
        return current != null && current.getApiVersion() < 2f;
    }
}
