/*
 * A filtered listing whose answer parses items into the given class, sending the device language
 * for the filter values.
 */
package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.api.request.types.FilterType;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.beans.json.ServerFilterCategory;
import com.selnobex.seagatemedia.data.task.Response;

import java.util.List;
import java.util.Locale;

/**
 * The files of one kind whose values match the filter categories, as items of one class.
 */
public class FilterRequest<S> extends FilteredItemsRequest<BaseResponse<S>> {

    private final Class<S> itemClass;

    public FilterRequest(RequestParams params, int offset, int count, FilterType filterType,
            List<ServerFilterCategory> filterCategories, Class<S> itemClass) {
        // The language is read once here, so a later locale change leaves this request's value as
        // it was.
        super(params, offset, count, filterType, filterCategories, Locale.getDefault().getLanguage());
        this.itemClass = itemClass;
    }

    @Override
    public Response getResponse() {
        if (mResponse == null) {
            // itemClass tells the response which type to build each item as; the response is
            // created once and reused.
            mResponse = new BaseResponse<S>(itemClass);
        }
        return mResponse;
    }
}
