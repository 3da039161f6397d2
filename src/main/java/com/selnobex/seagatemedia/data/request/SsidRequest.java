/*
 * Asks for the Wi-Fi SSID in one of two modes chosen by whether sourceUrl is non-empty. With no
 * source, or a source whose URL is empty, the request targets the base URL as a client utility
 * request with the base timeout and a plain response. With a source URL, it targets that host as
 * another request type, with a 2000 ms timeout, no retries and a response bound to the source.
 */
package com.selnobex.seagatemedia.data.request;

import android.text.TextUtils;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.api.response.SsidResponse;
import com.selnobex.seagatemedia.uicommon.network.SsidSource;

@ApiOperation(name = "getSSID")
/**
 * The request for getting the SSID
 */
public class SsidRequest extends BaseRequest {

    /**
     * The source is passed to the response only when sourceUrl is non-empty.
     */
    private SsidSource source;
    /** Url of the host */
    private String sourceUrl;

    /**
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#getResponse()
     */
    @Override
    public Response getResponse() {
        // Returns the same lazily built SsidResponse as ensureResponse.
        return ensureResponse();
    }

    /**
     * Leaves source and sourceUrl null, so URL, timeout, type and response all take their base-URL
     * branch.
     */
    public SsidRequest() {
    }

    /**
     * Constructor
     */
    public SsidRequest(SsidSource source) {
        // source must be non-null.
        this.source = source;
        // sourceUrl is read once here, so every later branch depends on this value rather than on
        // the source itself.
        sourceUrl = source.getUrl();
        // A source-based request is not retried.
        setRetryCount(0);
    }

    /*
     * (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#buildUrl()
     */
    @Override
    public String buildUrl() {
        if (!TextUtils.isEmpty(sourceUrl)) {
            return sourceUrl + getApiPath();
        }
        return getBaseUrl() + getApiPath();
    }

    /*
     * (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#getPriority()
     */
    @Override
    public int getPriority() {
        if (isForeground() || isUserInitiated()) {
            // Priority is 7 when foreground or user-initiated, and 1 otherwise.
            return 7;
        }
        return 1;
    }

    /*
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#getTimeout()
     */
    @Override
    public int getTimeout() {
        if (!TextUtils.isEmpty(sourceUrl)) {
            // A source-based request times out after 2000 ms, while the base timeout applies
            // otherwise.
            return 2000;
        }
        return super.getTimeout();
    }

    /*
     * (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#getRequestType()
     */
    @Override
    public ApiCategory getRequestType() {
        // A source-based request is classed as OtherRequest, and a base-URL request as a client
        // utility request.
        if (!TextUtils.isEmpty(sourceUrl)) {
            return ApiCategory.OtherRequest;
        }
        return ApiCategory.ClientUtilityRequest;
    }

    public SsidResponse ensureResponse() {
        if (mResponse == null) {
            // The response is built once, with the source only in source-URL mode, and reused on
            // later calls.
            if (!TextUtils.isEmpty(sourceUrl)) {
                mResponse = new SsidResponse(source);
            } else {
                mResponse = new SsidResponse();
            }
        }

        return (SsidResponse) mResponse;
    }

    /**
     * @see BaseRequest#getHttpMethod()
     */
    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
