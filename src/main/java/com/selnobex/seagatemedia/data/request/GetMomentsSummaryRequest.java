/*
 * Requests the moments summary for the scope and filter taken from RequestParams, adding no query
 * fields of its own.
 */
package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.api.response.MomentsSummaryResponse;
import com.selnobex.seagatemedia.data.task.Response;

@ApiOperation(name = "getMomentsSummary")
public class GetMomentsSummaryRequest extends MomentsRequest {

    public GetMomentsSummaryRequest(RequestParams requestParams) {
        this.scope = requestParams.getScope();
        this.filter = requestParams.getFilter();
    }

    @Override
    public Response getResponse() {
        // The response is created once and reused by later calls.
        if (mResponse == null) {
            mResponse = new MomentsSummaryResponse();
        }
        return mResponse;
    }
}
