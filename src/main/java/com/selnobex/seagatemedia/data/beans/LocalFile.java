/*
 * Wraps a File on the device as a ServerItem so local entries can be handled like server ones. The
 * constructor stores the absolute path as both URLs, picks a media type and caches the size once,
 * and getSize returns that cached value. A file two levels below the download root in one of the
 * five category folders takes its type from the folder name when the download store knows its
 * path. Every other file gets its type from FileTypeDetector.
 */
package com.selnobex.seagatemedia.data.beans;

import com.selnobex.seagatemedia.businesscommon.model.MediaType;
import com.selnobex.seagatemedia.businesscommon.store.DownloadFileStore;
import com.selnobex.seagatemedia.data.beans.json.ServerItem;
import com.selnobex.seagatemedia.util.FileTypeDetector;
import com.selnobex.seagatemedia.util.ServiceLocator;
import com.selnobex.seagatemedia.util.StringUtils;
import com.selnobex.seagatemedia.uicommon.model.DownloadFolder;

import java.io.File;

public class LocalFile extends ServerItem {
    private File file;
    private MediaType type;
    private long fileSize;
    private boolean isSDCardRootFolder;
    private boolean isInternalRootFolder;

    public LocalFile(final File file) {
        this.file = file;
        this.setUrl(file.getAbsolutePath());
        this.setFullPathUrl(file.getAbsolutePath());

        // Stays null when the file has fewer than two ancestors, and such a file goes to plain
        // detection below.
        String grandparentName = null;
        if(file.getParentFile() != null
                && file.getParentFile().getParentFile() != null) {
            grandparentName = file.getParentFile().getParentFile().getName();
        }

        if(!file.isDirectory() && grandparentName != null
                && grandparentName.equals(DownloadFolder.DOWNLOAD_ROOT.getName())) {
            String parentName = file.getParentFile().getName();
            if (parentName.equals(DownloadFolder.FOLDER_VIDEOS.getName())
                    || parentName.equals(DownloadFolder.FOLDER_PHOTOS.getName())
                    || parentName.equals(DownloadFolder.FOLDER_MUSIC.getName())
                    || parentName.equals(DownloadFolder.FOLDER_DOCUMENTS.getName())
                    || parentName.equals(DownloadFolder.FOLDER_OTHER.getName())) {

                // A store entry for this path lets the category folder name decide the media type
                // instead of the detector.
                if (ServiceLocator.get(DownloadFileStore.class).findOfflineByLocalPath(this.file.getAbsolutePath()) != null) {
                    this.type = StringUtils.mediaTypeOf(DownloadFolder.fromName(parentName));
                } else {
                    this.type = FileTypeDetector.detect(file);
                }
            } else {
                this.type = FileTypeDetector.detect(file);
            }
        } else if(!file.isDirectory()) {
            this.type = FileTypeDetector.detect(file);
        }

        // Folder size is fixed at 0 rather than summed.
        if (file.isDirectory()) {
            fileSize = 0;
        } else {
            fileSize = file.length();
        }
    }

    @Override
    public long getSize() {
        return fileSize;
    }

    @SuppressWarnings("unused")
    private long folderSize(File folder) {
        long size = 0;
        File[] list = folder.listFiles();
        if (list != null) {
            for (File f : list) {
                if (f.isFile()) {
                    size += f.length();
                } else {
                    size += folderSize(f);
                }
            }
        }
        return size;
    }

    public File getFile() {
        return this.file;
    }

    public MediaType getType() {
        return this.type;
    }

    public void setType(final MediaType type) {
        this.type = type;
    }

    public boolean isSDCardRootFolder() {
        return isSDCardRootFolder;
    }

    public void setIsSDCardRootFolder(boolean isSDCardRootFolder) {
        this.isSDCardRootFolder = isSDCardRootFolder;
    }

    public boolean isInternalRootFolder() {
        return isInternalRootFolder;
    }

    public void setIsInternalRootFolder(boolean isInternalRootFolder) {
        this.isInternalRootFolder = isInternalRootFolder;
    }
}
