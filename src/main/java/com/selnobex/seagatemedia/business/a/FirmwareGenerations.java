/*
 * Constants in the "LINE major" form that FirmwareChecks.isAtLeast expects; a device passes one
 * when its firmware line matches and its major version is at least the number.
 */
package com.selnobex.seagatemedia.business.a;

/**
 * Firmware generations, each as its product line and the first major version of the generation.
 */
public final class FirmwareGenerations {

    public static final String LACIE_FUEL_GENERATION_FW = "FUEL 1";
    public static final String PHOENIX_FIRST_GENERATION_FW = "PHOENIX 1";
    public static final String PHOENIX_FORTH_GENERATION_FW = "PHOENIX 4";

    private FirmwareGenerations() {
    }
}
