package com.selnobex.seagatemedia.data.api;

import com.selnobex.seagatemedia.data.api.response.DownloadResponse;

/**
 * A request about a file of the device to download rather than a JSON answer: it fills a
 * {@link DownloadResponse} by its own execute.
 */
public abstract class BaseDownloadRequest extends BaseRequest<DownloadResponse> {
}
