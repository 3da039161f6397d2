/*
 * Reads the phone's current screen orientation from the context's resources and maps Android's
 * configuration value onto a two-value enum.
 */
package com.selnobex.seagatemedia.uicommon;

import android.content.Context;
import android.content.res.Configuration;

/**
 * What a screen needs to know of the phone it runs on.
 */
public class ScreenInfo {

    /**
     * The orientation of the screen.
     */
    public enum Orientation {
        PORTRAIT,
        LANDSCAPE
    }

    private final Context context;

    public ScreenInfo(Context context) {
        this.context = context;
    }

    /**
     * @return the current orientation of the screen.
     */
    public Orientation getOrientation() {
        // The configuration is read on every call, so the result follows rotations; any value
        // other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }
}
