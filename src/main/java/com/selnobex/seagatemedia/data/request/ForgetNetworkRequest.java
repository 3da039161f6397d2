/*
 * Sends a GET for the forget-network operation with the ssid given at construction as its only
 * query parameter. The reply is read into a plain BaseResponse.
 */
package com.selnobex.seagatemedia.data.request;

import java.util.Map;
import java.util.TreeMap;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.task.Response;

@ApiOperation(name = "forget-network")
public class ForgetNetworkRequest extends BaseRequest {
    private String ssid;

    @Override
    public Response getResponse() {
        return ensureResponse();
    }

    public ForgetNetworkRequest(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public String buildUrl() {
        return getBaseUrl() + getApiPath();
    }

    @Override
    public void prepareParams() {
        Map<String, String> paramsMap = new TreeMap<String, String>();
        // The ssid goes into the map as given, with no null check.
        paramsMap.put("ssid", ssid);
        queryString = buildQuery(paramsMap);
    }

    public BaseResponse ensureResponse() {
        if (mResponse == null) {
            mResponse = new BaseResponse();
        }
        return (BaseResponse) mResponse;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
