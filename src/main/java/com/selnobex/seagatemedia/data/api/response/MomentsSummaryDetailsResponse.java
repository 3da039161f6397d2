package com.selnobex.seagatemedia.data.api.response;

import com.selnobex.seagatemedia.data.network.response.MomentItemsResponse;

/**
 * The moments of the dates of a group.
 */
public class MomentsSummaryDetailsResponse extends MomentItemsResponse {
}
