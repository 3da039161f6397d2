/*
 * A mutable outcome of a task: the run fills in the error code, exception and message.
 * Task.notifyListeners reads the exception and the code to choose between a timeout, an error and
 * a success callback.
 */
package com.selnobex.seagatemedia.data.task;

/**
 * The outcome of a {@link Task}. It carries the error of a failed run; a response with neither an
 * error code nor an error exception is a success.
 */
public interface Response {

    ErrorCode getErrorCode();

    void setErrorCode(ErrorCode errorCode);

    Exception getErrorException();

    void setErrorException(Exception errorException);

    String getErrorMessage();

    void setErrorMessage(String errorMessage);

    /**
     * @return the code a run gets when it fails in a way no one foresaw.
     */
    ErrorCode getUnknownErrorCode();

    /**
     * Called when the run of the task was interrupted before it could finish.
     */
    void onInterrupted();
}
