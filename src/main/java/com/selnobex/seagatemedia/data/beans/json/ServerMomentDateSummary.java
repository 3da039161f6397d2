/*
 * Bean for one date that has moments, as Gson parses it from the device's list of dates, with the
 * number of items on that date.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;

/**
 * A date that has moments, with how many.
 */
public class ServerMomentDateSummary extends ServerItem {

    @SerializedName("date")
    private String date;
    @SerializedName("itemsCount")
    private int itemsCount;

    public String getDate() {
        return date;
    }

    public int getItemsCount() {
        return itemsCount;
    }
}
