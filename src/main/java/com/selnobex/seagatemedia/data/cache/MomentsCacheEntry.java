/*
 * Holds the state of a moments list at one point: its items, the total counts, the group index
 * reached and the page token, all fixed at construction.
 */
package com.selnobex.seagatemedia.data.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A snapshot of a moments list: its items, the groups of dates and how far the paging went.
 */
public class MomentsCacheEntry<D, S> {

    private final List<D> items;
    private final int totalCount;
    private final int totalGroups;
    private final int currentGroupIndex;
    private final String pageToken;
    private final Map<Integer, List<S>> groups;

    public MomentsCacheEntry(List<D> items, int totalCount, int totalGroups, int currentGroupIndex,
            String pageToken, Map<Integer, List<S>> groups) {
        // Copies the list, so later changes to the caller's list do not reach the entry; the items
        // themselves are shared.
        this.items = new ArrayList<D>(items);
        this.totalCount = totalCount;
        this.totalGroups = totalGroups;
        this.currentGroupIndex = currentGroupIndex;
        this.pageToken = pageToken;
        // Shallow copy: the map is new, but each group's List is still the caller's, so changing
        // one of those lists changes the entry.
        this.groups = new HashMap<Integer, List<S>>(groups);
    }

    /**
     * Returns the entry's own list, not a copy, so a caller that changes it changes the entry.
     */
    public List<D> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalGroups() {
        return totalGroups;
    }

    public int getCurrentGroupIndex() {
        return currentGroupIndex;
    }

    public String getPageToken() {
        return pageToken;
    }

    public Map<Integer, List<S>> getGroups() {
        return groups;
    }
}
