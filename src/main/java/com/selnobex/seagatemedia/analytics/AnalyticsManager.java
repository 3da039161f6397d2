/*
 * Owns one analytics Tracker, made with the manager, so every caller of getTracker shares the same
 * one.
 */
package com.selnobex.seagatemedia.analytics;

import com.google.android.gms.analytics.Tracker;

/**
 * Holds the app's analytics tracker.
 */
public class AnalyticsManager {

    private final Tracker tracker = new Tracker();

    public Tracker getTracker() {
        return tracker;
    }
}
