/*
 * Clears the shared KernelCache on shutdown.
 */
package com.selnobex.seagatemedia.data.manager;

import com.selnobex.cache.kernel.KernelCache;
import com.selnobex.seagatemedia.util.ServiceLocator;

/**
 * Owns the data the app keeps for the device it is connected to.
 */
public class DataManager {

    /**
     * Drops the cached lists of the device, so that the next session starts from the device.
     */
    public void shutdown() {
        // This is the same cache PagedListProvider stores its pages in, so every list's saved
        // groups are dropped.
        ServiceLocator.get(KernelCache.class).clear();
    }
}
