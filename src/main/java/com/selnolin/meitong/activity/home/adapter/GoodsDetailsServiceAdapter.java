/*
 * Binds a list of strings into a RecyclerView by writing each string into one title text view of
 * the row layout given to the constructor.
 */
package com.selnolin.meitong.activity.home.adapter;

import android.content.Context;

import com.selnolin.meitong.R;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.List;

public class GoodsDetailsServiceAdapter extends CommonAdapter<String> {

    public GoodsDetailsServiceAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, String item) {
        // Each row shows the item string as it is, with no formatting or null handling here.
        holder.setText(R.id.tv_details_service_title,item);
    }
}
