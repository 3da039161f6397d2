/*
 * Base of the moments GETs, shown as displayable data. Subclasses set scope and filter, and
 * buildQuery appends them, in insertion order, after whatever parameters a subclass passes.
 */
package com.selnobex.seagatemedia.data.request;

import android.text.TextUtils;

import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.network.request.params.RequestFilter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GET of the moments: every one sends the scope and the kind of the filter after its own
 * parameters.
 */
public abstract class MomentsRequest extends BaseRequest<BaseResponse> {

    /** Where the moments come from; empty for the device itself. */
    protected String scope;
    /** The kind of files the moments keep; null or a null type for all of them. */
    protected RequestFilter filter;

    @Override
    public int getPriority() {
        // 10 when a screen waits or the user started the request, otherwise 4.
        return isForeground() || isUserInitiated() ? 10 : 4;
    }

    @Override
    public void prepareParams() {
        // No parameters of its own, so the query holds only scope and filter, or nothing when both
        // are unset.
        queryString = buildQuery(new LinkedHashMap<String, String>());
    }

    @Override
    protected String buildQuery(Map<String, String> params) {
        // A LinkedHashMap copy keeps the caller's order and leaves the caller's map untouched.
        Map<String, String> all = new LinkedHashMap<String, String>(params);
        // Skipped when null or empty, so an empty scope sends no scope parameter.
        if (!TextUtils.isEmpty(scope)) {
            all.put("scope", scope);
        }
        if (filter != null && filter.type != null) {
            // Sends the type's constant name; the filter's other fields are not sent.
            all.put("filter", filter.type.name());
        }
        return super.buildQuery(all);
    }

    @Override
    public ApiCategory getRequestType() {
        return ApiCategory.DisplayableDataRequest;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
