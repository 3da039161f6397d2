/*
 * Actions that can apply to the items currently selected in a list.
 */
package com.selnobex.seagatemedia.uicommon.b;

/**
 * The actions a list screen offers on its selected items.
 */
public enum ActionModeOption {
    PLAY,
    DOWNLOAD,
    DELETE,
    ADD_TO_PLAYLIST,
    SHARE_URLS,
    RENAME,
    SAVE,
    CANCEL
}
