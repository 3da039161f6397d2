/*
 * Answers feature questions about the current device by reading BusinessContext through
 * ServiceLocator. isAtLeast compares the device's firmware string with "LINE major" generation
 * constants. It needs the line names to match and the device's major version to reach the
 * generation's. isApiV2 builds on DeviceInfo.isLegacyApi. Both answer false when no device is
 * connected.
 */
package com.selnobex.seagatemedia.business.a;

import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.business.device.DeviceInfo;
import com.selnobex.seagatemedia.business.server.ServerInfo;
import com.selnobex.seagatemedia.util.ServiceLocator;

/**
 * Checks of what the connected device's firmware offers.
 */
public final class FirmwareChecks {

    private FirmwareChecks() {
    }

    /**
     * @param generations firmware generations, such as {@link FirmwareGenerations#LACIE_FUEL_GENERATION_FW}
     * @return true when the device's firmware ("LINE major.minor") is of the line of one of the
     *         generations, in that generation or a later one.
     */
    public static boolean isAtLeast(String... generations) {
        ServerInfo server = ServiceLocator.get(BusinessContext.class).currentServer;
        if (server == null || server.getFirmware() == null) {
            return false;
        }
        String[] firmware = server.getFirmware().split(" ");
        // The version is the last space-separated word, and only the part before its first dot
        // counts: for "PHOENIX 4.1" the major is 4.
        int major = Integer.parseInt(firmware[firmware.length - 1].split("\\.")[0]);
        for (String generation : generations) {
            String[] parts = generation.split(" ");
            // With that device, "PHOENIX 1" matches since 4 >= 1, while "FUEL 1" does not, because
            // equals compares line names exactly, case included.
            if (parts[0].equals(firmware[0]) && major >= Integer.parseInt(parts[1])) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true when the device edits playlists through its API, version 2 and later.
     */
    public static boolean isApiV2() {
        // The null check keeps "no device" apart from isLegacyApi's own false, which would
        // otherwise read as version 2.
        return ServiceLocator.get(BusinessContext.class).currentServer != null && !DeviceInfo.isLegacyApi();
    }
}
