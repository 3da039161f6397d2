/*
 * Groups filter items under a category id and name. Equality and hashing rest on category_id
 * alone, so two categories with the same id but different names or items count as equal.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Category for ServerFilterItem
 */
public class ServerFilterCategory extends ServerItem {

    @SerializedName("category_id")
    private String category_id;

    @SerializedName("category")
    private String category;

    /**
     * Refilled in place by setServerFilterItems, so a list already obtained from the getter sees
     * the new contents.
     */
    private List<ServerFilterItem> serverFilterItems;

    public ServerFilterCategory() {
        serverFilterItems = new ArrayList<ServerFilterItem>();
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryID() {
        return category_id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(String category_id) {
        this.category_id = category_id;
    }

    /**
     * A null argument leaves the current items untouched. The list is cleared before the copy, so
     * passing the list returned by getServerFilterItems leaves it empty.
     */
    public void setServerFilterItems(List<ServerFilterItem> items) {
        if(items != null) {
            this.serverFilterItems.clear();
            this.serverFilterItems.addAll(items);
        }
    }

    public List<ServerFilterItem> getServerFilterItems() {
        return serverFilterItems;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServerFilterCategory that = (ServerFilterCategory) o;

        if (category_id != null ? !category_id.equals(that.category_id) : that.category_id != null)
            return false;

        return true;
    }

    /**
     * Consistent with equals: a null category_id hashes to 0 and equals only another null id.
     */
    @Override
    public int hashCode() {
        return category_id != null ? category_id.hashCode() : 0;
    }
}
