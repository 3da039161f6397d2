/*
 * Holds one filter value as the device's JSON gives it, along with the url, title and size that
 * every ServerItem carries.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;

/**
 * One value of a filter category, for instance the genre "Rock".
 */
public class ServerFilterItem extends ServerItem {

    @SerializedName("item")
    private String item;

    public ServerFilterItem(String item) {
        this.item = item;
    }

    public String getItem() {
        return item;
    }
}
