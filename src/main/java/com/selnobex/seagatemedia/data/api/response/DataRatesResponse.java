/*
 * Reads the rates array of the result as a list of Integers.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The data rates the device's Wi-Fi offers.
 */
public class DataRatesResponse extends BaseResponse {

    private List<Integer> rates = new ArrayList<Integer>();

    @Override
    public void parseResult(JsonObject json) {
        // Each element goes through Gson, so a value such as 54 becomes the Integer 54; a missing
        // array gives an empty list.
        rates = parseList(extractResult(json), "rates", Integer.class);
    }

    public List<Integer> getRates() {
        return rates;
    }
}
