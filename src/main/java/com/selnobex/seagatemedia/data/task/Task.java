/*
 * Runs work asynchronously and reports its outcome. Each task takes a unique request id from a
 * shared counter when it is constructed. executeTaskAsync hands the task to TaskExecutors and
 * keeps the future, which stop and isRunning read. Listeners sit in a copy-on-write list, and each
 * gets exactly one callback per outcome, chosen from the response's error fields.
 */
package com.selnobex.seagatemedia.data.task;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A unit of work run on the pool its priority names (see {@link TaskExecutors}). Its outcome is a
 * {@link Response} handed to every listener, together with the request id of the task.
 */
public abstract class Task {

    /**
     * Shared by all tasks and on all threads: the first task gets id 1, the next 2, and so on.
     */
    private static final AtomicInteger LAST_REQUEST_ID = new AtomicInteger();

    private final int requestId = LAST_REQUEST_ID.incrementAndGet();

    /**
     * Copy-on-write, so notifyListeners iterates a snapshot and a listener that removes itself in
     * its callback does not break the loop.
     */
    private final List<ResponseListener> listeners = new CopyOnWriteArrayList<ResponseListener>();

    /** The response of this task, created by the subclass on first use. */
    protected Response mResponse;

    private volatile Future<Response> future;

    /**
     * @return the response this task fills.
     */
    public abstract Response getResponse();

    /**
     * Does the work of the task on the calling thread.
     */
    public abstract void execute() throws Exception;

    /**
     * @return the priority that picks the pool the task runs on; 4 is the normal LAN pool.
     */
    public int getPriority() {
        return 4;
    }

    public int getRequestId() {
        return requestId;
    }

    public void addListener(ResponseListener listener) {
        // Duplicates are skipped, so a listener added twice is still called only once per outcome.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ResponseListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every listener the outcome: a timeout, an error, or the response itself.
     */
    @SuppressWarnings("unchecked")
    public void notifyListeners(Response response) {
        for (ResponseListener listener : listeners) {
            // Timeout is tested first, so a response carrying both a timeout code and an exception
            // counts as a timeout, not as an error.
            if (response.getErrorException() instanceof SocketTimeoutException
                    || response.getErrorCode() == HttpStatus.NETWORK_READ_TIMEOUT_ERROR
                    || response.getErrorCode() == HttpStatus.NETWORK_CONNECT_TIMEOUT_ERROR) {
                listener.timeout(requestId, response);
            } else if (response.getErrorException() != null || response.getErrorCode() != null) {
                listener.error(requestId, response);
            } else {
                listener.onResponseReceived(requestId, response);
            }
        }
    }

    /**
     * Submits the task to its pool.
     *
     * @return the future of the run.
     */
    public Future<Response> executeTaskAsync() {
        // Each call submits the task again and replaces the future, so stop and isRunning see only
        // the latest run.
        future = TaskExecutors.submit(this);
        return future;
    }

    /**
     * Cancels the asynchronous run, interrupting it if it already started.
     */
    public void stop() {
        // The volatile field is read once into a local, because it may be replaced between the
        // null check and the cancel.
        Future<Response> f = future;
        if (f != null) {
            f.cancel(true);
        }
    }

    /**
     * @return true while an asynchronous run is submitted and not done.
     */
    public boolean isRunning() {
        Future<Response> f = future;
        return f != null && !f.isDone();
    }
}
