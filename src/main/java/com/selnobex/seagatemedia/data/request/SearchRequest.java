/*
 * Adds sorting and a first-letter filter to the advanced search query, reading both from the
 * caller's params at construction, and parses results into the given class.
 */
package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.network.request.params.RequestSorter;
import com.selnobex.seagatemedia.data.task.Response;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A search of the device whose results are items of one class, sorted as the list is and narrowed
 * to the first letter its A-Z bar picked.
 */
public class SearchRequest<S> extends AdvancedSearchRequest<BaseResponse<S>> {

    private final Class<S> itemClass;
    private final RequestSorter sorter;
    private final String startWith;

    public SearchRequest(RequestParams params, int offset, int count, Class<S> itemClass) {
        super(params, offset, count);
        this.itemClass = itemClass;
        // Read once here; later changes to params do not reach this request.
        this.sorter = params.getSort();
        // Null when params has no filter, in which case no startwith is sent.
        this.startWith = params.getFilter() == null ? null : params.getFilter().startWith;
    }

    @Override
    protected String buildQuery(Map<String, String> params) {
        Map<String, String> all = new LinkedHashMap<String, String>(params);
        // Both parts are read by name, so a sorter here needs a non-null direction and field. For
        // example, DESC by DATE adds order=DESC and orderby=DATE, and DEFAULT is sent as the word
        // DEFAULT.
        if (sorter != null) {
            all.put("order", sorter.getOrder().name());
            all.put("orderby", sorter.getOrderBy().name());
        }
        if (startWith != null) {
            all.put("startwith", startWith);
        }
        // The extra keys come after the caller's, in insertion order.
        return super.buildQuery(all);
    }

    @Override
    public Response getResponse() {
        if (mResponse == null) {
            mResponse = new BaseResponse<S>(itemClass);
        }
        return mResponse;
    }
}
