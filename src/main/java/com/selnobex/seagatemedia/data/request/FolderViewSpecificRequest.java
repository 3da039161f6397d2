/*
 * Builds a GET query for the folderViewSpecific operation, which pages through the items of one
 * type in a folder. Construction copies the folder's dirId, url, name and item type, along with
 * the sort options and the paging. prepareParams writes the query in a fixed order, always
 * including format=json and count. Results are parsed into a FolderViewSpecificResponse.
 */
package com.selnobex.seagatemedia.data.request;

import java.util.LinkedHashMap;
import java.util.Map;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.api.response.FolderViewSpecificResponse;
import com.selnobex.seagatemedia.data.task.Response;

@ApiOperation(name = "folderViewSpecific")
public class FolderViewSpecificRequest extends BaseRequest {
    private String type;
    private String dirId;
    private String url;
    private int start;
    private int count;
    private String name;
    private String ordered;
    private String orderby;

    public FolderViewSpecificRequest(RequestParams requestParams, int start, int count) {
        this.dirId = requestParams.getItem().dirId;
        this.url = requestParams.getItem().url;
        // The item's type must be non-null, since name() is called on it.
        this.type = requestParams.getItem().type.name();
        this.start = start;
        this.count = count;
        this.name = requestParams.getItem().name;
        this.ordered = requestParams.getSortOptions().getOrder().name();
        this.orderby = requestParams.getSortOptions().getOrderBy().name();
    }

    @Override
    public String buildUrl() {
        return getBaseUrl() + getApiPath();
    }

    @Override
    public int getPriority() {
        // Priority 10 for remote or relayed access, otherwise 4.
        return isRemote() || isRelayed() ? 10: 4;
    }

    @Override
    public void prepareParams() {
        // A LinkedHashMap keeps insertion order. The query is built format, start, count, sort,
        // dirId, type, url, name rather than alphabetically.
        Map<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("format", "json");
        if (start != 0) {
            paramsMap.put("start", String.valueOf(start));
        }
        // count is always sent, even 0, whereas start is dropped when it is 0.
        paramsMap.put("count", String.valueOf(count));
        if (ordered != null) {
            paramsMap.put("ordered", ordered);
        }
        if (orderby != null) {
            paramsMap.put("orderby", orderby);
        }
        if (dirId != null) {
            paramsMap.put("dirId", dirId);
        }
        if (type != null) {
            paramsMap.put("type", type);
        }
        if (url != null) {
            paramsMap.put("url", url);
        }
        if (name != null) {
            paramsMap.put("name", name);
        }
        queryString = buildQuery(paramsMap);
    }

    @Override
    public ApiCategory getRequestType() {
        // Classed as a displayable-data request, unlike the mandatory folder listings.
        return ApiCategory.DisplayableDataRequest;
    }

    public FolderViewSpecificResponse ensureResponse() {
        if (mResponse == null) {
            mResponse = new FolderViewSpecificResponse();
        }
        return (FolderViewSpecificResponse) mResponse;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public Response getResponse() {
        return ensureResponse();
    }
}
