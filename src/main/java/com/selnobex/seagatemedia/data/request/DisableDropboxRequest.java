/*
 * Calls the disableDropbox operation by GET with one deleteFiles flag. prepareParams writes the
 * flag as "1" for true or "0" for false, and buildQuery encodes it into queryString.
 */
package com.selnobex.seagatemedia.data.request;

import java.util.Map;
import java.util.TreeMap;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.task.Response;

@ApiOperation(name = "disableDropbox")
public class DisableDropboxRequest extends BaseRequest {

	private boolean deleteFiles;

	@Override
	public Response getResponse() {
		return ensureResponse();
	}

	public DisableDropboxRequest(boolean deleteFiles) {
		this.deleteFiles = deleteFiles;
	}

	@Override
	public String getUrl() {
		return (getBaseUrl() + getRequestPath());
	}

	@Override
	public void prepareParams() {
		Map<String, String> map = new TreeMap<String, String>();
		map.put("deleteFiles", deleteFiles ? "1" : "0");
		queryString = buildQuery(map);
	}

	/**
	 * A BaseResponse is created on the first call and the same one is returned afterwards, so
	 * getResponse and later callers read one shared result.
	 */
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
