/*
 * Holds the parameters of one device request, filled in through the constructors and setters. The
 * first constructor serves lists with a filter and a sort, and the second serves requests named by
 * an action. Search, category and moments fields are set afterwards. Several getters are only
 * other names for the same field, so each field can be read under whichever name the request
 * building it uses. toString joins the list and search fields into one string.
 */
package com.selnobex.seagatemedia.data.api.request.types;

import com.selnobex.seagatemedia.data.network.request.params.RequestAction;
import com.selnobex.seagatemedia.data.network.request.params.RequestFilter;
import com.selnobex.seagatemedia.data.network.request.params.RequestSorter;
import com.selnobex.seagatemedia.uicommon.model.MediaCategory;

/**
 * What a request asks the device for: the filter of a list and its sort, the text and type of a
 * search, or the dates and paging of the moments.
 */
public class RequestParams {

    /**
     * The constructors set either filter and sorter or action; the others stay null, unless
     * setSorter is called later.
     */
    private RequestFilter filter;
    private RequestSorter sorter;
    private RequestAction action;

    private String searchText;
    private MediaType searchType;
    private boolean everywhere;
    private String url;
    private MediaCategory category;

    /**
     * Defaults to empty rather than null, so getSource and getScope return null only after
     * setSource(null).
     */
    private String source = "";
    /**
     * Written through setStartDate but read back as the newest date, so a group runs from its
     * start, the newest date, back to its end, the oldest.
     */
    private String startDate;
    private String endDate;
    private String inclusive;
    /**
     * Stays 0 until setLimit is called.
     */
    private int limit;
    /**
     * Filled only through setPageToken and read back under two names, getDatesCheckValue and
     * getMomentsCheckValue.
     */
    private String datesCheckValue;
    private String fullDescription;

    public RequestParams(RequestFilter filter, RequestSorter sorter) {
        this.filter = filter;
        this.sorter = sorter;
    }

    public RequestParams(RequestAction action) {
        this.action = action;
    }

    public RequestFilter getFilter() {
        return filter;
    }

    /**
     * getQuery, getFolder and getItem are other names for the filter and return the same object.
     */
    public RequestFilter getQuery() {
        return getFilter();
    }

    public RequestFilter getFolder() {
        return getFilter();
    }

    public RequestFilter getItem() {
        return getFilter();
    }

    public RequestSorter getSort() {
        return sorter;
    }

    /**
     * getSortOrder and getSortOptions likewise both return the sorter.
     */
    public RequestSorter getSortOrder() {
        return getSort();
    }

    public RequestSorter getSortOptions() {
        return getSort();
    }

    public void setSorter(RequestSorter sorter) {
        this.sorter = sorter;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public MediaType getSearchType() {
        return searchType;
    }

    public void setSearchType(MediaType searchType) {
        this.searchType = searchType;
    }

    public boolean isEverywhere() {
        return everywhere;
    }

    public void setEverywhere(boolean everywhere) {
        this.everywhere = everywhere;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MediaCategory getCategory() {
        return category;
    }

    public void setCategory(MediaCategory category) {
        this.category = category;
    }

    /**
     * @return where the moments come from; empty for the device itself.
     */
    public String getSource() {
        return source;
    }

    /**
     * Another name for getSource.
     */
    public String getScope() {
        return getSource();
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * @return the first, newest date of the moments group.
     */
    public String getNewestDate() {
        return startDate;
    }

    /**
     * Another name for getNewestDate, that is, the start date.
     */
    public String getDate() {
        return getNewestDate();
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * @return the last, oldest date of the moments group.
     */
    public String getOldestDate() {
        return endDate;
    }

    public String getInclusive() {
        return inclusive;
    }

    public void setInclusive(String inclusive) {
        this.inclusive = inclusive;
    }

    /**
     * @return the most items asked for each date.
     */
    public int getLimit() {
        return limit;
    }

    /**
     * Another name for getLimit.
     */
    public int getDayLimit() {
        return getLimit();
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * The page token of the moments dates is the check value they were read with.
     */
    public void setPageToken(String pageToken) {
        this.datesCheckValue = pageToken;
    }

    public String getDatesCheckValue() {
        return datesCheckValue;
    }

    public String getMomentsCheckValue() {
        // Another name for getDatesCheckValue.
        return getDatesCheckValue();
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public void setFullDescription(String fullDescription) {
        this.fullDescription = fullDescription;
    }

    /**
     * Names what is asked for, so that equal queries give equal cache keys.
     */
    @Override
    public String toString() {
        // Fields are joined with semicolons in a fixed order. Null fields print as "null", and the
        // default empty source leaves the last slot blank before the closing bracket.
        return "RequestParams[" + filter + ";" + sorter + ";" + action + ";" + searchText + ";"
                + searchType + ";" + everywhere + ";" + url + ";" + category + ";" + source + "]";
    }
}
