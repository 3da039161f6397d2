/*
 * Lists the single-value requests; the only one is the moments dates check value.
 */
package com.selnobex.seagatemedia.data.network.request.params;

/**
 * A request that asks the device for one value rather than a list.
 */
public enum RequestAction {
    MOMENTS_DATES_CHECK_VALUE
}
