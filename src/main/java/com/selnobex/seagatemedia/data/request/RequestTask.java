package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.task.Task;

/**
 * A task that calls an address of the device with an HTTP method.
 */
public abstract class RequestTask extends Task {

    /**
     * @return the address this task calls.
     */
    public abstract String getUrl();

    public abstract String getHttpMethod();

    /**
     * @return false: the app's tasks run on the pools of the local network, none is held in the
     *         foreground.
     */
    public boolean isForeground() {
        return false;
    }

    /**
     * @return false: no task of the app goes before the others.
     */
    public boolean hasHighPriority() {
        return false;
    }

    /**
     * Reports the bytes a transfer of this task has written so far in its run; nothing is done
     * with them by default.
     */
    protected void onProgress(long bytes) {
    }
}
