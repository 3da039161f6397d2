/*
 * Keeps downloads in three maps guarded by the store's own lock. add puts an item into the url
 * index and the pending queue. update stores a finished item's file in the offline map and raises
 * one event per marked change. remove drops an item from all three maps, removeFromQueue only from
 * the queue, and invalidate only from the offline map. The event is dispatched after the lock is
 * released, so the dispatcher runs without this store's lock held.
 */
package com.selnobex.seagatemedia.data.store;

import com.selnobex.seagatemedia.businesscommon.DownloadItem;
import com.selnobex.seagatemedia.core.events.EventDispatcher;
import com.selnobex.seagatemedia.util.ServiceLocator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's downloads, kept in memory: each item by its url, the queue of the ones not done yet,
 * and the finished ones whose files are offline copies, by local path. A changed state is
 * announced through the {@link EventDispatcher}.
 */
public class DownloadStore {

    /**
     * Keyed by url. A second item with the same url replaces the first, and update then ignores
     * the replaced one because it compares identity, not equality.
     */
    private final Map<String, DownloadItem> items = new HashMap<String, DownloadItem>();
    /**
     * Insertion order is kept, so the queue reads in the order add was called. Adding an existing
     * url again keeps its old position.
     */
    private final Map<String, DownloadItem> queue = new LinkedHashMap<String, DownloadItem>();
    /** The offline copies by local path; read under this store's lock. */
    protected final Map<String, DownloadItem> offline = new HashMap<String, DownloadItem>();

    /**
     * Queues a new download.
     */
    public synchronized void add(DownloadItem item) {
        items.put(item.getUrl(), item);
        queue.put(item.getUrl(), item);
    }

    /**
     * Records the item's state; a finished item's file becomes an offline copy. A state marked
     * changed is announced once, as {@link EventDispatcher#DOWNLOADS_CHANGED}. An item the store
     * no longer holds is left alone.
     */
    public void update(DownloadItem item) {
        boolean announce;
        synchronized (this) {
            // An item that was removed, or replaced by a newer one for the same url, is stale and
            // must not create an offline entry or fire an event.
            if (items.get(item.getUrl()) != item) {
                return;
            }
            if (item.getState() == DownloadItem.State.FINISHED) {
                offline.put(item.getFilePath(), item);
            }
            // The flag is read and cleared under the lock, so two concurrent updates of the same
            // item announce the change only once.
            announce = item.isStateChanged();
            item.setStateChanged(false);
        }
        if (announce) {
            ServiceLocator.get(EventDispatcher.class).dispatch(EventDispatcher.DOWNLOADS_CHANGED);
        }
    }

    public synchronized void remove(DownloadItem item) {
        items.remove(item.getUrl());
        queue.remove(item.getUrl());
        // The offline map is keyed by path, not url, so the item's file path must still be the one
        // it was stored under.
        offline.remove(item.getFilePath());
    }

    public synchronized void removeFromQueue(DownloadItem item) {
        queue.remove(item.getUrl());
    }

    /**
     * The url's file can no longer be taken as whole: it stops being an offline copy until its
     * download finishes again.
     */
    public synchronized void invalidate(String url) {
        DownloadItem item = items.get(url);
        if (item != null) {
            offline.remove(item.getFilePath());
        }
    }
}
