/*
 * Builds a GET query for the folderViewAllFiles operation, listing the files of a folder named by
 * dirId and url. Construction copies the item, the paging and the sort options. setFolderOnly can
 * narrow the listing, and prepareParams sends only the values that are set. The fullResponse flag
 * picks which FolderViewAllFilesResponse constructor ensureResponse uses. Because that response is
 * created once and then kept, the flag only matters before the first call.
 */
package com.selnobex.seagatemedia.data.request;

import java.util.Map;
import java.util.TreeMap;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.api.response.FolderViewAllFilesResponse;
import com.selnobex.seagatemedia.data.task.Response;

@ApiOperation(name = "folderViewAllFiles")
public class FolderViewAllFilesRequest extends BaseRequest {
    private String url;
    private String dirId;
    private int start;
    private int count;
    private String name;
    private String orderby;
    private String ordered;
    /**
     * Only read when ensureResponse first creates the response.
     */
    private boolean fullResponse;
    private boolean folderOnly;

    @Override
    public Response getResponse() {
        return ensureResponse();
    }

    /**
     * The flag is set after delegation, and before any response exists, so the first
     * ensureResponse honours it.
     */
    public FolderViewAllFilesRequest(RequestParams requestParams, int start, int count, boolean fullResponse) {
        this(requestParams, start, count);
        this.fullResponse = fullResponse;
    }

    public FolderViewAllFilesRequest(RequestParams requestParams, int start, int count) {
        this.dirId = requestParams.getItem().dirId;
        this.url = requestParams.getItem().url;
        this.start = start;
        this.count = count;
        this.name = requestParams.getItem().name;
        this.orderby = requestParams.getSortOptions().getOrderBy().name();
        this.ordered = requestParams.getSortOptions().getOrder().name();
    }

    /**
     * Must be called before prepareParams to affect the query.
     */
    public void setFolderOnly(boolean folderOnly) {
        this.folderOnly = folderOnly;
    }

    @Override
    public String buildUrl() {
        return getBaseUrl() + getApiPath();
    }

    @Override
    public int getPriority() {
        return isRemote() || isRelayed() ? 10 : 4;
    }

    @Override
    public void prepareParams() {
        Map<String, String> paramsMap = new TreeMap<String, String>();

        if (dirId != null) {
            paramsMap.put("dirId", dirId);
        }
        if (url != null) {
            paramsMap.put("url", url);
        }
        // A zero start or count is omitted, so the first page with a zero count sends neither.
        if (start != 0) {
            paramsMap.put("start", String.valueOf(start));
        }
        if (count != 0) {
            paramsMap.put("count", String.valueOf(count));
        }
        if (name != null) {
            paramsMap.put("name", name);
        }
        if (ordered != null) {
            paramsMap.put("ordered", ordered);
        }
        if (orderby != null) {
            paramsMap.put("orderby", orderby);
        }
        // Sent only when true, as the literal "True"; false adds nothing.
        if (folderOnly) {
            paramsMap.put("folderOnly", "True");
        }
        queryString = buildQuery(paramsMap);
    }

    @Override
    public ApiCategory getRequestType() {
        return ApiCategory.MandatoryRequest;
    }

    /**
     * Created lazily and cached, so changing fullResponse afterwards has no effect.
     */
    public FolderViewAllFilesResponse ensureResponse() {
        if (mResponse == null) {
            if (fullResponse) {
                mResponse = new FolderViewAllFilesResponse(true);
            } else {
                mResponse = new FolderViewAllFilesResponse();
            }
        }
        return (FolderViewAllFilesResponse) mResponse;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
