package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.api.response.ArtistDetailResponse;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.network.request.params.SortDirection;

import java.util.Map;
import java.util.TreeMap;

/**
 * Issues a GET for the "getArtistDetail" operation; pageSize is passed to the response, not to the
 * server.
 */
@ApiOperation(name = "getArtistDetail")
/**
 * The request for artist detail
 */
public class ArtistDetailRequest extends BaseRequest{

    /** The start index to query files from */
    private int start;
    /** The count of files to query */
    private int count;
    /** The page size handed to the response */
    private int pageSize;

    /** The name of the artist */
    private String name;
    /** The order of result returned */
    private String order;
    /** The column name used for ordering result returned */
    private String orderBy;

    /**
     * params, its query and its sort must be non-null. pageSize is never sent as a parameter.
     */
    public ArtistDetailRequest(RequestParams params, int start, int count,
            int pageSize) {
        this.name = params.getQuery().name;
        this.start = start;
        this.count = count;
        this.pageSize = pageSize;
        this.order = params.getSort().getOrder().name();
        this.orderBy = params.getSort().getOrderBy().name();
    }

    /* (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#getResponse()
     */
    @Override
    public Response getResponse() {
        return ensureResponse();
    }

    @Override
    public String buildUrl() {
        return getBaseUrl() + getApiPath();
    }

    @Override
    public int getPriority() {
        if (isForeground() || isUserInitiated()) {
            return 10;
        }
        return 4;
    }

    @Override
    public void prepareParams() {
        // TreeMap sorts the keys, so the query lists count, name, order, orderby and start in that
        // order whatever the put order.
        Map<String, String> params = new TreeMap<String, String>();

        // Name is left out when null; start and count are always sent, zero included.
        if (name != null) {
            // add the 'name' parameter
            params.put("name", name);
        }

        // add the 'start' parameter
        params.put("start", String.valueOf(start));
        // add the 'count' parameter
        params.put("count", String.valueOf(count));
        // add the 'order' parameter
        if (order != null
                && !order.equals(SortDirection.DEFAULT.toString())) {
            // Order is left out when it equals SortDirection.DEFAULT as a string.
            params.put("order", order);
        }
        // add the 'orderby' parameter
        if (orderBy != null
                && !orderBy.equals(SortDirection.DEFAULT.toString())) {
            // The same DEFAULT check applies to orderby.
            params.put("orderby", orderBy);
        }
        queryString = buildQuery(params);
    }

    @Override
    public ApiCategory getRequestType() {
        return ApiCategory.DisplayableDataRequest;
    }
    
    public ArtistDetailResponse ensureResponse() {
        if (mResponse == null) {
            // pageSize is read only here, so it has no effect once a response already exists.
            mResponse = new ArtistDetailResponse(pageSize);
        }

        return (ArtistDetailResponse) mResponse;
    }

    /**
     *  @see BaseRequest#getHttpMethod()
     */
    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
