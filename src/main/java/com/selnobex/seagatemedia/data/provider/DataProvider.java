/*
 * Binds one kind of list item to a list provider. The provider asks it for a task per group, then
 * hands it each server item of an answer to turn into a list item, with packItem linking each item
 * to the one before. Subclasses supply the task and the parse; the simple parse and the sections
 * default to the plain parse and to nothing.
 */
package com.selnobex.seagatemedia.data.provider;

import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.business.server.ServerInfo;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.beans.json.ServerItem;
import com.selnobex.seagatemedia.data.provider.list.BaseListProvider;
import com.selnobex.seagatemedia.data.task.Task;
import com.selnobex.seagatemedia.uicommon.list.item.ListItem;
import com.selnobex.seagatemedia.util.ServiceLocator;

/**
 * The part of a list that knows its kind of items: it makes the request of a group of items, and
 * turns each server item into a list item. It gives itself to its list provider.
 *
 * @param <D> the list items
 * @param <S> the server items
 * @param <P> the list provider
 */
public abstract class DataProvider<D extends ListItem, S extends ServerItem, P extends BaseListProvider> {

    private final P listProvider;

    protected DataProvider(P listProvider) {
        this.listProvider = listProvider;
        // Registers this during construction, before a subclass's own fields are set, so
        // setDataProvider must not call back into subclass state.
        listProvider.setDataProvider(this);
    }

    public P getListProvider() {
        return listProvider;
    }

    /**
     * @return the task that loads one group of the list.
     */
    public abstract Task createTask(RequestParams query, int groupIdx, int groupSize);

    public abstract D parseItem(S source);

    /**
     * The parse the list uses when it is set to its simple parser.
     */
    public D parseItemSimple(S source) {
        return parseItem(source);
    }

    /**
     * Sets the section of an item from the one before it; items have no sections by default.
     */
    public void packItem(D currentItem, D previousItem) {
    }

    /**
     * Names the kind of list, for the list's cache key.
     */
    @Override
    public String toString() {
        // Every instance of one class returns the same name, so two providers of the same class
        // with equal queries share one cache entry.
        return getClass().getName();
    }

    /**
     * @return the address of the current device, which the item urls are relative to.
     */
    public String getBaseUrl() {
        ServerInfo server = ServiceLocator.get(BusinessContext.class).currentServer;
        // Null when no device is current.
        return server == null ? null : server.getAddress();
    }
}
