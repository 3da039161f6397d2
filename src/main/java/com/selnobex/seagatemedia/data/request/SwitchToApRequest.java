/*
 * Calls the switch-to-ap operation by GET with no parameters of its own and reads the reply into a
 * plain BaseResponse created on first use.
 */
package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.task.Response;

@ApiOperation(name = "switch-to-ap")
public class SwitchToApRequest extends BaseRequest {

	public SwitchToApRequest() {
	}

	@Override
	public Response getResponse() {
		return ensureResponse();
	}

	@Override
	public String getUrl() {
		// The address is the base URL with the request path appended.
		return (getBaseUrl() + getRequestPath());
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
