/*
 * Base list adapter that keeps all items in one list and appends each page into it.
 */
package com.android.store.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over the items of a paged list: each page is added after the ones before it.
 */
public abstract class DataAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> data = new ArrayList<T>();

    protected DataAdapter(Context context) {
        this.context = context;
    }

    /**
     * Adds the items not shown yet.
     */
    public void setData(List<T> items) {
        // Items already present, as judged by the items' equals, are skipped, so a page that
        // overlaps the last one adds nothing twice. An empty page still triggers a refresh.
        for (T item : items) {
            if (!data.contains(item)) {
                data.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow places in the list, not items.
        return position;
    }
}
