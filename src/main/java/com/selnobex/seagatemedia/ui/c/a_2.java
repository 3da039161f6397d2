package com.selnobex.seagatemedia.ui.c;

/**
 * What a navigable screen needs from the action bar.
 */
public enum a_2 {
    NONE,
    NAVIGATION
}
