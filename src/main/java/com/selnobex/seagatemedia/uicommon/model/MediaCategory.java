/*
 * Search categories: everything, or one of four media kinds.
 */
package com.selnobex.seagatemedia.uicommon.model;

/**
 * The categories a folder search can be narrowed to.
 */
public enum MediaCategory {
    ALL,
    VIDEOS,
    PHOTOS,
    MUSIC,
    DOCUMENTS
}
