/*
 * Requests per-category file counts with a GET that carries a single count parameter.
 * prepareParams fills queryString from the count given at construction, and ensureResponse creates
 * the response lazily and then reuses it.
 */
package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.api.response.CategoryCountResponse;

import java.util.LinkedHashMap;
import java.util.Map;

@ApiOperation(name = "getCategoryCount")
/**
 * The request for getting files count of each category
 */
public class CategoryCountRequest extends BaseRequest {

    /** The count sent with the request */
    private int count;

    /* (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#getResponse()
     */
    @Override
    public Response getResponse() {
        // Returns the same object as ensureResponse, typed here only as Response.
        return ensureResponse();
    }

    public CategoryCountRequest(int count) {
        this.count = count;
    }

    /* (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#buildUrl()
     */
    @Override
    public String buildUrl() {
        return getBaseUrl() + getApiPath();
    }
    
    /* (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#getPriority()
     */
    @Override
    public int getPriority() {
        // Priority is 10 when foreground or user-initiated, and 4 otherwise.
        if (isForeground() || isUserInitiated()) {
            return 10;
        }
        return 4;
    }

    /*
     * (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#prepareParams()
     */
    @Override
    public void prepareParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();

        // count is always sent, even when it is zero or negative.
        params.put("count", String.valueOf(count));

        queryString = buildQuery(params);
    }

    /*
     * (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#getRequestType()
     */
    @Override
    public ApiCategory getRequestType() {
        // Classed as a client utility request, not as a displayable-data request like the search
        // and listing requests.
        return ApiCategory.ClientUtilityRequest;
    }
    
    public CategoryCountResponse ensureResponse() {
        // The response is created on the first call, and later calls return that same stored
        // instance.
        if (mResponse == null) {
            mResponse = new CategoryCountResponse();
        }

        return (CategoryCountResponse) mResponse;
    }

    /**
     *  @see BaseRequest#getHttpMethod()
     */
    @Override
    public String getHttpMethod() {
        return "GET";
    }

}
