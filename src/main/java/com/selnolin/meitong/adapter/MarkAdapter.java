/*
 * Binds Store rows in a RecyclerView: the store image goes into iv_img through Glide and the store
 * name into iv_title. Tapping a row opens StoreDetailActivity with the store's id as an extra.
 */
package com.selnolin.meitong.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.StoreDetailActivity;
import com.selnolin.meitong.domain.Store;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.List;

public class MarkAdapter extends CommonAdapter<Store> {

    public MarkAdapter(Context context, int layoutId, List<Store> list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(ViewHolder holder, final Store store) {
        Glide.with(mContext).load(store.img).into((ImageView) holder.getView(R.id.iv_img));
        holder.setText(R.id.iv_title, store.storeName);
        // The lambda captures this bind's store, so a recycled row opens the store it currently
        // displays.
        holder.getConvertView().setOnClickListener(v ->
                mContext.startActivity(new Intent(mContext, StoreDetailActivity.class).putExtra("id", store.id)));
    }
}
