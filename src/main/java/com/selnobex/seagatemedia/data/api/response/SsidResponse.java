/*
 * Keeps the SsidSource the response was made for and reads the ssid from the result of a
 * successful answer.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.uicommon.network.SsidSource;

/**
 * The name of the network a device broadcasts.
 */
public class SsidResponse extends BaseResponse {

    private final SsidSource source;
    private String ssid;

    public SsidResponse() {
        // The no-argument form leaves the source null.
        this(null);
    }

    /**
     * @param source the source that was asked; the answer is read the same way.
     */
    public SsidResponse(SsidSource source) {
        this.source = source;
    }

    @Override
    public void parseResult(JsonObject json) {
        // Null when the result has no ssid or holds a JSON null there.
        ssid = text(extractResult(json), "ssid");
    }

    public String getSsid() {
        return ssid;
    }
}
