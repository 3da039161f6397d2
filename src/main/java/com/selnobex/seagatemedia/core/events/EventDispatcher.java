/*
 * Delivers integer event codes to every registered listener, synchronously, on the caller's
 * thread. Transfer code dispatches the download events and BaseRequest dispatches the device
 * event. AppNotifications, added when the app starts, turns the events into notifications.
 */
package com.selnobex.seagatemedia.core.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the app's listeners what happened, by event number. Listeners hear an event on the thread
 * that dispatches it, often a transfer's thread: a screen moves to its own thread.
 */
public class EventDispatcher {

    /** A download gave up after its retries and waits paused. */
    public static final int DOWNLOAD_STOPPED = 59;
    /** The downloads changed: one finished, was removed or changed its state. */
    public static final int DOWNLOADS_CHANGED = 60;
    /** A device call failed on the network after its retries: the device does not answer. */
    public static final int DEVICE_UNREACHABLE = 61;

    /**
     * Hears the events of the app.
     */
    public interface EventListener {
        void onEvent(int event);
    }

    /**
     * Copy-on-write, so a listener can be added while another thread is dispatching; each dispatch
     * walks the snapshot taken when it began.
     */
    private final List<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Listeners run in the order they were added, and an exception from one reaches the caller and
     * skips the rest.
     */
    public void dispatch(int event) {
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
