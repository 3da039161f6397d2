/*
 * Asks the server for its getDropboxStatus state by GET with no parameters and reads the reply
 * into a DropboxStatusResponse that is created lazily and shared through getResponse.
 */
package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.response.DropboxStatusResponse;
import com.selnobex.seagatemedia.data.task.Response;

@ApiOperation(name = "getDropboxStatus")
public class GetDropboxStatusRequest extends BaseRequest {

	public GetDropboxStatusRequest() {
	}

	@Override
	public Response getResponse() {
		return ensureResponse();
	}

	@Override
	public String getUrl() {
		return (getBaseUrl() + getRequestPath());
	}

	/**
	 * The DropboxStatusResponse is created once and returned by each later call.
	 */
	public DropboxStatusResponse ensureResponse() {
		if (mResponse == null) {
			mResponse = new DropboxStatusResponse();
		}

		return (DropboxStatusResponse) mResponse;
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}

}
