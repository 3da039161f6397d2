package com.selnobex.seagatemedia.data.provider.list;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.data.beans.json.ServerItem;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.network.request.params.RequestSorter;
import com.selnobex.seagatemedia.data.network.request.params.SortDirection;
import com.selnobex.seagatemedia.data.network.request.params.SortField;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.provider.DataProvider;
import com.selnobex.seagatemedia.data.provider.ListCallback;
import com.selnobex.seagatemedia.data.task.Task;
import com.selnobex.seagatemedia.data.task.ResponseListener;
import com.selnobex.seagatemedia.uicommon.ScrollDirection;
import com.selnobex.seagatemedia.uicommon.list.DisplayMode;
import com.selnobex.seagatemedia.uicommon.list.item.ListItem;
import com.selnobex.seagatemedia.uicommon.b.SortType;
import com.selnobex.seagatemedia.util.ServiceLocator;
import com.selnobex.seagatemedia.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base module of a list provider.
 */
public abstract class BaseListProvider<D extends ListItem, S extends ServerItem> implements ResponseListener<BaseResponse<S>> {

    /**
     * Monitor for the items list. Subclasses hold it while clearing, filling or appending items.
     */
    protected final Object lock = new Object();
    /**
     * Request times of all of the item requests.
     */
    protected Map<String, Long> requestStartTimes = new HashMap<>();

    /**
     * Scrolling direction information of last scroll event.
     */
    protected ScrollDirection scrollDirection = ScrollDirection.Forward;

    /**
     * If need loading items from cache when init list.
     */
    protected boolean autoLoadEnabled = true;

    /**
     * If paging is enabled.
     */
    protected boolean pagingEnabled = true;

    /**
     * If use simple parser to parse the json string.
     */
    protected boolean useSimpleParser = false;

    /**
     * If create the thumbnail for items.
     */
    protected boolean thumbnailsEnabled = true;

    /**
     * The business context, to check network conditions.
     */
    protected final BusinessContext businessContext = ServiceLocator.get(BusinessContext.class);

    /**
     * Items reference, parsed directly from received JSON by sub class.
     */
    protected ArrayList<D> items = new ArrayList<>();

    /**
     * The current sorting order.
     */
    protected SortType sortOrder = SortType.TITLE_ASC;

    /**
     * Builds the tasks and parses server items. It must be set before any load starts, because
     * loads and cache keys dereference it.
     */
    protected DataProvider dataProvider;

    /**
     * May be null. Every notification checks it first.
     */
    protected ListCallback listCallback;

    /**
     * The sorting field of current item.
     */
    protected SortField sortField = SortField.ALPHA;

    /**
     * The sorting direction of current item.
     */
    protected SortDirection sortDirection = SortDirection.ASC;

    /**
     * The display mode of the data presentation.
     */
    protected DisplayMode displayMode;

    /**
     * The Request info including paging.
     */
    protected RequestParams query;

    /**
     * Task reference to then item request. If it isn't null, it means that there is an in-progress request.
     */
    protected Task currentTask;

    protected boolean pendingUpdate;

    protected boolean pendingRefresh;
    /**
     * True if is refreshing the items.
     */
    protected boolean refreshing;

    /**
     * True if the list needs to be reloaded.
     */
    protected boolean needsReload;

    /***************************************************************
     * Initialization
     **************************************************************/
    public void setDataProvider(final DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void setListCallback(final ListCallback listCallback) {
        this.listCallback = listCallback;
    }

    /***************************************************************
     * Common Function.
     **************************************************************/
    protected boolean isDropboxSynced(ServerItem item) {
        // Sync values 1 and 3 both count as synced. FileListProvider applies the same test inline.
        return item.getDropboxSync() == 3 || item.getDropboxSync() == 1;
    }

    protected boolean isGoogleDriveSynced(ServerItem item) {
        return item.getGoogleDriveSync() == 3 || item.getGoogleDriveSync() == 1;
    }

    /**
     * The latency is kept by the session manager, keyed by request class.
     */
    protected float getRequestLatency(Class clazz) {
        return businessContext.sessionManager.getRequestLatency(clazz);
    }

    /**
     * Changes the sort order of the list.
     *
     */
    public void setSortOrder(SortType sortOrder) {
        // The order is stored first and then mapped to a field and direction. For example,
        // TRACK_DESC gives TRACKNO with DESC.
        this.sortOrder = sortOrder;

        switch (sortOrder) {
            case TITLE_ASC:
            case TITLE_DESC:
                sortField = SortField.ALPHA;
                sortDirection = sortOrder == SortType.TITLE_ASC ? SortDirection.ASC : SortDirection.DESC;
                break;
            case TRACK_ASC:
            case TRACK_DESC:
                sortField = SortField.TRACKNO;
                sortDirection = sortOrder == SortType.TRACK_ASC ? SortDirection.ASC : SortDirection.DESC;
                break;
            case DATE_ASC:
            case DATE_DESC:
                sortField = SortField.DATE;
                sortDirection = sortOrder == SortType.DATE_ASC ? SortDirection.ASC : SortDirection.DESC;
                break;
            case SIZE_ASC:
            case SIZE_DESC:
                sortField = SortField.SIZE;
                sortDirection = sortOrder == SortType.SIZE_ASC ? SortDirection.ASC : SortDirection.DESC;
                break;
            case EXTENSION_ASC:
            case EXTENSION_DESC:
                sortField = SortField.EXT;
                sortDirection = sortOrder == SortType.EXTENSION_ASC ? SortDirection.ASC : SortDirection.DESC;
                break;
            case DATETIME_ASC:
            case DATETIME_DESC:
                sortField = SortField.DATETIME;
                sortDirection = sortOrder == SortType.DATETIME_ASC ? SortDirection.ASC : SortDirection.DESC;
                break;
            case DEFAULT:
                sortField = SortField.DEFAULT;
                sortDirection = SortDirection.DEFAULT;
                break;
            // Any other order keeps the previous field and direction.
            default:
                break;
        }

        // reset is defined by the subclass and runs before the new sorter is applied. In
        // MomentListProvider it does nothing.
        reset();

        // query must already be set here; a null query throws NullPointerException.
        query.setSorter(new RequestSorter(sortDirection, sortField));
    }

    /**
     * Changes the display mode of the list.
     *
     */
    public void setDisplayMode(final DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * @return The display mode of the list.
     */
    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * Resets the sort order to the default value.
     */
    public void resetSort() {
        // This goes through setSortOrder, so it also calls reset and replaces the query sorter.
        setSortOrder(SortType.TITLE_ASC);
    }

    /**
     * @return The sort order of the list.
     */
    public SortType getSortOrder() {
        return sortOrder;
    }

    /**
     * @return the query
     */
    public abstract RequestParams getQuery();

    /***************************************************************
     * Property getter and setter
     **************************************************************/

    /**
     * Changes the scrolling direction of the list.
     */
    public abstract void setScrollDirection(ScrollDirection scrollDirection);

    /**
     * Called by setSortOrder before the new sorter is put on the query.
     */
    public abstract void reset();

    /**
     * Clear the items in current data source.
     */
    public abstract void clearItems();

    /**
     * @return The items of the list.
     */
    public abstract List<D> getItems();

    /**
     * @return The number of the items.
     */
    public abstract int getTotalCount();

    /**
     * Sets the refreshing flag passed to the parsed items.
     */
    public void setRefreshing(final boolean refreshing) {
        // Items parsed after this call carry the flag; items already parsed keep their old value.
        this.refreshing = refreshing;
    }

    /**
     * @return True,Paging is enabled。False，Paging is disabled。
     */
    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    /**
     * Enable or disable Paging
     */
    public void setPagingEnabled(final boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    /**
     * @return If display thumbnail or not.
     */
    public boolean isThumbnailsEnabled() {
        return thumbnailsEnabled;
    }

    /**
     * @param enabled set if display thumbnail or not.
     */
    public void setThumbnailsEnabled(final boolean enabled) {
        thumbnailsEnabled = enabled;
    }

    /**
     * @return If use simple parser or not.
     */
    public boolean isUseSimpleParser() {
        return useSimpleParser;
    }

    /**
     * @param useSimpleParser set use simple parser or not.
     */
    public void setUseSimpleParser(final boolean useSimpleParser) {
        this.useSimpleParser = useSimpleParser;
    }

    /**
     * @return If is auto loading enabled.
     */
    public boolean isAutoLoadEnabled() {
        return autoLoadEnabled;
    }

    /**
     * Changes the auto-loading state.
     */
    public void setAutoLoadEnabled(final boolean value) {
        autoLoadEnabled = value;
    }

    /**
     * Sets whether the list needs to be reloaded.
     *
     */
    public void setNeedsReload(boolean needsReload) {
        this.needsReload = needsReload;
    }

    /**
     * Makes the list grab fresh data, independent of access to the cache.
     */
    public abstract void reload();

    /**
     * Publishes the last state of the list to the callback.
     */
    public abstract void publishState();

    /***************************************************************
     * Action Mehod
     **************************************************************/

    protected abstract void loadFromCache();

    /**
     * Update the list to grab updated total count and the updated items.
     */
    public abstract void refresh();

    /**
     * Save the request start info into a map.
     *
     * @param category Request Category.
     * @param name     Request Label.
     * @param action   Request value.
     */
    protected void recordRequestStart(String category, String name, String action) {
        // The key is category_name_action, and a null part becomes the text "null". For example:
        // "Request Timing_MomentListProvider_null".
        requestStartTimes.put(new StringBuilder().append(category).append("_").append(name).append("_").append(action).toString(), System.currentTimeMillis());
    }

    /**
     * Record the request duration.
     *
     * @param category Request Category.
     * @param name     Request Label.
     * @param action   Request value.
     */
    protected void recordRequestEnd(String category, String name, String action) {
        // Removing the entry means a second end without a new start records nothing. Starts with
        // the same key overwrite each other, so overlapping requests are timed from the latest
        // start only.
        Long startTime = requestStartTimes.remove(category + "_" + name + "_" + action);

        if (startTime != null) {
            // Elapsed wall-clock milliseconds. The value can be off if the device clock changes
            // during the request.
            long interval = System.currentTimeMillis() - startTime;
            ServiceLocator.get(com.selnobex.seagatemedia.analytics.AnalyticsManager.class).getTracker()
                    .send(new com.google.android.gms.analytics.HitBuilders.TimingBuilder()
                    .setCategory(category)
                    .setValue(interval)
                    .setVariable(name)
                    .setLabel(action)
                    .build());

            // The same interval also goes to Answers, as a custom event named after the category.
            Answers.getInstance().logCustom(new CustomEvent(category)
                    .putCustomAttribute("Request Name", StringUtils.getReadableName(name))
                    .putCustomAttribute("Request Duration",
                            interval));
        }
    }
}
