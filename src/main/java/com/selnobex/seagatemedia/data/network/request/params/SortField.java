/*
 * Sort fields; SearchRequest sends the chosen constant's name as its orderby parameter.
 */
package com.selnobex.seagatemedia.data.network.request.params;

/**
 * The field a list is sorted by; DEFAULT leaves it to the device.
 */
public enum SortField {
    ALPHA,
    TRACKNO,
    DATE,
    SIZE,
    EXT,
    DATETIME,
    DEFAULT
}
