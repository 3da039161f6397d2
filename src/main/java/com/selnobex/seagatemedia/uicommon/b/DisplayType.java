/*
 * Two layouts for a list screen's items: rows or a grid.
 */
package com.selnobex.seagatemedia.uicommon.b;

/**
 * How a list screen lays out its items.
 */
public enum DisplayType {
    LIST,
    GRID
}
