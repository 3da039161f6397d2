/*
 * Maps each filterable kind of media to the number the device uses for it; getCode gives that
 * number, for example 3 for PHOTO.
 */
package com.selnobex.seagatemedia.data.api.request.types;

/**
 * The kind of items a filtered request returns, with the code the device knows it by.
 */
public enum FilterType {
    VIDEO(2),
    PHOTO(3),
    MUSIC(4),
    DOCUMENT(5);

    private final int code;

    FilterType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
