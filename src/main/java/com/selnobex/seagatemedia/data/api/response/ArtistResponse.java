package com.selnobex.seagatemedia.data.api.response;

import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.beans.json.ServerArtist;

/**
 * The ServerArtists the device answers with.
 */
public class ArtistResponse extends BaseResponse<ServerArtist> {
}
