/*
 * Empty marker interface; any implementation, even an anonymous one, can serve as an error code.
 */
package com.selnobex.seagatemedia.data.task;

public interface ErrorCode {
}
