/*
 * Drives a BaseListProvider through one task at a time. setScrollDirection starts a load,
 * isCurrent accepts only the answer of that task, and onResponseReceived appends the parsed group,
 * counts it and publishes the state. The items list is guarded by lock, and the task handlers run
 * synchronized on the provider. With auto load on, every answer is saved to KernelCache and
 * setQuery restores it.
 */
package com.selnobex.seagatemedia.data.provider.list;

import com.selnobex.cache.kernel.KernelCache;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.beans.json.ServerItem;
import com.selnobex.seagatemedia.data.request.RequestTask;
import com.selnobex.seagatemedia.uicommon.ListState;
import com.selnobex.seagatemedia.uicommon.ScrollDirection;
import com.selnobex.seagatemedia.uicommon.list.item.ListItem;
import com.selnobex.seagatemedia.util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * A list loaded from the device group by group: each forward scroll asks for the next group
 * until the list holds every item the device counts. The loaded items are cached by query.
 */
@SuppressWarnings("unchecked")
public class PagedListProvider<D extends ListItem, S extends ServerItem> extends BaseListProvider<D, S> {

    private final int groupSize;
    /**
     * Groups received so far; this is also the index of the next group to ask for.
     */
    private int loadedGroups;
    /**
     * -1 means no answer has arrived yet, so the total is unknown and isComplete stays false.
     */
    private int totalItems = -1;
    /**
     * failed and timedOut describe only the last load; each new load clears them.
     */
    private boolean failed;
    private boolean timedOut;
    /** Names the list's loads in the timing hits when its data provider's class has no name. */
    private String name;

    /**
     * @param groupSize the number of items asked for at a time
     */
    public PagedListProvider(int groupSize) {
        this.groupSize = groupSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the name of the list's loads in the timing hits: the class of its data provider, or
     *         the name the list was given when that class is anonymous.
     */
    private String getRequestName() {
        String simpleName = dataProvider.getClass().getSimpleName();
        // An anonymous class has an empty simple name, so the given name is used instead; it is
        // null if setName was never called.
        return simpleName.isEmpty() ? name : simpleName;
    }

    @Override
    public RequestParams getQuery() {
        return query;
    }

    /**
     * Replaces the query: the list starts again, from the cache when it holds this query.
     */
    public void setQuery(RequestParams query) {
        this.query = query;
        // Items and counters are cleared first, so without auto load the list stays empty until
        // the next forward scroll.
        clearItems();
        if (isAutoLoadEnabled()) {
            loadFromCache();
        }
    }

    /**
     * A forward scroll loads the next group, unless one is loading or every item is there.
     */
    @Override
    public synchronized void setScrollDirection(ScrollDirection scrollDirection) {
        // Stored before the guard, so publishState reports the latest direction even when no load
        // starts.
        this.scrollDirection = scrollDirection;
        // Only one task runs at a time: a scroll during a load, or after the last item, does
        // nothing.
        if (scrollDirection != ScrollDirection.Forward || currentTask != null || isComplete()) {
            return;
        }
        if (listCallback != null) {
            listCallback.onLoadStarted(scrollDirection);
        }
        failed = false;
        timedOut = false;
        // With paging, the next group index is loadedGroups; without it, index 0 and size 0 ask
        // for everything at once. For example, with groupSize 20 and two answers in, it asks for
        // group 2.
        currentTask = isPagingEnabled() ? dataProvider.createTask(query, loadedGroups, groupSize)
                : dataProvider.createTask(query, 0, 0);
        if (currentTask instanceof RequestTask) {
            ((RequestTask) currentTask).setForeground(listCallback != null);
        }
        currentTask.addListener(this);
        recordRequestStart("Request Timing", getRequestName(), null);
        // The listener and timing are set before the start, so they are in place before the task
        // can answer.
        currentTask.executeTaskAsync();
    }

    private boolean isComplete() {
        // Complete once a total is known and either every item is here or paging is off, since
        // then one answer held the whole list. For example, with a total of 45 and groups of 20,
        // 20 and 40 items are not complete, but 45 is.
        return totalItems >= 0 && (items.size() >= totalItems || !isPagingEnabled());
    }

    private void stopLoading() {
        if (currentTask != null) {
            // Unhooks before stopping, so a late answer of the stopped task reaches nobody.
            currentTask.removeListener(this);
            currentTask.stop();
            currentTask = null;
        }
    }

    @Override
    public synchronized void reset() {
        stopLoading();
        clearItems();
    }

    @Override
    public void clearItems() {
        synchronized (lock) {
            items.clear();
        }
        // Back to the start: the next load asks for group 0, and the total is unknown again.
        loadedGroups = 0;
        totalItems = -1;
    }

    @Override
    public List<D> getItems() {
        return items;
    }

    @Override
    public int getTotalCount() {
        // Reports 0 in place of the -1 of an unknown total.
        return Math.max(totalItems, 0);
    }

    /**
     * Loads the list again from its first group.
     */
    @Override
    public void refresh() {
        // reset stops any running task first; otherwise the forward scroll would be ignored while
        // that task runs.
        reset();
        setScrollDirection(ScrollDirection.Forward);
    }

    @Override
    public void reload() {
        // Clears the pending-reload flag, then starts over from group 0.
        needsReload = false;
        refresh();
    }

    @Override
    public void publishState() {
        if (listCallback != null) {
            // Rebuilt from the current fields each time; the third argument says whether a total
            // is known yet.
            listCallback.onStateChanged(new ListState(scrollDirection, isComplete(), totalItems >= 0,
                    isThumbnailsEnabled(), refreshing, failed, timedOut, null, displayMode));
        }
    }

    @Override
    protected void loadFromCache() {
        CacheEntry cached = (CacheEntry) ServiceLocator.get(KernelCache.class).get(getCacheKey());
        // On a miss nothing is restored, and the list stays empty.
        if (cached != null) {
            synchronized (lock) {
                items.clear();
                items.addAll((List<D>) cached.items);
            }
            totalItems = cached.totalItems;
            // Restoring loadedGroups lets the next forward scroll continue after the cached groups
            // instead of starting again.
            loadedGroups = cached.loadedGroups;
        }
    }

    private String getCacheKey() {
        // The query text plus the data provider's class name; the query must be set before this is
        // called.
        return query.toString() + dataProvider.toString();
    }

    @Override
    public synchronized void onResponseReceived(int requestId, BaseResponse<S> response) {
        if (!isCurrent(requestId)) {
            return;
        }
        List<D> parsed = new ArrayList<D>();
        // The last item already listed, so packItem continues sections across group boundaries.
        D previous = items.isEmpty() ? null : items.get(items.size() - 1);
        for (S source : response.getItems()) {
            // Parsing happens outside lock and only the append below holds it, so readers see a
            // whole group or none of it.
            D item = (D) (isUseSimpleParser() ? dataProvider.parseItemSimple(source)
                    : dataProvider.parseItem(source));
            item.setRefreshing(refreshing);
            dataProvider.packItem(item, previous);
            parsed.add(item);
            previous = item;
        }
        synchronized (lock) {
            items.addAll(parsed);
        }
        // The device's total replaces the old one on every answer.
        totalItems = response.getTotalCount();
        loadedGroups++;
        if (isAutoLoadEnabled()) {
            // Saves a copy of all items, so later appends do not change the cached entry.
            ServiceLocator.get(KernelCache.class).put(getCacheKey(),
                    new CacheEntry(new ArrayList<ListItem>(items), totalItems, loadedGroups));
        }
        publishState();
    }

    @Override
    public synchronized void error(int requestId, BaseResponse<S> response) {
        if (isCurrent(requestId)) {
            // Items already loaded are kept. Because loadedGroups is unchanged and the task is
            // cleared, the next forward scroll retries the same group.
            failed = true;
            publishState();
        }
    }

    @Override
    public synchronized void timeout(int requestId, BaseResponse<S> response) {
        if (isCurrent(requestId)) {
            timedOut = true;
            publishState();
        }
    }

    /**
     * Takes the answer of the loading task out of its way; an answer of an older task is dropped.
     */
    private boolean isCurrent(int requestId) {
        // Matches by request id, so an answer from a task that reset or refresh replaced is
        // ignored.
        if (currentTask == null || currentTask.getRequestId() != requestId) {
            return false;
        }
        currentTask.removeListener(this);
        // Cleared here so the next forward scroll can start a new load.
        currentTask = null;
        recordRequestEnd("Request Timing", getRequestName(), null);
        return true;
    }

    /**
     * The loaded part of a list.
     */
    private static class CacheEntry {
        /**
         * Stored as given; onResponseReceived passes in its own copy.
         */
        final List<ListItem> items;
        final int totalItems;
        final int loadedGroups;

        CacheEntry(List<ListItem> items, int totalItems, int loadedGroups) {
            this.items = items;
            this.totalItems = totalItems;
            this.loadedGroups = loadedGroups;
        }
    }
}
