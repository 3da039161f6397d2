/*
 * Requests data rates with a GET that sends no parameters; priority, timeout and request type all
 * come from BaseRequest.
 */
package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.api.response.DataRatesResponse;

@ApiOperation(name = "getDataRates")
/**
 * The request for getting the data rates
 */
public class DataRatesRequest extends BaseRequest {

    /*
     * (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#getResponse()
     */
    @Override
    public Response getResponse() {
        return ensureResponse();
    }

    /*
     * (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#buildUrl()
     */
    @Override
    public String buildUrl() {
        return getBaseUrl() + getApiPath();
    }

    public DataRatesResponse ensureResponse() {
        if (mResponse == null) {
            // Created once on the first call, and getResponse returns this same instance.
            mResponse = new DataRatesResponse();
        }

        return (DataRatesResponse) mResponse;
    }

    /**
     * @see BaseRequest#getHttpMethod()
     */
    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
