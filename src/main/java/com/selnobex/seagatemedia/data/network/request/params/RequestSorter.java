/*
 * Immutable pair of sort direction and field; getOrder and getOrderBy are the names SearchRequest
 * reads them by.
 */
package com.selnobex.seagatemedia.data.network.request.params;

/**
 * How a list request sorts: a direction and a field.
 */
public class RequestSorter {

    private final SortDirection direction;
    private final SortField field;

    public RequestSorter(SortDirection direction, SortField field) {
        this.direction = direction;
        this.field = field;
    }

    public SortDirection getDirection() {
        return direction;
    }

    public SortDirection getOrder() {
        return getDirection();
    }

    public SortField getOrderBy() {
        return field;
    }

    @Override
    public String toString() {
        // Field comes first: DATE with DESC gives "DATE DESC".
        return field + " " + direction;
    }
}
