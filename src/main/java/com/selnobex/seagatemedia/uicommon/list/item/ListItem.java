/*
 * Base list item. It holds an immutable url, full url and title, plus mutable display state that
 * providers set after building the items: selection, the section grouping shown as headers, and
 * the date grouping used by moments lists. The section and date fields start null, false or zero
 * until a provider sets them; only sectionEnabled starts true.
 */
package com.selnobex.seagatemedia.uicommon.list.item;

import com.selnobex.seagatemedia.data.beans.DisplayableBean;

/**
 * An item of a list screen: its title and address on the device, its section, and for moments
 * the date it belongs to.
 */
public abstract class ListItem implements DisplayableBean {

    private final String url;
    private final String fullUrl;
    private final String title;

    /**
     * Selection state required by DisplayableBean; it starts false.
     */
    private boolean selected;
    /**
     * Starts true and has no setter here, so every item stays section-enabled.
     */
    private boolean sectionEnabled = true;
    /**
     * A provider sets this when the item shares its section with the previous item, so only the
     * first item of each section carries a visible section title.
     */
    private boolean sameSection;
    private String sectionTitle;

    /**
     * Date grouping for moments lists. firstOfDate marks the item that opens a date, and date
     * holds that date's text.
     */
    private boolean firstOfDate;
    private String date;
    private String checkValue;
    private boolean refreshing;
    private int dateItemsCount;
    private int dateItemsLimit;

    /**
     * @param url     the item's url on the device
     * @param fullUrl the same url with the device's address before it
     */
    protected ListItem(String url, String fullUrl, String title) {
        this.url = url;
        this.fullUrl = fullUrl;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSectionEnabled() {
        return sectionEnabled;
    }

    /**
     * @return true when the item is in the same section as the one before it, so it shows no
     *         section header.
     */
    public boolean isSameSection() {
        return sameSection;
    }

    public void setSameSection(boolean sameSection) {
        this.sameSection = sameSection;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public boolean isFirstOfDate() {
        return firstOfDate;
    }

    public void setFirstOfDate(boolean firstOfDate) {
        this.firstOfDate = firstOfDate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCheckValue(String checkValue) {
        this.checkValue = checkValue;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setDateItemsCount(int dateItemsCount) {
        this.dateItemsCount = dateItemsCount;
    }

    public void setDateItemsLimit(int dateItemsLimit) {
        this.dateItemsLimit = dateItemsLimit;
    }
}
