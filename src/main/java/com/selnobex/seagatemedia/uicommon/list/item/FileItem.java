/*
 * File item type that the file list providers produce for songs screens; it adds nothing and
 * passes all twelve constructor arguments, in order, to MusicSongItem. fileName and title are both
 * strings, so swapping them would still compile.
 */
package com.selnobex.seagatemedia.uicommon.list.item;

import com.selnobex.seagatemedia.uicommon.a.a.MusicSongItem;

/**
 * A file as the file list providers make it for the songs screens.
 */
public class FileItem extends MusicSongItem {

    public FileItem(String url, String fullUrl, CloudSyncType cloudSync, String thumbUrl,
            String fileName, String title, String artist, String album, String length, long size,
            String albumUrl, long creationTime) {
        super(url, fullUrl, cloudSync, thumbUrl, fileName, title, artist, album, length, size,
                albumUrl, creationTime);
    }
}
