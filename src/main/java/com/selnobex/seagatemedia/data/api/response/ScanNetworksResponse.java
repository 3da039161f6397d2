package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.e.b.b_2;
import com.selnobex.seagatemedia.uicommon.a.s;

/**
 * The Wi-Fi networks the device sees, as one scan result.
 */
public class ScanNetworksResponse extends BaseResponse {

    private b_2 networks;

    @Override
    public void parseResult(JsonObject json) {
        networks = new b_2(parseList(extractResult(json), "networks", s.class));
    }

    /**
     * @return the scan result, null before a successful answer.
     */
    public b_2 getNetworks() {
        return networks;
    }
}
