/*
 * The getInfo GET, read into an InfoResponse and marked as a mandatory request, unlike the
 * displayable data requests.
 */
package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.response.InfoResponse;
import com.selnobex.seagatemedia.data.task.Response;

/**
 * Asks the device what it is: the app learns the firmware and API of the device it connects to.
 */
@ApiOperation(name = "getInfo")
public class InfoRequest extends BaseRequest {

    @Override
    public Response getResponse() {
        // Returns the one lazily made InfoResponse, the same object ensureResponse gives.
        return ensureResponse();
    }

    public InfoResponse ensureResponse() {
        if (mResponse == null) {
            mResponse = new InfoResponse();
        }
        return (InfoResponse) mResponse;
    }

    @Override
    public int getPriority() {
        // A fixed 7, between the 4 and 10 that moments requests use.
        return 7;
    }

    @Override
    public ApiCategory getRequestType() {
        return ApiCategory.MandatoryRequest;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
