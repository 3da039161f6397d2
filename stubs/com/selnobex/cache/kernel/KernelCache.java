/*
 * Stand-in for the maker's multi-level cache library, which is not served anywhere. It keeps the
 * entries in memory only, which is the first level of such a cache.
 */
package com.selnobex.cache.kernel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KernelCache {

    private final Map<String, Object> entries = new ConcurrentHashMap<String, Object>();

    /**
     * @return the entry stored under the key, or null.
     */
    public Object get(String key) {
        return entries.get(key);
    }

    public void put(String key, Object value) {
        entries.put(key, value);
    }

    public void clear() {
        entries.clear();
    }
}
