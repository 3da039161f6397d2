/*
 * Calls the disableSatelliteEncryption operation with the old password as a query field, and marks
 * both the request and its response as secure. prepareParams leaves the field out when the
 * password is null, so buildQuery then receives an empty map.
 */
package com.selnobex.seagatemedia.data.request;

import java.util.Map;
import java.util.TreeMap;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.task.Response;

@ApiOperation(name = "disableSatelliteEncryption")
public class DisableSatelliteEncryptionRequest extends BaseRequest {

	private String oldPassword;

	@Override
	public Response getResponse() {
		return ensureResponse();
	}

	public DisableSatelliteEncryptionRequest(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	@Override
	public String getUrl() {
		return (getBaseUrl() + getRequestPath());
	}

	@Override
	public void prepareParams() {
		Map<String, String> map = new TreeMap<String, String>();
		if (oldPassword != null) {
			map.put("oldPassword", oldPassword);
		}
		queryString = buildQuery(map);
	}

	public BaseResponse ensureResponse() {
		if (mResponse == null) {
			mResponse = new BaseResponse();
			((BaseResponse) mResponse).setSecure(true);
		}

		return (BaseResponse) mResponse;
	}

	@Override
	protected boolean isSecure() {
		// Always reports this request as secure, matching the mark that ensureResponse puts on the
		// response.
		return true;
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}

}
