package com.selnobex.seagatemedia.e;

import com.selnobex.seagatemedia.business.a.a_2;

/**
 * Whether the device keeps the track numbers of songs, so that they can be sorted by them.
 */
public final class h {

    private h() {
    }

    /**
     * @return true when the device's API, version 2 and later, sorts by track number.
     */
    public static boolean a() {
        return a_2.h();
    }
}
