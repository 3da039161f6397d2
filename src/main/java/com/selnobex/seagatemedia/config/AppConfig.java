/*
 * An immutable pair of list sizes, set once when the app starts and read through ServiceLocator.
 */
package com.selnobex.seagatemedia.config;

/**
 * The app's sizes for lists: how many moments dates make a group, and how many items of a date
 * a group shows.
 */
public class AppConfig {

    private final int momentsGroupSize;
    private final int momentsItemsLimit;

    /**
     * The values are taken as given, with no range check.
     */
    public AppConfig(int momentsGroupSize, int momentsItemsLimit) {
        this.momentsGroupSize = momentsGroupSize;
        this.momentsItemsLimit = momentsItemsLimit;
    }

    public int getMomentsGroupSize() {
        return momentsGroupSize;
    }

    public int getMomentsItemsLimit() {
        return momentsItemsLimit;
    }
}
