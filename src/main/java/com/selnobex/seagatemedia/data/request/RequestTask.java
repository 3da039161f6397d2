package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.task.Task;

/**
 * A task that calls an address of the device with an HTTP method.
 */
public abstract class RequestTask extends Task {

    private volatile boolean foreground;
    private volatile boolean highPriority;

    /**
     * @return the address this task calls.
     */
    public abstract String getUrl();

    public abstract String getHttpMethod();

    /**
     * @return true when a screen the user looks at waits for this task.
     */
    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean hasHighPriority() {
        return highPriority;
    }

    public void setHighPriority(boolean highPriority) {
        this.highPriority = highPriority;
    }

    /**
     * Reports the bytes a transfer of this task has written so far in its run; nothing is done
     * with them by default.
     */
    protected void onProgress(long bytes) {
    }
}
