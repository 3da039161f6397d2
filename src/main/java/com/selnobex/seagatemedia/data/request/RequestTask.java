/*
 * Base of the tasks that call the device over HTTP, adding the address, the method and a
 * foreground flag that the list sets.
 */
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
     * Volatile, so a change made on one thread is seen by other threads without locking.
     */
    private volatile boolean foreground;

    /**
     * @return true when a screen on display waits for this task.
     */
    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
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
