package com.selnobex.seagatemedia.data.api.response;

import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.beans.json.ServerFile;

/**
 * The ServerFiles the device answers with.
 */
public class DirectoryListResponse extends BaseResponse<ServerFile> {
}
