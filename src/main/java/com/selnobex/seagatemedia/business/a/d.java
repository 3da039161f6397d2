package com.selnobex.seagatemedia.business.a;

/**
 * Firmware generations of the Cirrus line, as in {@link e}.
 */
public final class d {

    public static final String CIRRUS_SECOND_GENERATION_FW = "CIRRUS 2";

    private d() {
    }
}
