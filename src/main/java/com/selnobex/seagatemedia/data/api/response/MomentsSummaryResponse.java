package com.selnobex.seagatemedia.data.api.response;

import com.selnobex.seagatemedia.data.network.response.MomentsDatesResponse;

/**
 * The dates that have moments, from a given source.
 */
public class MomentsSummaryResponse extends MomentsDatesResponse {
}
