/*
 * Stand-in for the Google Analytics hit builders: TimingBuilder builds a timing hit as a map of
 * its fields.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * Builds a timing hit: its category, variable, value in milliseconds and label.
     */
    public static class TimingBuilder {
        /**
         * Plain field names here; real TimingBuilder uses Measurement Protocol keys like &t and
         * &utc.
         */
        private final Map<String, String> fields = new HashMap<String, String>();

        public TimingBuilder() {
            fields.put("type", "timing");
        }

        public TimingBuilder setCategory(String category) {
            fields.put("category", category);
            return this;
        }

        public TimingBuilder setVariable(String variable) {
            fields.put("variable", variable);
            return this;
        }

        public TimingBuilder setValue(long value) {
            fields.put("value", String.valueOf(value));
            return this;
        }

        public TimingBuilder setLabel(String label) {
            fields.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }
}
