/*
 * Keeps the app's visible notifications, newest first and one per type, and pushes each change to
 * the screens. Events arrive through onEvent on whatever thread dispatched them and become post
 * calls. The user's tap comes back through dismiss. Every method that changes or reads the list
 * holds this object's lock, and show hands the screens a copy.
 */
package com.selnobex.seagatemedia.core.notifications;

import com.selnobex.seagatemedia.core.events.EventDispatcher;
import com.selnobex.seagatemedia.ui.fragments.BaseFragment;
import com.selnobex.seagatemedia.uicommon.a.AppNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's current notifications, newest first, one of each type. The app's events post them: the
 * download events post DOWNLOADS, a device call that finds no device posts SERVER_UNREACHABLE. A
 * notification stays until the user taps it. Each change goes to the screens on display.
 */
public class AppNotifications implements EventDispatcher.EventListener {

    /**
     * A plain list that is guarded by the synchronized methods, never by the list itself.
     */
    private final List<AppNotification> notifications = new ArrayList<AppNotification>();

    @Override
    public void onEvent(int event) {
        switch (event) {
            case EventDispatcher.DOWNLOAD_STOPPED:
            case EventDispatcher.DOWNLOADS_CHANGED:
                post(AppNotification.Type.DOWNLOADS);
                break;
            case EventDispatcher.DEVICE_UNREACHABLE:
                post(AppNotification.Type.SERVER_UNREACHABLE);
                break;
        }
    }

    /**
     * Puts a notification of the type first; one of the type already there moves there.
     */
    public synchronized void post(AppNotification.Type type) {
        AppNotification notification = new AppNotification(type);
        // indexOf and remove find an earlier notification only through AppNotification's equals.
        // When the type is already first, nothing changes and the screens are not told again.
        if (notifications.indexOf(notification) == 0) {
            return;
        }
        notifications.remove(notification);
        // With [SERVER_UNREACHABLE, DOWNLOADS], posting DOWNLOADS gives [DOWNLOADS,
        // SERVER_UNREACHABLE].
        notifications.add(0, notification);
        show();
    }

    /**
     * Drops the notification, once the user has tapped it.
     */
    public synchronized void dismiss(AppNotification notification) {
        // A notification already gone leaves the screens untouched.
        if (notifications.remove(notification)) {
            show();
        }
    }

    /**
     * Hands a copy of the current notifications to the screens on display.
     */
    public synchronized void show() {
        // The copy keeps the screens from seeing later changes or touching the guarded list; it
        // runs under the lock, on the caller's thread.
        BaseFragment.showNotifications(new ArrayList<AppNotification>(notifications));
    }
}
