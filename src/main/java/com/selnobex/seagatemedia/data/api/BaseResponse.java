package com.selnobex.seagatemedia.data.api;

import com.selnobex.seagatemedia.data.task.ErrorCode;
import com.selnobex.seagatemedia.data.task.HttpStatus;
import com.selnobex.seagatemedia.data.task.Response;

/**
 * The response of a device call.
 *
 * @param <S> the type of the items the call returns
 */
public class BaseResponse<S> implements Response {

    private ErrorCode errorCode;
    private Exception errorException;
    private String errorMessage;

    @Override
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public Exception getErrorException() {
        return errorException;
    }

    @Override
    public void setErrorException(Exception errorException) {
        this.errorException = errorException;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public ErrorCode getUnknownErrorCode() {
        return HttpStatus.UNRECOGNIZED_HTTP_CODE;
    }

    @Override
    public void onInterrupted() {
        errorMessage = "Interrupted";
    }
}
