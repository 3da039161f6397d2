/*
 * Extends DownloadStore with a lookup of finished downloads by their local path; SMApplication
 * registers the one instance under both class names.
 */
package com.selnobex.seagatemedia.businesscommon.store;

import com.selnobex.seagatemedia.businesscommon.DownloadItem;
import com.selnobex.seagatemedia.data.store.DownloadStore;

/**
 * The download store under the name the business layer uses: one instance is registered under
 * both names. It adds the look-up of offline copies.
 */
public class DownloadFileStore extends DownloadStore {

    /**
     * @return the finished download whose file is at the absolute path, or null.
     */
    public synchronized DownloadItem findOfflineByLocalPath(String path) {
        // Reads the inherited offline map, keyed by absolute path, while holding this instance's
        // lock.
        return offline.get(path);
    }
}
