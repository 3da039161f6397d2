/*
 * Wraps a DownloadItem for a running download and decides whether a partial file on disk can be
 * continued.
 */
package com.selnobex.seagatemedia.businesscommon;

import java.io.File;

/**
 * A download as its task runs it.
 */
public class DownloadEntry {

    public final DownloadItem item;

    public DownloadEntry(DownloadItem item) {
        this.item = item;
    }

    /**
     * @return true when a part of the item is on disk to go on from: a file that is not empty and
     *         shorter than the item.
     */
    public boolean isResumable(DownloadItem item, File file) {
        // The check uses the item passed in, not the field: for a 1000-byte item, 400 bytes on
        // disk give true, while 0 or 1000 bytes give false.
        return file.length() > 0 && file.length() < item.getTotalSize();
    }
}
