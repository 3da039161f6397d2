/*
 * Holds what a HEAD request on a device file tells the app before a download starts. The public
 * fields are filled in after construction, so size, resumable and lastModified stay 0 or false
 * until that happens.
 */
package com.selnobex.seagatemedia.businesscommon;

import java.io.File;

/**
 * What the app learns of a file of the device before downloading it: the reply headers to a HEAD
 * of its path.
 */
public class DownloadSession {

    /** The file's path on the device, such as /files/Music/a.mp3. */
    public final File file;
    /** Bytes in the file, from Content-Length. */
    public long size;
    /** True when the device serves parts of the file (Accept-Ranges: bytes). */
    public boolean resumable;
    /** When the file last changed, in milliseconds, from Last-Modified; 0 when not told. */
    public long lastModified;

    public DownloadSession(File file) {
        this.file = file;
    }
}
