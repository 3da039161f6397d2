/*
 * Two-value direction of a list's last scroll, carried in each ListState.
 */
package com.selnobex.seagatemedia.uicommon;

/**
 * The way a list was last scrolled.
 */
public enum ScrollDirection {
    Forward,
    Backward
}
