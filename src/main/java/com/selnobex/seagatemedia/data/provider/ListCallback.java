package com.selnobex.seagatemedia.data.provider;

import com.selnobex.seagatemedia.uicommon.ListState;
import com.selnobex.seagatemedia.uicommon.ScrollDirection;

/**
 * The screen side of a list provider.
 */
public interface ListCallback {

    /**
     * A load of the list began.
     */
    void onLoadStarted(ScrollDirection direction);

    /**
     * The list's items or state changed.
     */
    void onStateChanged(ListState state);
}
