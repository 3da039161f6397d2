/*
 * Which cloud service, if any, holds a copy of a song item.
 */
package com.selnobex.seagatemedia.uicommon.list.item;

/**
 * The cloud service that keeps a copy of an item, if any.
 */
public enum CloudSyncType {
    NONE,
    DROPBOX,
    GOOGLE_DRIVE
}
