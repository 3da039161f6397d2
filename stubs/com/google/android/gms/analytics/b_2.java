/*
 * Stand-in for the Google Analytics hit builders, under the names the app's code uses: d builds a
 * timing hit as a map of its fields.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class b_2 {

    /**
     * Builds a timing hit: its category, variable, value in milliseconds and label.
     */
    public static class d {
        private final Map<String, String> fields = new HashMap<String, String>();

        public d() {
            fields.put("type", "timing");
        }

        public d b(String category) {
            fields.put("category", category);
            return this;
        }

        public d a(String variable) {
            fields.put("variable", variable);
            return this;
        }

        public d a(long value) {
            fields.put("value", String.valueOf(value));
            return this;
        }

        public d c(String label) {
            fields.put("label", label);
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<String, String>(fields);
        }
    }
}
