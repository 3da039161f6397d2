package com.selnobex.seagatemedia.data.api.response;

import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.beans.json.ServerAlbum;

/**
 * The ServerAlbums the device answers with.
 */
public class AlbumResponse extends BaseResponse<ServerAlbum> {
}
