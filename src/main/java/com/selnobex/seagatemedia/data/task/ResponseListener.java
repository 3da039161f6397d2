/*
 * Callbacks keyed by request id, with success, timeout and error reported separately.
 */
package com.selnobex.seagatemedia.data.task;

public interface ResponseListener<T> {
    void onResponseReceived(int requestId, T data);
    void timeout(int requestId, T data);
    void error(int requestId, T data);
}
