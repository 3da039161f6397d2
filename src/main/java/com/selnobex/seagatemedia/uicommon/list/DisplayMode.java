/*
 * Layout a list reports in its ListState: rows or a grid.
 */
package com.selnobex.seagatemedia.uicommon.list;

/**
 * How a list presents its items.
 */
public enum DisplayMode {
    LIST,
    GRID
}
