/*
 * Builds the query for the getMomentsSummaryDetails operation, bounded by newest and oldest dates
 * and an optional day limit. The constructor copies these, plus the inclusive flag, the
 * dates-check value, filter and scope, from RequestParams. prepareParams adds each one only when
 * it is set.
 */
package com.selnobex.seagatemedia.data.request;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.api.response.MomentsSummaryDetailsResponse;
import com.selnobex.seagatemedia.data.task.Response;

@ApiOperation(name = "getMomentsSummaryDetails")
public class GetMomentsSummaryDetailsRequest extends MomentsRequest {

    private String newestDate;
    private String oldestDate;
    private String inclusive;
    /**
     * -1 marks "no limit" and suppresses the parameter. The constructor overwrites it, so a -1
     * from RequestParams also omits it.
     */
    private int dayLimit = -1;
    private String datesCheckValue;

    @Override
    public Response getResponse() {
        return ensureResponse();
    }

    public GetMomentsSummaryDetailsRequest(RequestParams requestParam) {
        this.newestDate = requestParam.getNewestDate();
        this.oldestDate = requestParam.getOldestDate();
        this.inclusive = requestParam.getInclusive();
        this.dayLimit = requestParam.getDayLimit();
        this.datesCheckValue = requestParam.getDatesCheckValue();
        this.filter = requestParam.getFilter();
        this.scope = requestParam.getScope();
    }

    public MomentsSummaryDetailsResponse ensureResponse() {
        if (mResponse == null) {
            mResponse = new MomentsSummaryDetailsResponse();
        }
        return (MomentsSummaryDetailsResponse) mResponse;
    }

    @Override
    public void prepareParams() {
        Map<String, String> paramsMap = new LinkedHashMap<String, String>();

        // TextUtils.isEmpty treats null and "" alike, so either leaves the key out.
        if (!TextUtils.isEmpty(newestDate)) {
            paramsMap.put("newestDate", newestDate);
        }

        if (!TextUtils.isEmpty(oldestDate)) {
            paramsMap.put("oldestDate", oldestDate);
        }

        if (!TextUtils.isEmpty(inclusive)) {
            paramsMap.put("inclusive", inclusive);
        }

        // Any other value is sent, including 0 and negative numbers other than -1.
        if (dayLimit != -1) {
            paramsMap.put("dayLimit", String.valueOf(dayLimit));
        }

        if (!TextUtils.isEmpty(datesCheckValue)) {
            paramsMap.put("datesCheckValue", datesCheckValue);
        }

        queryString = buildQuery(paramsMap);

    }
}
