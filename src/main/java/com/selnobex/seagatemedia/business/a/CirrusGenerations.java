/*
 * Holds one firmware generation in the "LINE major" form that FirmwareChecks.isAtLeast splits on
 * its space.
 */
package com.selnobex.seagatemedia.business.a;

/**
 * Firmware generations of the Cirrus line, as in {@link FirmwareGenerations}.
 */
public final class CirrusGenerations {

    public static final String CIRRUS_SECOND_GENERATION_FW = "CIRRUS 2";

    private CirrusGenerations() {
    }
}
