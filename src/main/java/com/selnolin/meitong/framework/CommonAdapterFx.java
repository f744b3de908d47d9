/*
 * Adapts a list to rows that all inflate one layout. getView gets a reused or new row holder from
 * ViewHolderFx, then the subclass's convert fills it from the item at that position. upDataList
 * replaces the list as a whole.
 */
package com.selnolin.meitong.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows all come from one layout; convert fills a row from its item.
 */
public abstract class CommonAdapterFx<T> extends BaseAdapter {
    private final Context mContext;
    private List<T> mDatas;
    private final int layoutId;

    public CommonAdapterFx(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        // The list is held by reference. A null list counts as empty in getCount, so getItem is
        // then never reached.
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolderFx holder, T item);

    /** Shows the given list. */
    public void upDataList(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView carries its holder as its tag, so the views already found in it
        // are reused. Only a null convertView inflates layoutId.
        ViewHolderFx holder = ViewHolderFx.get(mContext, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
