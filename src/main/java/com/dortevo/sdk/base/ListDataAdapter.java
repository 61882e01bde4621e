/*
 * Holds its own item list for an adapter: addAll and add append data and call notifyDataSetChanged
 * only when isNotify is true, so callers can batch several changes and notify once.
 */
package com.dortevo.sdk.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListDataAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<T>();

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // A position at or beyond the list size returns null instead of throwing.
        if(null != items && items.size()>position){
            return items.get(position);
        }
        return null;
    }

    public void clear(){
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null collection adds nothing; the notification still follows isNotify.
     */
    public void addAll(Collection<T> data, boolean isNotify) {
        if (null != data) {
            items.addAll(data);
        }
        if(isNotify){
            notifyDataSetChanged();
        }

    }

    public void add(T data, boolean isNotify) {
        if (null != data) {
            // add skips an item that is already present by equals, while addAll appends
            // everything, including duplicates.
            if(!items.contains(data)){
                items.add(data);
            }
        }
        if(isNotify){
            notifyDataSetChanged();
        }
    }

}
