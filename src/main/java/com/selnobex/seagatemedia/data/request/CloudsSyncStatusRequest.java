package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.api.response.CloudsSyncStatusResponse;

/**
 * Issues a GET with no parameters, since prepareParams is not overridden here.
 */
@ApiOperation(name = "getCloudsSyncStatus")
/**
 * The request for getting the sync status of clouds
 */
public class CloudsSyncStatusRequest extends BaseRequest {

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

    /**
     * Created on first use; the cast relies on mResponse only holding this type.
     */
    public CloudsSyncStatusResponse ensureResponse() {
        if (mResponse == null) {
            mResponse = new CloudsSyncStatusResponse();
        }

        return (CloudsSyncStatusResponse) mResponse;
    }

    /**
     * @see BaseRequest#getHttpMethod()
     */
    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
