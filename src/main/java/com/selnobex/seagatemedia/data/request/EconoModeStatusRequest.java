/*
 * Fetches econo mode status by GET with no parameters, reports the call as a client utility
 * request through getRequestType, and reads the reply into an EconoModeStatusResponse that
 * ensureResponse creates once.
 */
package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.response.EconoModeStatusResponse;
import com.selnobex.seagatemedia.data.task.Response;

@ApiOperation(name = "econoModeStatus")
public class EconoModeStatusRequest extends BaseRequest {

	public EconoModeStatusRequest() {
	}

	@Override
	public Response getResponse() {
		return ensureResponse();
	}

	@Override
	public String getUrl() {
		return (getBaseUrl() + getRequestPath());
	}

	@Override
	public ApiCategory getRequestType() {
		// Among these requests, only this one reports ApiCategory.ClientUtilityRequest as its
		// category.
		return ApiCategory.ClientUtilityRequest;
	}

	public EconoModeStatusResponse ensureResponse() {
		if (mResponse == null) {
			mResponse = new EconoModeStatusResponse();
		}

		return (EconoModeStatusResponse) mResponse;
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}
}
