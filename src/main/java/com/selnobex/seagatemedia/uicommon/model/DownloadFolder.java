/*
 * Names the download root and its category folders by their on-disk names, with a reverse lookup
 * from a name back to its constant.
 */
package com.selnobex.seagatemedia.uicommon.model;

/**
 * The folders downloads go to: the download root and its category folders, by their names on
 * disk.
 */
public enum DownloadFolder {
    DOWNLOAD_ROOT("MediaDrive"),
    FOLDER_VIDEOS("Videos"),
    FOLDER_PHOTOS("Photos"),
    FOLDER_MUSIC("Music"),
    FOLDER_DOCUMENTS("Documents"),
    FOLDER_OTHER("Other");

    private final String name;

    DownloadFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the folder with that name on disk, or null for a name that is no download folder.
     */
    public static DownloadFolder fromName(String name) {
        // Linear, case-sensitive scan: "Music" gives FOLDER_MUSIC, while "music" or null gives
        // null, because equals is called on the constant's own name.
        for (DownloadFolder folder : values()) {
            if (folder.name.equals(name)) {
                return folder;
            }
        }
        return null;
    }
}
