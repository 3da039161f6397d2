/*
 * Says whether songs can be sorted by track number, from the firmware check of the device's API
 * version. The class holds no state and cannot be instantiated.
 */
package com.selnobex.seagatemedia.e;

import com.selnobex.seagatemedia.business.a.FirmwareChecks;

/**
 * Whether the device keeps the track numbers of songs, so that they can be sorted by them.
 */
public final class TrackSorting {

    private TrackSorting() {
    }

    /**
     * @return true when the device's API, version 2 and later, sorts by track number.
     */
    public static boolean isSupported() {
        return FirmwareChecks.isApiV2();
    }
}
