/*
 * Builds a GET query for the getAlbumDetail operation, fetching a page of one album by name. The
 * API version is looked up for this class at construction through ServiceLocator and
 * BusinessContext. It is then capped when sent. Sort values equal to the DEFAULT constants are
 * left out so the server applies its own order.
 */
package com.selnobex.seagatemedia.data.request;

import java.util.Map;
import java.util.TreeMap;

import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.network.request.params.SortField;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.network.request.params.SortDirection;
import com.selnobex.seagatemedia.data.api.response.AlbumDetailResponse;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.util.ServiceLocator;

@ApiOperation(name = "getAlbumDetail")
public class GetAlbumDetailRequest extends BaseRequest {

    private String name;
    private int start;
    private int count;
    private String order;
    private String orderby;
    private float version;

    public GetAlbumDetailRequest(RequestParams requestParams, int start, int count) {
        this.name = requestParams.getItem().name;
        this.start = start;
        this.count = count;
        this.order = requestParams.getSortOptions().getOrder().name();
        this.orderby = requestParams.getSortOptions().getOrderBy().name();
        // Resolved once per request object, so a version change afterwards is not seen by this
        // instance.
        this.version = ServiceLocator.get(BusinessContext.class).apiVersions.getVersion(this.getClass());
    }

    @Override
    public String buildUrl() {
        return getBaseUrl() + getApiPath();
    }

    @Override
    public int getPriority() {
        // Priority 10 over remote or relayed links, 4 for direct local access.
        return isRemote() || isRelayed() ? 10 : 4;
    }

    @Override
    public void prepareParams() {
        Map<String, String> paramsMap = new TreeMap<String, String>();

        if (name != null) {
            paramsMap.put("name", name);
        }
        // start and count are always sent, even when zero.
        paramsMap.put("start", String.valueOf(start));
        paramsMap.put("count", String.valueOf(count));
        // The sort direction and field are sent only when they differ from their DEFAULT enum
        // names.
        if (order != null && order != SortDirection.DEFAULT.name()) {
            paramsMap.put("order", order);
        }
        if (orderby != null && orderby != SortField.DEFAULT.name()) {
            paramsMap.put("orderby", orderby);
        }
        // The version is capped at 2. For example, 1.5 is sent as "1.5", 2.0 as "2.0", and 3.0 as
        // "2".
        if (version <= 2.0f) {
            paramsMap.put("version", String.valueOf(version));
        } else {
            paramsMap.put("version", "2");
        }
        queryString = buildQuery(paramsMap);
    }

    @Override
    public ApiCategory getRequestType() {
        return ApiCategory.DisplayableDataRequest;
    }

    @Override
    public Response getResponse() {
        return ensureResponse();
    }

    public AlbumDetailResponse ensureResponse() {
        if (mResponse == null) {
            mResponse = new AlbumDetailResponse();
        }
        return (AlbumDetailResponse) mResponse;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
