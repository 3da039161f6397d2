/*
 * Builds a GET query for the folderbrowse operation, which lists one page of a folder. The
 * folder's url and the sort field and direction are taken from RequestParams at construction.
 * prepareParams then adds only the values that are set.
 */
package com.selnobex.seagatemedia.data.request;

import java.util.Map;
import java.util.TreeMap;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.api.response.FolderBrowseResponse;
import com.selnobex.seagatemedia.data.task.Response;

@ApiOperation(name = "folderbrowse")
public class FolderBrowseRequest extends BaseRequest {
    private String type;
    private int start;
    private int count;
    private String url;
    private String ordered;
    private String orderby;

    /**
     * The item and both sort options must be non-null. The sort values are sent as enum constant
     * names.
     */
    public FolderBrowseRequest(RequestParams requestParams, int start, int count) {
        this.start = start;
        this.count = count;
        this.url = requestParams.getItem().url;
        this.orderby = requestParams.getSortOptions().getOrderBy().name();
        this.ordered = requestParams.getSortOptions().getOrder().name();
    }

    @Override
    public String buildUrl() {
        return getBaseUrl() + getApiPath();
    }

    @Override
    public int getPriority() {
        // Remote or relayed connections get priority 10, and direct local ones 4.
        return isRemote() || isRelayed() ? 10: 4;
    }

    @Override
    public void prepareParams() {
        Map<String, String> paramsMap = new TreeMap<String, String>();
        if (type != null) {
            paramsMap.put("type", type);
        }
        // A zero start or count is left out. For example, start 0 and count 50 sends only count=50
        // next to the url and sort keys, which the TreeMap sorts alphabetically.
        if (start != 0) {
            paramsMap.put("start", String.valueOf(start));
        }
        if (count != 0) {
            paramsMap.put("count", String.valueOf(count));
        }
        if (url != null) {
            paramsMap.put("url", url);
        }
        if (ordered != null) {
            paramsMap.put("ordered", ordered);
        }
        if (orderby != null) {
            paramsMap.put("orderby", orderby);
        }
        queryString = buildQuery(paramsMap);
    }

    @Override
    public ApiCategory getRequestType() {
        // Marked as a mandatory request rather than a displayable-data one.
        return ApiCategory.MandatoryRequest;
    }

    @Override
    public Response getResponse() {
        return ensureResponse();
    }

    public FolderBrowseResponse ensureResponse() {
        if (mResponse == null) {
            this.mResponse = new FolderBrowseResponse();
        }
        return (FolderBrowseResponse) this.mResponse;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
