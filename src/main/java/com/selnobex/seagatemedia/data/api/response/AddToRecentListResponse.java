package com.selnobex.seagatemedia.data.api.response;

import com.selnobex.seagatemedia.data.api.BaseResponse;

/**
 * The answer to a file operation of the device: its status, or its error.
 */
public class AddToRecentListResponse extends BaseResponse {
}
