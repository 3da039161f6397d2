package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.api.response.ArtistResponse;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Issues a GET for the "getArtist" operation and keeps a single ArtistResponse for its lifetime.
 */
@ApiOperation(name = "getArtist")
/**
 * The request for artist 
 */
public class ArtistRequest extends BaseRequest {

    /** The start index to query files from */
    private int start;
    /** The count of files to query */
    private int count;

    /** The name of artist */
    private String name;
    /** The order of result returned */
    private String order;
    /** The column name used for ordering result returned */
    private String orderBy;
    /** Starting letter of artist name to query */
    private String startWith;

    /**
     * params, its query and its sort must be non-null. Order and orderBy keep the enum constant
     * names.
     */
    public ArtistRequest(RequestParams params, int start, int count) {
        this.start = start;
        this.count = count;
        this.name = params.getQuery().name;
        this.orderBy = params.getSort().getOrderBy().name();
        this.order = params.getSort().getOrder().name();
        this.startWith = params.getQuery().startWith;
    }

    /*
     * (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#getResponse()
     */
    @Override
    public Response getResponse() {
        return ensureResponse();
    }

    /*
     * (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#buildUrl()
     */
    @Override
    public String buildUrl() {
        return getBaseUrl() + getApiPath();
    }

    /* (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#getPriority()
     */
    @Override
    public int getPriority() {
        // Foreground or user-initiated requests get 10; background requests get 4.
        if (isForeground() || isUserInitiated()) {
            return 10;
        }
        return 4;
    }

    /*
     * (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#prepareParams()
     */
    @Override
    public void prepareParams() {
        // LinkedHashMap keeps insertion order, so the query string follows the order of the puts
        // below.
        Map<String, String> params = new LinkedHashMap<String, String>();

        // add the 'start' parameter to the end of params list
        if (start != 0) {
            // A zero start is skipped, so the first page sends only count.
            params.put("start", String.valueOf(start));
        }

        // add the 'count' parameter to the end of params list
        params.put("count", String.valueOf(count));

        if (order != null) {
            params.put("order", order);
        }
        if (orderBy != null) {
            params.put("orderby", orderBy);
        }
        if (name != null) {
            params.put("name", name);
        }
        if (startWith != null) {
            // buildQuery encodes startWith, as it does name.
            params.put("startwith", startWith);
        }

        // The version parameter is always sent, last in the list.
        params.put("version", "2");

        queryString = buildQuery(params);
    }

    /*
     * (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#getRequestType()
     */
    @Override
    public ApiCategory getRequestType() {
        return ApiCategory.DisplayableDataRequest;
    }

    /**
     * Created on first use and reused. The cast relies on mResponse only ever holding an
     * ArtistResponse.
     */
    public ArtistResponse ensureResponse() {
        if (mResponse == null) {
            mResponse = new ArtistResponse();
        }

        return (ArtistResponse) mResponse;
    }

    /**
     * @see BaseRequest#getHttpMethod()
     */
    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
