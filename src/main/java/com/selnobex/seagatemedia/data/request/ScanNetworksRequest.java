/*
 * Reads the scanNetworks answer into one ScanNetworksResponse per request; ensureResponse is the
 * typed getter.
 */
package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.response.ScanNetworksResponse;
import com.selnobex.seagatemedia.data.task.Response;

/**
 * Asks the device for the Wi-Fi networks it sees: a GET with no parameters.
 */
@ApiOperation(name = "scanNetworks")
public class ScanNetworksRequest extends BaseRequest {

    @Override
    public Response getResponse() {
        // Delegates, so getResponse and ensureResponse share one instance.
        return ensureResponse();
    }

    /**
     * Created on first use and reused afterwards.
     */
    public ScanNetworksResponse ensureResponse() {
        if (mResponse == null) {
            mResponse = new ScanNetworksResponse();
        }
        return (ScanNetworksResponse) mResponse;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
