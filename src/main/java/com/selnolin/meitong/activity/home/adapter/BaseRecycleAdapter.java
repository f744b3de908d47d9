/*
 * Row creation and binding are split: onCreateViewHolder inflates the fixed layout into a
 * BaseViewHolderfx, and onBindViewHolder hands that holder and mList's item at the position to
 * bindData.
 */
package com.selnolin.meitong.activity.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list, every row inflated from one layout; subclasses fill a row in
 * bindData.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseViewHolderfx> {

    protected Context mContext;
    /**
     * Kept by reference, so changes made to the caller's list show up once the adapter is
     * notified.
     */
    protected List<T> mList;
    private int itemLayoutId;

    public BaseRecycleAdapter(Context mContext, List<T> mList, int item_layout_id) {
        this.mContext = mContext;
        this.mList = mList;
        this.itemLayoutId = item_layout_id;
    }

    @Override
    public BaseViewHolderfx onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the parent only supplies layout params; RecyclerView
        // attaches the row itself.
        return new BaseViewHolderfx(LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolderfx holder, int position) {
        bindData(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound against it.
        return mList == null ? 0 : mList.size();
    }

    protected abstract void bindData(BaseViewHolderfx holder, T data, int position);
}
