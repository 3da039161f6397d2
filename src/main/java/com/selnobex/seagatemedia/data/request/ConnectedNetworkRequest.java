/*
 * Fetches details of the connected network with a parameterless GET. The request is classed as
 * mandatory, its response is silent, and it uses the same 7-or-1 priority as the connected-clients
 * request.
 */
package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.api.response.ConnectedNetworkResponse;

@ApiOperation(name = "getConnectedNetwork")
/**
 * The request for getting the information of the connected network
 */
public class ConnectedNetworkRequest extends BaseRequest {

    /**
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

    /*
     * (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#getPriority()
     */
    @Override
    public int getPriority() {
        if (isForeground() || isUserInitiated()) {
            return 7;
        }
        return 1;
    }

    /*
     * (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#getRequestType()
     */
    @Override
    public ApiCategory getRequestType() {
        // MandatoryRequest sets this request apart from the client-utility and displayable-data
        // requests.
        return ApiCategory.MandatoryRequest;
    }

    public ConnectedNetworkResponse ensureResponse() {
        if (mResponse == null) {
            // setSilent runs only when the response is created, so it applies for the whole life
            // of this request.
            mResponse = new ConnectedNetworkResponse();
            ((ConnectedNetworkResponse) mResponse).setSilent(true);
        }

        return (ConnectedNetworkResponse) mResponse;
    }

    /**
     * @see BaseRequest#getHttpMethod()
     */
    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
