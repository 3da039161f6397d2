/*
 * Backs an Android list view with a List. The count and items come straight from the list, the row
 * id is the position, and each view is made by the subclass through createViewFromResource.
 * Changes to the list are not shown until notifyDataSetChanged is called.
 */
package com.selnobex.seagatemedia.ui.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter of the objects of a list, whose subclass makes each row's view.
 */
public abstract class ObjectListAdapter<T> extends BaseAdapter {

    /** The objects shown, the caller's own list. */
    protected final List<T> mObjects;

    public ObjectListAdapter(List<T> objects) {
        mObjects = objects;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when objects are inserted or removed and cannot
        // identify an object across changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent);
    }

    protected abstract View createViewFromResource(int position, View convertView, ViewGroup parent);
}
