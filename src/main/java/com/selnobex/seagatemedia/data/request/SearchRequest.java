package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.task.Response;

/**
 * A search of the device whose results are items of one class.
 */
public class SearchRequest<S> extends AdvancedSearchRequest<BaseResponse<S>> {

    private final Class<S> itemClass;

    public SearchRequest(RequestParams params, int offset, int count, Class<S> itemClass) {
        super(params, offset, count);
        this.itemClass = itemClass;
    }

    @Override
    public Response getResponse() {
        if (mResponse == null) {
            mResponse = new BaseResponse<S>(itemClass);
        }
        return mResponse;
    }
}
