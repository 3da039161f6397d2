/*
 * The getMomentsCheckValue GET. It takes the scope and filter from the caller's params so that
 * MomentsRequest adds them to the query, and its answer is read into a MomentsCheckResponse.
 */
package com.selnobex.seagatemedia.data.network.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.network.response.MomentsCheckResponse;
import com.selnobex.seagatemedia.data.request.MomentsRequest;
import com.selnobex.seagatemedia.data.task.Response;

/**
 * Asks the device for the check value of its moments dates.
 */
@ApiOperation(name = "getMomentsCheckValue")
public class MomentsCheckRequest extends MomentsRequest {

    public MomentsCheckRequest(RequestParams params) {
        this.scope = params.getScope();
        this.filter = params.getFilter();
    }

    @Override
    public Response getResponse() {
        // Created once and then reused, so every call returns the same response object.
        if (mResponse == null) {
            mResponse = new MomentsCheckResponse();
        }
        return mResponse;
    }
}
