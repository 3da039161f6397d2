package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The data rates the device's Wi-Fi offers, and the one it uses.
 */
public class DataRatesResponse extends BaseResponse {

    private List<Integer> rates = new ArrayList<Integer>();
    private int current;

    @Override
    public void parseResult(JsonObject json) {
        JsonObject result = extractResult(json);
        rates = parseList(result, "rates", Integer.class);
        current = result.has("current") ? result.get("current").getAsInt() : 0;
    }

    public List<Integer> getRates() {
        return rates;
    }

    public int getCurrent() {
        return current;
    }
}
