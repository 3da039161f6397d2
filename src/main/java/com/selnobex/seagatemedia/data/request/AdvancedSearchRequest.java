/*
 * Builds the query for the advancedSearch operation as an abstract GET request, with subclasses
 * fixing the response type T. The constructor copies the search text, type, scope, folder url and
 * category from RequestParams, along with the paging window. prepareParams later turns those
 * fields into an ordered parameter map and stores the encoded result in queryString. The search
 * type, folder url, category and API version together decide whether searchType, everywhere or
 * both are sent.
 */
package com.selnobex.seagatemedia.data.request;

import android.text.TextUtils;

import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.business.server.ServerInfo;
import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.api.request.types.MediaType;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.uicommon.model.MediaCategory;
import com.selnobex.seagatemedia.util.ServiceLocator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class is abstract, so only subclasses that bind T to a concrete response can be issued.
 */
@ApiOperation(name = "advancedSearch")
/**
 * The request for searching
 */
public abstract class AdvancedSearchRequest<T extends BaseResponse> extends BaseRequest<T> {

    /** The type of search */
    protected MediaType searchType;
    /** The key word used for searching */
    protected String text;
    /** Whether to search on the entire server */
    protected boolean everywhere;
    /** The start index of the query */
    protected int offset = -1;
    /** The count of files to query */
    protected int count;
    /** The server folder to search in */
    protected String url;
    /** The category to search under */
    protected  MediaCategory category;


    /**
     * Reads params once here, so prepareParams works only from these fields; the offset passed in
     * replaces the -1 default.
     */
    public AdvancedSearchRequest(RequestParams params, int offset, int count) {
        this.text = params.getSearchText();
        this.searchType = params.getSearchType();
        this.everywhere = params.isEverywhere();
        this.offset = offset;
        this.count = count;
        this.url = params.getUrl();
        this.category = params.getCategory();
    }

    @Override
    public String buildUrl() {
        return getBaseUrl() + getApiPath();
    }

    @Override
    public int getPriority() {
        // Foreground or user-initiated searches get priority 10, and all others get 4.
        if (isForeground() || isUserInitiated()) {
            return 10;
        }
        return 4;
    }

    @Override
    public void prepareParams() {
        // LinkedHashMap keeps insertion order, and a later put on an existing key replaces the
        // value without moving its position.
        Map<String, String> params = new LinkedHashMap<String, String>();

        if (!TextUtils.isEmpty(text)) {
            params.put("text", text);
        }
        // searchType is sent here only for a specific type with no folder url; for
        // FILE_SYSTEM_TYPES_META this code may be overwritten further down.
        if (searchType != null && searchType != MediaType.ALL_TYPES_META && TextUtils.isEmpty(url)) {
            params.put("searchType", String.valueOf(searchType.getCode()));
        }
        // everywhere is sent here for all-types searches, or for folder-scoped searches of any
        // type except the file-system one.
        if (searchType != null && (searchType == MediaType.ALL_TYPES_META || (!TextUtils.isEmpty(url) && searchType != MediaType.FILE_SYSTEM_TYPES_META))) {
            params.put("everywhere", String.valueOf(everywhere));
        }
        
        Float version = ServiceLocator.get(BusinessContext.class).apiVersions.getVersion(getClass());
        // An API version of 2 or higher switches file-system searches to the category mapping
        // below.
        boolean deprecatedFileMgrAdvancedSearch = version >= 2f;
        
        // Example: FILE_SYSTEM_TYPES_META with category VIDEOS, no url, a non-legacy server and
        // version 2. The earlier step put the file-system code under searchType, this branch
        // overwrites it with the FOLDER_VIDEO code, and everywhere is never added. A category
        // outside the five listed adds nothing here.
        if(searchType != null && searchType == MediaType.FILE_SYSTEM_TYPES_META && !ServerInfo.isLegacyServer() && deprecatedFileMgrAdvancedSearch){
            if(category.equals(MediaCategory.ALL)){
                params.put("everywhere", String.valueOf(everywhere));
            } else if (category.equals(MediaCategory.VIDEOS)){
                params.put("searchType", String.valueOf(MediaType.FOLDER_VIDEO.getCode()));
            } else if (category.equals(MediaCategory.PHOTOS)){
                params.put("searchType", String.valueOf(MediaType.FOLDER_PHOTO.getCode()));
            } else if (category.equals(MediaCategory.MUSIC)){
                params.put("searchType", String.valueOf(MediaType.FOLDER_MUSIC.getCode()));
            } else if (category.equals(MediaCategory.DOCUMENTS)){
                params.put("searchType", String.valueOf(MediaType.FOLDER_DOCUMENT.getCode()));
            }
        }else{
            // Every other case sends everywhere, which may overwrite a value already put for it.
            params.put("everywhere", String.valueOf(everywhere));
        }
        
        
        params.put("count", String.valueOf(count));
        // An offset of -1 or lower leaves offset out of the query.
        if (offset > -1) {
            params.put("offset", String.valueOf(offset));
        }
        // The folder url is sent last, and its presence also shaped the searchType and everywhere
        // choices above.
        if (!TextUtils.isEmpty(url)) {
            params.put("url", url);
        }

        queryString = buildQuery(params);

    }

    @Override
    public ApiCategory getRequestType() {
        return ApiCategory.DisplayableDataRequest;
    }

    /**
     *  @see BaseRequest#getHttpMethod()
     */
    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
