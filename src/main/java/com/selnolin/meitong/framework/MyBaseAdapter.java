package com.selnolin.meitong.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over datas: a new row gets its view (getItemView) and holder (createViewHolder,
 * filled by initItemView); every row is then filled by initItemData.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    public Context ctx;
    public List<T> datas;

    public MyBaseAdapter(Context ctx, List<T> datas) {
        this.ctx = ctx;
        this.datas = datas;
    }

    public abstract BaseViewHolder createViewHolder();

    public abstract void initItemView(BaseViewHolder holder, View view);

    public abstract void initItemData(BaseViewHolder holder, int position);

    public abstract View getItemView();

    /** The view of a new row of the given view type; one kind of row unless a subclass says otherwise. */
    protected View getItemView(int type) {
        return getItemView();
    }

    /** Shows the given list. */
    public void setData(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            holder = createViewHolder();
            convertView = getItemView(getItemViewType(position));
            holder.convertView = convertView;
            initItemView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        initItemData(holder, position);
        return convertView;
    }
}
