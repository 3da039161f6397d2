package com.selnobex.seagatemedia.uicommon;

import android.content.Context;
import android.content.res.Configuration;

/**
 * What a screen needs to know of the phone it runs on.
 */
public class a_2 {

    /**
     * The orientation of the screen.
     */
    public enum a_3 {
        PORTRAIT,
        LANDSCAPE
    }

    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    /**
     * @return the current orientation of the screen.
     */
    public a_3 a() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? a_3.LANDSCAPE : a_3.PORTRAIT;
    }
}
