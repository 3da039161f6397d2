/*
 * Stand-in for the Google Analytics tracker: it keeps the hits it is sent, in order, so that a
 * check can read them. Nothing leaves the phone.
 */
package com.google.android.gms.analytics;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {

    private final List<Map<String, String>> hits = new CopyOnWriteArrayList<Map<String, String>>();

    /**
     * Sends a hit.
     */
    public void send(Map<String, String> hit) {
        hits.add(hit);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
