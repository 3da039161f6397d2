/*
 * Chooses where downloaded files land on shared storage. getDownloadFolder maps a MediaType to the
 * DownloadFolder of that media type, then builds the public Downloads directory, the download
 * root, and the category folder, and creates them.
 */
package com.selnobex.seagatemedia.businesscommon;

import android.os.Environment;

import com.selnobex.seagatemedia.businesscommon.model.MediaType;
import com.selnobex.seagatemedia.uicommon.model.DownloadFolder;
import com.selnobex.seagatemedia.util.StringUtils;

import java.io.File;

/**
 * The phone's storage the downloads go to: the download root in the public Downloads folder, with
 * one category folder for each kind of file.
 */
public final class StorageHelper {

    private StorageHelper() {
    }

    /**
     * @return true when the shared storage is there to be written.
     */
    public static boolean isStorageAvailable() {
        // Only a mounted, writable state counts; read-only or removed storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return the category folder, made if missing, where files of the type are downloaded; kinds
     *         without a folder of their own go to the other folder.
     */
    public static File getDownloadFolder(MediaType type) {
        // The fallback for a type that no category folder claims.
        DownloadFolder folder = DownloadFolder.FOLDER_OTHER;
        for (DownloadFolder candidate : DownloadFolder.values()) {
            // The root is skipped because it is the parent of all categories, and the first
            // matching folder wins.
            if (candidate != DownloadFolder.DOWNLOAD_ROOT && StringUtils.mediaTypeOf(candidate) == type) {
                folder = candidate;
                break;
            }
        }
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                DownloadFolder.DOWNLOAD_ROOT.getName());
        File downloads = new File(root, folder.getName());
        // mkdirs also makes the root; an existing folder is left as it is, and the result is not
        // checked.
        downloads.mkdirs();
        return downloads;
    }
}
