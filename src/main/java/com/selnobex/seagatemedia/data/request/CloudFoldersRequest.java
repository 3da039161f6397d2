/*
 * Lists the folders of one cloud service as a GET with a single serviceID parameter, which
 * prepareParams builds from the id given at construction. Priority and request type come from
 * BaseRequest because they are not overridden here.
 */
package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.api.response.CloudFoldersResponse;

import java.util.Map;
import java.util.TreeMap;

@ApiOperation(name = "getCloudFolders")
/**
 * The request for getting the cloud folders
 */
public class CloudFoldersRequest extends BaseRequest {

    /** The id of the cloud service */
    private int serviceId;

    public CloudFoldersRequest(int serviceId) {
        this.serviceId = serviceId;
    }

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
    public void prepareParams() {
        Map<String, String> params = new TreeMap<String, String>();

        // Uses the same key and spelling as the cloud auth URL request.
        params.put("serviceID", String.valueOf(serviceId));

        queryString = buildQuery(params);
    }

    public CloudFoldersResponse ensureResponse() {
        if (mResponse == null) {
            // Unlike the auth URL request, this response is not marked silent.
            mResponse = new CloudFoldersResponse();
        }

        return (CloudFoldersResponse) mResponse;
    }

    /**
     * @see BaseRequest#getHttpMethod()
     */
    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
