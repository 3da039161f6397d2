/*
 * The getMomentsDates GET, read into a MomentsDatesResponse. It sets no scope or filter itself, so
 * MomentsRequest adds only those that hold a value.
 */
package com.selnobex.seagatemedia.data.network.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.network.response.MomentsDatesResponse;
import com.selnobex.seagatemedia.data.request.MomentsRequest;
import com.selnobex.seagatemedia.data.task.Response;

/**
 * Asks the device for every date that has moments.
 */
@ApiOperation(name = "getMomentsDates")
public class MomentsDatesRequest extends MomentsRequest {

    @Override
    public Response getResponse() {
        // Created on the first call; later calls return the same object.
        if (mResponse == null) {
            mResponse = new MomentsDatesResponse();
        }
        return mResponse;
    }
}
