/*
 * Sort directions; SearchRequest sends the constant's name as its order parameter.
 */
package com.selnobex.seagatemedia.data.network.request.params;

/**
 * The direction a list is sorted in; DEFAULT leaves it to the device.
 */
public enum SortDirection {
    ASC,
    DESC,
    DEFAULT
}
