package com.selnobex.seagatemedia.data.network.response;

import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.beans.json.ServerMomentDateItem;

/**
 * The moments of some dates, one entry per date.
 */
public class MomentItemsResponse extends BaseResponse<ServerMomentDateItem> {
}
