/*
 * Stand-in for Crashlytics Answers: it keeps the custom events it is sent, in order, so that a
 * check can read them. Nothing leaves the phone.
 */
package com.crashlytics.android.answers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    private final List<CustomEvent> events = new CopyOnWriteArrayList<CustomEvent>();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        events.add(event);
    }

    public List<CustomEvent> getEvents() {
        return events;
    }
}
