/*
 * Bean for one date of moments as Gson parses it: the date and its count come from
 * ServerMomentDateSummary, and this adds the check value and the files listed for that date.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The moments of one date: some of its photos and videos, how many it has in all, and a check
 * value that changes with its first items.
 */
public class ServerMomentDateItem extends ServerMomentDateSummary {

    @SerializedName("momentsTopItemsCheckValue")
    private String momentsTopItemsCheckValue;
    @SerializedName("momentItems")
    private List<ServerFile> momentItems = new ArrayList<ServerFile>();

    public String getMomentsTopItemsCheckValue() {
        return momentsTopItemsCheckValue;
    }

    public List<ServerFile> getMomentItems() {
        return momentItems;
    }
}
