/*
 * Caches the views of one inflated list row: the constructor inflates the layout and tags its root
 * with the holder, get reuses that tag for a recycled row, and getView looks up each child id once
 * and keeps it in a SparseArray.
 */
package com.dortevo.sdk.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    private SparseArray<View> views;
    private int layoutId;

    private int position;
    private View convertView;

    private Context context;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.layoutId = layoutId;
        this.position = position;

        this.views = new SparseArray<View>();
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // row to the parent.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {

        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }

        // Every recycled convertView is assumed to carry a ViewHolder tag; only the position is
        // updated, and layoutId is not compared.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // An id that is not found is stored as null, so the next call searches for it again.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return convertView;
    }

}
