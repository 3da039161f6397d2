/*
 * Reads a list of category and count pairs from the result into a map that getCount looks up by
 * category name.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * How many files the device has of each category.
 */
public class CategoryCountResponse extends BaseResponse {

    /**
     * Keyed by the device's category text and refilled on each parse.
     */
    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    @Override
    public void parseResult(JsonObject json) {
        JsonObject result = extractResult(json);
        // Cleared first, so categories from an earlier answer do not survive into a later one.
        counts.clear();
        if (result.has("categories")) {
            for (JsonElement category : result.getAsJsonArray("categories")) {
                JsonObject entry = category.getAsJsonObject();
                // A repeated category keeps its last count, since put replaces the earlier value.
                counts.put(entry.get("category").getAsString(), entry.get("count").getAsInt());
            }
        }
    }

    /**
     * @return the number of files of the category, 0 for one the device did not name.
     */
    public int getCount(String category) {
        Integer count = counts.get(category);
        return count == null ? 0 : count;
    }
}
