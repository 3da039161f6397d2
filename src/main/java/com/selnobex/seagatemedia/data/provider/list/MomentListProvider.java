package com.selnobex.seagatemedia.data.provider.list;

import android.text.TextUtils;

import com.selnobex.cache.kernel.KernelCache;
import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.config.AppConfig;
import com.selnobex.seagatemedia.data.beans.json.ServerFile;
import com.selnobex.seagatemedia.data.beans.json.ServerItem;
import com.selnobex.seagatemedia.data.beans.json.ServerMomentDateItem;
import com.selnobex.seagatemedia.data.beans.json.ServerMomentDateSummary;
import com.selnobex.seagatemedia.data.cache.MomentsCacheEntry;
import com.selnobex.seagatemedia.data.network.RequestError;
import com.selnobex.seagatemedia.data.request.GetMomentsSummaryRequest;
import com.selnobex.seagatemedia.data.network.request.MomentsCheckRequest;
import com.selnobex.seagatemedia.data.network.request.MomentsDatesRequest;
import com.selnobex.seagatemedia.data.network.request.params.RequestAction;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.network.response.MomentItemsResponse;
import com.selnobex.seagatemedia.data.network.response.MomentsCheckResponse;
import com.selnobex.seagatemedia.data.network.response.MomentsDatesResponse;
import com.selnobex.seagatemedia.data.task.Task;
import com.selnobex.seagatemedia.uicommon.ListState;
import com.selnobex.seagatemedia.uicommon.ScrollDirection;
import com.selnobex.seagatemedia.uicommon.list.item.ListItem;
import com.selnobex.seagatemedia.util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows moments in groups of dates. A check value decides whether the date summary must be fetched
 * again. The dates are split into groups of groupSize, and each setScrollDirection call requests
 * the items of the next group.
 */
@SuppressWarnings("unchecked")
public class MomentListProvider<D extends ListItem, S extends ServerItem> extends BaseListProvider {
    /**
     * The start page number used to load items.
     */
    private final int startPage = 1;
    /**
     * Reference task used to check if the Moment dates need to be refreshed.
     */
    private Task checkRequest;
    /**
     * Reference task used to load the Moment dates.
     */
    private Task momentsRequest;
    /**
     * Page size taken from the query.
     */
    private int queryLimit = 0;
    /**
     * Number of moment dates per group.
     */
    private int groupSize = 0;
    /**
     * Maximum number of items counted for each moment date.
     */
    private int itemsPerDate = 0;
    /**
     * Number of total items.
     */
    protected int totalItems = 0;
    /**
     * Number of total groups.
     */
    protected int groupCount = 0;
    /**
     * Group index of the last group loaded.
     */
    private int currentGroupIndex = -1;
    /**
     * The total number of moment groups.
     */
    private int totalGroups = -1;

    /**
     * Reference to a map on moment dates.
     */
    private final ConcurrentHashMap<Integer, List<S>> groupedItems = new ConcurrentHashMap<>();
    /**
     * True if the last group of items have been loaded.
     */
    private boolean isLastPage;
    /**
     * Page token string.
     */
    private String nextPageToken;

    /**
     * True if password is required for this request.
     */
    private boolean passwordRequired;
    /**
     * Number of check attempts.
     */
    private int checkAttempts = 0;

    /**
     * Both limits are read once. groupSize splits the dates into groups. itemsPerDate caps the
     * count for each date and is the first request limit.
     */
    public MomentListProvider() {
        super();
        groupSize = ServiceLocator.get(AppConfig.class).getMomentsGroupSize();
        itemsPerDate = ServiceLocator.get(AppConfig.class).getMomentsItemsLimit();
    }

    /**
     * Publishes the last state of the list to the callback.
     */
    @Override
    public void publishState() {
        if (listCallback != null) {
            // isLastPage is recomputed on every publish from the group index.
            this.isLastPage = isLastGroup();
            listCallback.onStateChanged(new ListState(scrollDirection, isLastPage, true, isThumbnailsEnabled(), false, false, false, null, displayMode));
        }
    }

    /**
     * Checks the moment dates again.
     */
    @Override
    public void reload() {
        // Reload and refresh both start with the check value. Nothing is cleared until the check
        // reports a change.
        checkMomentDates();
    }

    /**
     * True when the session has no check value, when the query has none yet, or when the two
     * differ. For example, new "b" against old "a" is true; equal non-empty values give false.
     */
    private boolean hasTokenChanged() {
        String newToken = ServiceLocator.get(BusinessContext.class).sessionManager.getMomentsCheckValue();
        String oldToken = query != null ? query.getMomentsCheckValue() : null;

        boolean isEmpty = TextUtils.isEmpty(newToken);
        boolean hasNewToken = !TextUtils.isEmpty(newToken) && TextUtils.isEmpty(oldToken);
        boolean tokenChanged = !TextUtils.isEmpty(newToken) && !TextUtils.isEmpty(oldToken) && !newToken.equals(oldToken);

        return isEmpty || hasNewToken || tokenChanged;
    }

    /**
     * Update the list to grab updated total count and the updated items.
     */
    @Override
    public void refresh() {
        checkMomentDates();
    }

    /**
     * Changes the scrolling direction of the list.
     */
    @Override
    public void setScrollDirection(ScrollDirection direction) {
        scrollDirection = direction;
        // While the check value still looks changed, this allows two refreshes in a row (attempts
        // 0 and 1). On the third call the load goes ahead with the current groups.
        final boolean canRetry = checkAttempts <= 1;
        if (hasTokenChanged() && canRetry) {
            checkAttempts++;
            // if no valid token is obtained, restart the moment check call
            refresh();
        } else {
            if (listCallback != null) {
                listCallback.onLoadStarted(scrollDirection);
            }

            // The first request uses itemsPerDate as its limit. Once queryLimit holds a query
            // limit, that limit is reused.
            final int limit = queryLimit == 0 ? itemsPerDate : queryLimit;

            // Only a forward scroll cancels the in-flight item request; other directions let it
            // finish.
            if (currentTask != null && scrollDirection == ScrollDirection.Forward) {
                currentTask.removeListener(this);
                currentTask.stop();
            }

            // Moves to the next group only if it exists; at the end, the last group is requested
            // again. The index starts at -1, so the first call moves to group 0. At least one
            // group must exist, otherwise groupItems is null.
            currentGroupIndex = groupedItems.containsKey(currentGroupIndex + 1) ? currentGroupIndex + 1 : currentGroupIndex;
            List<S> groupItems = groupedItems.get(currentGroupIndex);
            // check if the group has only one date
            int toIndex = groupItems.size() > 1 ? groupItems.size() - 1 : 0;
            // Start and end are the group's first and last dates. A group with one date uses that
            // date for both.
            String startDate = ((ServerMomentDateSummary) groupItems.get(0)).getDate();
            String endDate = ((ServerMomentDateSummary) groupItems.get(toIndex)).getDate();

            // A non-positive limit on the query is replaced. An existing limit is kept and
            // remembered in queryLimit.
            if (query.getLimit() <= 0) {
                query.setLimit(limit);
            } else {
                queryLimit = query.getLimit();
            }
            // set the start/end date and the page token
            query.setStartDate(startDate);
            query.setEndDate(endDate);
            // The token comes from the last dates response or from the cache, and may be null.
            query.setPageToken(nextPageToken);
            // request the full description if it is not set
            if (TextUtils.isEmpty(query.getFullDescription())) {
                // Set only when empty, so a full description already on the query is kept.
                query.setFullDescription("YES");
            }
            currentTask = dataProvider.createTask(query, currentGroupIndex, limit);
            currentTask.addListener(this);
            // The check, dates and item requests all use the same timing key, so overlapping
            // requests share one entry.
            recordRequestStart("Request Timing", getClass().getSimpleName(), null);
            currentTask.executeTaskAsync();
        }
    }

    /**
     * Loads items from cache if necessary, and then send a request to get new items.
     *
     * @param skipCache true to leave the cache unread
     */
    private void loadGroups(boolean skipCache) {
        scrollDirection = ScrollDirection.Forward;
        // The cache is read only when the caller passes false, which happens after a password
        // retry.
        if (isAutoLoadEnabled() && !skipCache) {
            loadFromCache();
        }
        // Items already loaded are simply republished. With no groups there is nothing to request,
        // so the empty state is published. Otherwise the next group is requested.
        if ((getLoadedCount() > 0 && listCallback != null) || groupCount == 0) {
            publishState();
        } else {
            setScrollDirection(scrollDirection);
        }
    }

    /**
     * @return the query
     */
    @Override
    public RequestParams getQuery() {
        return query;
    }

    public void setQuery(RequestParams query) {
        // Replacing the query clears the items and paging, then restores them from the cache entry
        // keyed by the new query.
        this.query = query;

        clearItems();
        if (isAutoLoadEnabled()) {
            loadFromCache();
        }
    }

    /**
     * -1 means no group has been loaded yet, so the next setScrollDirection call moves to group 0.
     */
    private void resetPaging() {
        currentGroupIndex = -1;
        totalGroups = -1;
    }

    /**
     * Clears the loaded items and resets the paging.
     */
    @Override
    public void clearItems() {
        if (items != null) {
            synchronized (lock) {
                // Groups are kept here; only clearGroups empties them.
                items.clear();
            }
        }
        resetPaging();
    }

    /**
     * @return Items list size
     */
    public int getLoadedCount() {
        return items.size();
    }

    /**
     * @return The items of the list.
     */
    @Override
    public List<D> getItems() {
        return items;
    }

    /**
     * @return The number of the items.
     */
    @Override
    public int getTotalCount() {
        return totalItems;
    }

    @Override
    protected void loadFromCache() {
        // Locks are taken in this order: lock first, then groupedItems.
        synchronized (lock) {
            // read the cached entry
            MomentsCacheEntry cache = (MomentsCacheEntry) ServiceLocator.get(KernelCache.class).get(getCacheKey());

            // clear items list
            items.clear();
            // A missing entry leaves items empty and paging reset, but keeps the current groups.
            if (cache != null) {
                items.addAll(cache.getItems());
                totalItems = cache.getTotalCount();
                totalGroups = cache.getTotalGroups();
                currentGroupIndex = cache.getCurrentGroupIndex();
                nextPageToken = cache.getPageToken();
                if (query != null) {
                    // The restored token is copied onto the query so that the next item request
                    // continues from it.
                    query.setPageToken(nextPageToken);
                }
                synchronized (groupedItems) {
                    // store Moments groups into map
                    groupedItems.clear();
                    groupedItems.putAll(cache.getGroups());
                    groupCount = groupedItems.size();
                }
            } else {
                resetPaging();
            }
        }
    }

    /**
     * Clear the groups data source.
     */
    private void clearGroups() {
        // This also zeroes totalItems, so getTotalCount returns 0 until new dates arrive.
        if (groupedItems != null) {
            synchronized (groupedItems) {
                groupedItems.clear();
                groupCount = 0;
                totalItems = 0;
            }
        }
    }

    /**
     * @return True if the last group has been loaded
     */
    private boolean isLastGroup() {
        // With no groups the list counts as complete. Otherwise the last group is reached when the
        // index equals groupCount - 1, for example index 2 of 3 groups.
        return groupCount == 0 || currentGroupIndex == groupCount - 1;
    }

    protected String getCacheKey() {
        // The key joins the query and data provider strings. Both must be non-null, and any change
        // to either string points at a different entry.
        return query.toString() + dataProvider.toString();
    }

    /**
     * Make request to the server to get the moment dates and check the group.
     */
    private void requestMomentDates() {
        if (listCallback != null) {
            listCallback.onLoadStarted(scrollDirection);
        }

        // The listener is removed before stopping, so a late response from the old task does not
        // reach this list.
        if (momentsRequest != null && scrollDirection == ScrollDirection.Forward) {
            momentsRequest.removeListener(this);
            momentsRequest.stop();
        }

        if (currentTask != null && scrollDirection == ScrollDirection.Forward) {
            currentTask.removeListener(this);
            currentTask.stop();
        }

        // Items, groups and the token are dropped, and the cache entry is overwritten with an
        // empty one, before new dates are requested. This keeps old and new dates from being
        // mixed.
        clearItems();
        clearGroups();
        nextPageToken = null;
        // clear the cache on items and groups
        ServiceLocator.get(KernelCache.class).put(getCacheKey(), new MomentsCacheEntry(new ArrayList<D>(), 0, 0, 0, null, new ConcurrentHashMap<Integer, List<S>>()));
        // send request to get the summary groups of moment dates
        if (!query.getSource().isEmpty()) {
            // Used when the query names a source; query.getSource() must be non-null.
            momentsRequest = new GetMomentsSummaryRequest(query);
        } else {
            momentsRequest = new MomentsDatesRequest();
        }
        momentsRequest.addListener(this);
        recordRequestStart("Request Timing", getClass().getSimpleName(), null);
        momentsRequest.executeTaskAsync();
    }

    /**
     * Requests the moment dates check value to see if there has been any changes.
     */
    private void checkMomentDates() {
        if (listCallback != null) {
            listCallback.onLoadStarted(scrollDirection);
        }

        if (checkRequest != null && scrollDirection == ScrollDirection.Forward) {
            checkRequest.removeListener(this);
            checkRequest.stop();
        }

        if (momentsRequest != null && scrollDirection == ScrollDirection.Forward) {
            momentsRequest.removeListener(this);
            momentsRequest.stop();
        }

        if (currentTask != null && scrollDirection == ScrollDirection.Forward) {
            currentTask.removeListener(this);
            currentTask.stop();
        }

        // The check request uses its own params, not the list query.
        checkRequest = new MomentsCheckRequest(new RequestParams(RequestAction.MOMENTS_DATES_CHECK_VALUE));
        checkRequest.addListener(this);
        recordRequestStart("Request Timing", getClass().getSimpleName(), null);
        checkRequest.executeTaskAsync();
    }

    /**
     * Does nothing, so setSortOrder only swaps the sorter on the query for this list.
     */
    @Override
    public void reset() {

    }

    /***************************************************************
     * Interface method implementation
     **************************************************************/
    @Override
    public void onResponseReceived(int requestId, Object response) {
        handleResponse(requestId, (BaseResponse<S>) response);
    }

    @Override
    public void error(int requestId, Object response) {
        handleError(requestId, (BaseResponse<S>) response);
    }

    @Override
    public void timeout(int requestId, Object response) {
        handleTimeout(requestId, (BaseResponse<S>) response);
    }

    /**
     * Handle server response based on the request type.
     *
     * @param requestId The request ID
     * @param response  The response instance
     */
    public void handleResponse(int requestId, BaseResponse<S> response) {
        recordRequestEnd("Request Timing", getClass().getSimpleName(), null);
        // Three kinds of response share this listener: the check value, the date summary and the
        // items of a group.
        if (response instanceof MomentsCheckResponse) {
            final String token = ((MomentsCheckResponse) response).getCheckValue();
            ServiceLocator.get(BusinessContext.class).sessionManager.setMomentsCheckValue(token);
            // check if the token has changed
            if (hasTokenChanged()) {
                // A changed check value refetches all dates from scratch.
                requestMomentDates();
            } else if (passwordRequired) {
                // After a password error the flag is cleared and the groups are reloaded from the
                // cache.
                passwordRequired = false;
                loadGroups(false);
            } else {
                // The check value is unchanged, so the current groups and items are reused.
                loadGroups(true);
            }
        } else if (response instanceof MomentsDatesResponse) {
            final MomentsDatesResponse momentsDatesResponse = (MomentsDatesResponse) response;
            nextPageToken = momentsDatesResponse.getPageToken();
            // set next page token
            if (query != null) {
                query.setPageToken(nextPageToken);
            }
            // clear any groups data
            clearGroups();
            final List<ServerMomentDateSummary> momentDates = momentsDatesResponse.getDates();
            // The request is dropped only if this response belongs to it. A response to an older
            // request leaves a newer one in place.
            if (momentsRequest != null && momentsRequest.getRequestId() == requestId) {
                momentsRequest.removeListener(this);
                momentsRequest = null;
            }
            // These locals shadow the fields and are copied into them once grouping is done.
            final int totalGroups = momentDates.size();
            int totalItems = 0;

            synchronized (groupedItems) {
                List groupItems = new ArrayList<>();

                // Dates are cut into consecutive groups of groupSize. For example, 7 dates with
                // groupSize 3 give groups 0, 1 and 2 of sizes 3, 3 and 1. Keys follow the map
                // size, which starts at 0 because clearGroups ran first.
                for (int i = 0; i < totalGroups; i++) {
                    groupItems.add(momentDates.get(i));
                    // check if we reached the maximum size of items in each group
                    if (groupItems.size() == groupSize) {
                        // add group to the existing map
                        groupedItems.put(groupedItems.size(), groupItems);
                        // reset the items reference for the next group
                        groupItems = new ArrayList<ServerMomentDateSummary>();
                    }

                    // count at most itemsPerDate items for each date
                    if(momentDates.get(i).getItemsCount() > itemsPerDate) {
                        // Each date adds at most itemsPerDate. For example, counts of 10 and 3
                        // with a limit of 5 add up to 8.
                        totalItems += itemsPerDate;
                    } else {
                        totalItems += momentDates.get(i).getItemsCount();
                    }
                }
                // in case there are leftovers, they should also be stored
                if (!groupItems.isEmpty()) {
                    // The last, partly filled group still gets the next key.
                    groupedItems.put(groupedItems.size(), groupItems);
                }

                this.groupCount = groupedItems.size();
                this.totalItems = totalItems;
            }

            // show the loaded items or request the next group
            loadGroups(true);
        } else {
            // Any other response is treated as the items of the current group; parseItems casts it
            // to MomentItemsResponse.
            final List<D> items = parseItems(response);

            // The task is cleared only if this response belongs to it.
            if (currentTask != null && currentTask.getRequestId() == requestId) {
                currentTask.removeListener(this);
                currentTask = null;
            }
            // reset the counter once a group has loaded
            checkAttempts = 0;

            synchronized (lock) {
                // Items are appended, so the list grows group by group in request order.
                this.items.addAll(items);
            }

            if (isAutoLoadEnabled()) {
                // update the multi-level cache
                // The entry stores the paging state so that loadFromCache can resume at the same
                // group and token.
                ServiceLocator.get(KernelCache.class).put(getCacheKey(),
                        new MomentsCacheEntry(new ArrayList<>(getItems()), totalItems, totalGroups, currentGroupIndex, nextPageToken, groupedItems));
            }
            // notify the UI to update
            publishState();
        }
    }

    /**
     * Handle error messages
     * @param requestId The request id
     * @param response The response object
     */
    public void handleError(final int requestId, final BaseResponse<S> response) {
        // check if the check operation can be retried
        final boolean canRetry = checkAttempts <= 1;

        // Only password errors on item responses start a new check, and only while checkAttempts
        // is at most 1. Other errors end the load as failed.
        if (canRetry && response instanceof MomentItemsResponse && response.getError() != null) {
            final RequestError error = response.getError();

            switch (error) {
                case PASSWORD_NOT_PROVIDED:
                    // With this flag set, the next unchanged check reloads the groups from the
                    // cache instead of reusing the current ones.
                    passwordRequired = true;
                    checkAttempts++;

                    checkMomentDates();
                    return;
                default:
                    break;
            }
        }
        publishFailure(requestId, false);
    }

    /**
     * Handle timeout error
     * @param requestId The request ID
     * @param response The response object
     */
    public void handleTimeout(final int requestId, final BaseResponse<S> response) {
        publishFailure(requestId, true);
    }

    /**
     * Drops the item request that failed and ends the load with a failed or timed out state.
     */
    private void publishFailure(final int requestId, final boolean timedOut) {
        if (currentTask != null && currentTask.getRequestId() == requestId) {
            currentTask.removeListener(this);
            currentTask = null;
        }
        if (listCallback != null) {
            listCallback.onStateChanged(new ListState(scrollDirection, isLastGroup(), true, isThumbnailsEnabled(), false, !timedOut, timedOut, null, displayMode));
        }
    }

    /**
     * Parses the response to collect the moment items returned from the server.
     *
     * @param response The response as JSON Object.
     * @return The List of moment items from the server.
     */
    protected synchronized List<D> parseItems(BaseResponse<S> response) {
        // A failed parse skips only that item, not the whole response.
        final List<D> items = new ArrayList<>();

        D item;
        final MomentItemsResponse moments = (MomentItemsResponse) response;
        final List<ServerMomentDateItem> dateItems = moments.getItems();
        for (ServerMomentDateItem moment : dateItems) {
            // update the moment items
            final List<ServerFile> momentItems = moment.getMomentItems();
            for (int i = 0 ; i < momentItems.size(); i++) {
                final ServerFile momentItem = momentItems.get(i);
                if (isUseSimpleParser()) {
                    try {
                        item = (D) dataProvider.parseItemSimple(momentItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                        item = null;
                    }
                } else {
                    try {
                        item = (D) dataProvider.parseItem(momentItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                        item = null;
                    }
                }
                if (item != null) {
                    // Position 0 in a date's list marks the first item of that date.
                    if (i == 0) {
                        item.setFirstOfDate(true);
                    }
                    item.setDate(moment.getDate());
                    item.setCheckValue(moment.getMomentsTopItemsCheckValue());
                    item.setRefreshing(refreshing);
                    item.setSelected(false);
                    item.setDateItemsCount(moment.getItemsCount());
                    // Each item carries its date's full count and the per-date limit.
                    item.setDateItemsLimit(itemsPerDate);
                    items.add(item);
                }
            }
        }

        // Logged only if a "Json Parser Timing" start with the same name was recorded.
        recordRequestEnd("Json Parser Timing", getClass().getSimpleName(), null);

        return items;
    }
}
