/*
 * Fetches the connected clients with a parameterless GET to the base URL plus the API path.
 * Priority is 7 when foreground or user-initiated and 1 otherwise, which is below the 10 and 4
 * used by the data requests.
 */
package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.api.response.ConnectedClientsResponse;

@ApiOperation(name = "getConnectedClients")
/**
 * The request for getting the information of the connected clients
 */
public class ConnectedClientsRequest extends BaseRequest {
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

    @Override
    public int getPriority() {
        if (isForeground() || isUserInitiated()) {
            return 7;
        }
        return 1;
    }

    public ConnectedClientsResponse ensureResponse() {
        // Built on the first call and reused afterwards, so getResponse always hands back one
        // instance.
        if (mResponse == null) {
            mResponse = new ConnectedClientsResponse();
        }

        return (ConnectedClientsResponse) mResponse;
    }

    /**
     * @see BaseRequest#getHttpMethod()
     */
    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
