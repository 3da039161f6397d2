package com.selnobex.seagatemedia.data.api.response;

import com.selnobex.seagatemedia.data.network.response.MomentItemsResponse;

/**
 * The moments of one date.
 */
public class MomentDetailsResponse extends MomentItemsResponse {
}
