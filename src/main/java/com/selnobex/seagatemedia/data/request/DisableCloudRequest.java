/*
 * Sends a GET that turns off a cloud service identified by a numeric id and tells the server
 * whether to delete its files. prepareParams writes the flag as "1" or "0" and the id as decimal
 * text, and the reply goes into a plain BaseResponse created lazily.
 */
package com.selnobex.seagatemedia.data.request;

import java.util.Map;
import java.util.TreeMap;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.task.Response;

@ApiOperation(name = "disableCloud")
public class DisableCloudRequest extends BaseRequest {

	private int serviceId;
	private boolean deleteFiles;

	@Override
	public Response getResponse() {
		return ensureResponse();
	}

	public DisableCloudRequest(int serviceId, boolean deleteFiles) {
		this.serviceId = serviceId;
		this.deleteFiles = deleteFiles;
	}

	@Override
	public String getUrl() {
		return (getBaseUrl() + getRequestPath());
	}

	@Override
	public void prepareParams() {
		Map<String, String> map = new TreeMap<String, String>();
		// For service 7 without deletion, the map holds deleteFiles=0 and serviceID=7.
		map.put("deleteFiles", deleteFiles ? "1" : "0");
		// The query key is spelled serviceID with a capital D, which differs from the field name.
		map.put("serviceID", String.valueOf(serviceId));
		queryString = buildQuery(map);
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
