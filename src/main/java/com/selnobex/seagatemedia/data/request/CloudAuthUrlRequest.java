/*
 * Asks for the authentication URL of one cloud service by id, as a GET whose only query parameter
 * is serviceID. The request reports itself as authenticated and makes its response silent when
 * that response is first created.
 */
package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.api.response.CloudAuthUrlResponse;

import java.util.Map;
import java.util.TreeMap;

@ApiOperation(name = "getCloudAuthUrl")
/**
 * The request for getting the authentication URL of a cloud service
 */
public class CloudAuthUrlRequest extends BaseRequest {

    /** The id of the cloud service */
    private int serviceId;

    /**
     * The id is stored as given, with no range check.
     */
    public CloudAuthUrlRequest(int serviceId) {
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

        // The key is spelled serviceID, with upper-case ID, unlike the field name.
        params.put("serviceID", String.valueOf(serviceId));

        queryString = buildQuery(params);
    }

    public CloudAuthUrlResponse ensureResponse() {
        if (mResponse == null) {
            // setSilent runs only when the response is created, so every later call returns that
            // same silent instance.
            mResponse = new CloudAuthUrlResponse();
            ((CloudAuthUrlResponse) mResponse).setSilent(true);
        }

        return (CloudAuthUrlResponse) mResponse;
    }

    /*
     * (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#
     * isAuthenticated()
     */
    @Override
    protected boolean isAuthenticated() {
        // Overrides BaseRequest to report true whatever the session state is.
        return true;
    }

    /**
     *  @see BaseRequest#getHttpMethod()
     */
    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
