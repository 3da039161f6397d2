/*
 * Sort orders, each a field with a direction, plus DEFAULT, which leaves both field and direction
 * at their defaults.
 */
package com.selnobex.seagatemedia.uicommon.b;

/**
 * The orders a list can be sorted in.
 */
public enum SortType {
    TITLE_ASC,
    TITLE_DESC,
    TRACK_ASC,
    TRACK_DESC,
    DATE_ASC,
    DATE_DESC,
    SIZE_ASC,
    SIZE_DESC,
    EXTENSION_ASC,
    EXTENSION_DESC,
    DATETIME_ASC,
    DATETIME_DESC,
    DEFAULT
}
