/*
 * Identifies an app notification by its Type alone. equals and hashCode both use only the type, so
 * sets and maps of notifications hold at most one entry per kind.
 */
package com.selnobex.seagatemedia.uicommon.a;

/**
 * A notification of the app, such as downloads that changed or a device that does not answer. Two
 * notifications of one type are the same notification.
 */
public class AppNotification {

    /**
     * The kinds of notification; the drawer has a view for each.
     */
    public enum Type {
        NETWORK_CONNECTION_LOST,
        REMOTE_SHARE_FILES_READY,
        SERVER_UNREACHABLE,
        SERVER_ZOMBIE,
        BATTERY_LOW,
        BUILDING_MEDIA_LIBRARY,
        TELEMETRY,
        PASS_THROUGH,
        DEVICE_SECURITY,
        RATE_APP,
        NOW_PLAYING,
        CONNECT_TO_INTERNET,
        SETUP_CLOUDS,
        SETUP_REMOTE_ACCESS,
        SERVER_LOW_DISK_SPACE,
        SERVER_DISK_FULL,
        FEATURES_TOUR,
        FW_UPDATE_AVAILABLE,
        FW_UPDATE_READY,
        DOWNLOADS,
        UPLOADS,
        AUTO_UPLOADS,
        FILE_OPERATIONS,
        SDCARD_AVAILABLE,
        FILE_BROWSER,
        GETTING_STARTED_AUTO_UPLOAD,
        MOBILE_TRANSFERS_PERMISSION,
        INCOMING_SHARE_AVAILABLE,
        WIFI_ON_STANDBY,
        WEB_BOARD
    }

    private final Type type;

    public AppNotification(Type type) {
        this.type = type;
    }

    /**
     * @return the type of the notification.
     */
    public Type getType() {
        return type;
    }

    /**
     * Any two instances of one type are equal: two new AppNotification(Type.DOWNLOADS) objects are
     * equal, so adding the second to a set leaves one entry. Null or another class gives false.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof AppNotification && ((AppNotification) other).type == type;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, because equal notifications share a type and therefore share a hash.
        return type.hashCode();
    }
}
