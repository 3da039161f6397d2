/*
 * Plain holder of a list request's criteria in public, mutable fields. startWith is set separately
 * from the constructor.
 */
package com.selnobex.seagatemedia.data.network.request.params;

import com.selnobex.seagatemedia.data.api.request.types.RequestType;

/**
 * What a list request asks for: a type of item, a name, a folder (url or id) and, where the
 * caller knows it, the number of items. Any of them may be null.
 */
public class RequestFilter {

    public RequestType type;
    public String name;
    public String url;
    public String dirId;
    /**
     * Kept as text, not as a number.
     */
    public String itemCount;
    /** The first letter of the names to list, or null for all of them. */
    public String startWith;

    public RequestFilter(RequestType type, String name, String url, String dirId, String itemCount) {
        this.type = type;
        this.name = name;
        this.url = url;
        this.dirId = dirId;
        this.itemCount = itemCount;
    }

    @Override
    public String toString() {
        // Null fields print as "null": with only name "a" set, the result is
        // "null|a|null|null|null|null".
        return type + "|" + name + "|" + url + "|" + dirId + "|" + itemCount + "|" + startWith;
    }
}
