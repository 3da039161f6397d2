/*
 * Builds a GET request that reports a URL together with its type to the server. prepareParams puts
 * both values into a sorted map and stores the encoded result in queryString, and the reply is
 * read into a plain BaseResponse that is created on first use.
 */
package com.selnobex.seagatemedia.data.request;

import java.util.Map;
import java.util.TreeMap;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.api.request.types.RequestType;
import com.selnobex.seagatemedia.data.task.Response;

@ApiOperation(name = "addToRecentList")
public class AddToRecentListRequest extends BaseRequest {

	private String url;
	private RequestType type;

	@Override
	public Response getResponse() {
		return ensureResponse();
	}

	public AddToRecentListRequest(RequestType type, String url) {
		this.type = type;
		// The URL is kept as given: buildQuery encodes it once.
		this.url = url;
	}

	@Override
	public String getUrl() {
		return (getBaseUrl() + getRequestPath());
	}

	@Override
	public void prepareParams() {
		Map<String, String> map = new TreeMap<String, String>();
		// type must be non-null, because name() on null throws; the enum constant's name is sent
		// as-is.
		map.put("type", type.name());
		map.put("url", url);
		queryString = buildQuery(map);
	}

	/**
	 * The response is created lazily, so getResponse and any later caller share the one object
	 * held in mResponse.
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
