/*
 * Immutable snapshot a list provider publishes after each load: which way the list was scrolling,
 * whether it is complete, refreshing, failed or timed out, and how it is laid out. Every field is
 * final and set once by the constructor, so a screen can hold on to a state without it changing
 * later.
 */
package com.selnobex.seagatemedia.uicommon;

import com.selnobex.seagatemedia.uicommon.list.DisplayMode;

/**
 * What a list provider tells its screen after a load.
 */
public class ListState {

    public final ScrollDirection scrollDirection;
    /** True when every item of the list is loaded. */
    public final boolean lastPage;
    public final boolean loaded;
    public final boolean thumbnailsEnabled;
    public final boolean refreshing;
    public final boolean failed;
    public final boolean timedOut;
    /** The error that stopped the load, or null. */
    public final String errorMessage;
    public final DisplayMode displayMode;

    /**
     * Arguments are stored exactly as given, with no checks, so a null direction or display mode
     * passes straight through to the screen.
     */
    public ListState(ScrollDirection scrollDirection, boolean lastPage, boolean loaded,
            boolean thumbnailsEnabled, boolean refreshing, boolean failed, boolean timedOut,
            String errorMessage, DisplayMode displayMode) {
        this.scrollDirection = scrollDirection;
        this.lastPage = lastPage;
        this.loaded = loaded;
        this.thumbnailsEnabled = thumbnailsEnabled;
        this.refreshing = refreshing;
        this.failed = failed;
        this.timedOut = timedOut;
        this.errorMessage = errorMessage;
        this.displayMode = displayMode;
    }
}
