/*
 * Builds the query for the getMomentDetails operation, a page of items for one date. It copies the
 * date, the dates-check value, offset and count from RequestParams, and sets the scope and filter
 * fields of MomentsRequest. prepareParams keeps insertion order and skips empty or out-of-range
 * values.
 */
package com.selnobex.seagatemedia.data.request;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.api.response.MomentDetailsResponse;
import com.selnobex.seagatemedia.data.task.Response;

@ApiOperation(name = "getMomentDetails")
public class GetMomentDetailsRequest extends MomentsRequest {

    private String date;
    private int offset;
    private int count;
    private String datesCheckValue;

    @Override
    public Response getResponse() {
        return ensureResponse();
    }

    public GetMomentDetailsRequest(RequestParams requestParams, int offset,
                                   int count) {
        this.date = requestParams.getDate();
        this.datesCheckValue = requestParams.getDatesCheckValue();
        this.offset = offset;
        this.count = count;
        this.scope = requestParams.getScope();
        this.filter = requestParams.getFilter();
    }

    public MomentDetailsResponse ensureResponse() {
        if (mResponse == null) {
            mResponse = new MomentDetailsResponse();
        }
        return (MomentDetailsResponse) mResponse;
    }

    @Override
    public void prepareParams() {

        // Insertion order: date, offset, count, datesCheckValue.
        Map<String, String> paramsMap = new LinkedHashMap<String, String>();

        if (!TextUtils.isEmpty(date)) {
            paramsMap.put("date", date);
        }
        // offset 0 is sent, and only a negative offset is dropped. count must be positive, so
        // offset 0 with count 0 sends only offset=0 besides any date.
        if (offset >= 0) {
            paramsMap.put("offset", String.valueOf(offset));
        }
        if (count > 0) {
            paramsMap.put("count", String.valueOf(count));
        }
        if (!TextUtils.isEmpty(datesCheckValue)) {
            paramsMap.put("datesCheckValue", datesCheckValue);
        }

        queryString = buildQuery(paramsMap);
    }
}
