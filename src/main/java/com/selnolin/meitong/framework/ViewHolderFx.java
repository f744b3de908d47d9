package com.selnolin.meitong.framework;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a CommonAdapterFx: the row view, the views found in it by id, and the row's position.
 */
public class ViewHolderFx {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private ViewHolderFx(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /** The holder of convertView, or a new row inflated from layoutId. */
    public static ViewHolderFx get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolderFx holder = convertView == null
                ? new ViewHolderFx(context, parent, layoutId) : (ViewHolderFx) convertView.getTag();
        holder.position = position;
        return holder;
    }

    /** The row's view with this id (looked up once). */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }
}
