/*
 * Stand-in for a Crashlytics Answers custom event: a name and its attributes.
 */
package com.crashlytics.android.answers;

import java.util.HashMap;
import java.util.Map;

public class CustomEvent {

    private final String name;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    public CustomEvent(String name) {
        this.name = name;
    }

    /**
     * Stores any key and value unchecked, whereas real Answers validates them.
     */
    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public CustomEvent putCustomAttribute(String key, Number value) {
        attributes.put(key, value);
        return this;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
