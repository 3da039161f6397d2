/*
 * The kinds of device files; fromName maps the device's name for a kind onto them.
 */
package com.selnobex.seagatemedia.businesscommon.model;

/**
 * The kind of a file, by the name the device gives it.
 */
public enum MediaType {
    MUSIC,
    VIDEO,
    PHOTO,
    DOCUMENT,
    PLAYLIST,
    FOLDER,
    OTHER;

    /**
     * @return the kind with that name, whatever its case, or OTHER for a name this app does not
     *         know.
     */
    public static MediaType fromName(String name) {
        for (MediaType type : values()) {
            // Case is ignored, so "music" and "Music" both give MUSIC; a null name matches nothing
            // and gives OTHER.
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return OTHER;
    }
}
