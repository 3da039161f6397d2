/*
 * Names the two action bar states a screen can ask for: none, or navigation.
 */
package com.selnobex.seagatemedia.ui.c;

/**
 * What a navigable screen needs from the action bar.
 */
public enum ActionBarMode {
    NONE,
    NAVIGATION
}
