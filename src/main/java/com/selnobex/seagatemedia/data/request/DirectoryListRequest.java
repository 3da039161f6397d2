/*
 * Lists a directory through a GET call whose query is built from the folder, paging and sort
 * settings captured when the request is constructed. prepareParams adds only the fields that are
 * set to a TreeMap, so the keys iterate in sorted order, and hands them to buildQuery for
 * queryString. The reply is read into a DirectoryListResponse made on first use.
 */
package com.selnobex.seagatemedia.data.request;

import java.util.Map;
import java.util.TreeMap;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.api.response.DirectoryListResponse;
import com.selnobex.seagatemedia.data.task.Response;

@ApiOperation(name = "directoryList")
public class DirectoryListRequest extends BaseRequest {

	private String dirId;
	private String url;
	private int start;
	private int count;
	private String name;
	private String ordered;
	private String orderby;

	@Override
	public Response getResponse() {
		return ensureResponse();
	}

	/**
	 * params, its folder and its sort order must all be non-null, because they are read here
	 * without checks; order-by and direction are stored as their enum names.
	 */
	public DirectoryListRequest(RequestParams params, int start, int count) {
		this.dirId = params.getFolder().dirId;
		this.url = params.getFolder().url;
		this.start = start;
		this.count = count;
		this.name = params.getFolder().name;
		this.orderby = params.getSortOrder().getOrderBy().name();
		this.ordered = params.getSortOrder().getDirection().name();
	}

	@Override
	public String getUrl() {
		return (getBaseUrl() + getRequestPath());
	}

	@Override
	public int getPriority() {
		// Foreground or user-initiated listings get 10; background ones get 4.
		if (isForeground() || isUserInitiated())
			return 10;
		else
			return 4;
	}

	@Override
	public void prepareParams() {
		// The sorted keys put, for example, orderby before ordered and count before start.
		Map<String, String> map = new TreeMap<String, String>();
		if (dirId != null) {
			map.put("dirId", dirId);
		}

		if (url != null) {
			// buildQuery encodes url, as it does dirId and name.
			map.put("url", url);
		}

		// zero means the value was not set
		if (start != 0) {
			// With start 0 and count 50 only count=50 is sent, so a first page at offset 0 carries
			// no start field.
			map.put("start", String.valueOf(start));
		}

		if (count != 0) {
			map.put("count", String.valueOf(count));
		}

		if (name != null) {
			map.put("name", name);
		}

		if (ordered != null) {
			map.put("ordered", ordered);
		}

		if (orderby != null) {
			map.put("orderby", orderby);
		}
		queryString = buildQuery(map);
	}

	/**
	 * The DirectoryListResponse is made once and returned on each later call.
	 */
	public DirectoryListResponse ensureResponse() {
		if (mResponse == null) {
			mResponse = new DirectoryListResponse();
		}

		return (DirectoryListResponse) mResponse;
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}

}
