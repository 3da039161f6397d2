/*
 * Names the kinds of files that requests can ask for, with OTHER for the rest.
 */
package com.selnobex.seagatemedia.data.api.request.types;

/**
 * The kinds of files the device keeps, as its requests name them.
 */
public enum RequestType {
    MUSIC,
    VIDEO,
    PHOTO,
    DOCUMENT,
    OTHER
}
