/*
 * Binds GoodsItem rows in a RecyclerView: the logo goes into iv_img through Glide, and the title
 * and price are shown, with the price given a yuan sign and formatted by MyUtils.get2Point.
 * Tapping a row opens GoodsDetailsActivty for that item.
 */
package com.selnolin.meitong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.utils.MyUtils;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.List;

public class HalfPriceGoodsAdapter extends CommonAdapter<GoodsItem> {
    public HalfPriceGoodsAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, final GoodsItem goodsItem) {
        Glide.with(mContext).load(goodsItem.logo).into((ImageView) holder.getView(R.id.iv_img));
        holder.setText(R.id.tv_title, goodsItem.title);
        holder.setText(R.id.tv_price, "¥" + MyUtils.get2Point(goodsItem.price));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends type "2", the same value StoreGoodsAdapter pairs with its discount
                // listings, along with the item id. The listener is rebuilt on each bind, so a
                // recycled row opens the item it now shows.
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivty.class)
                        .putExtra("type", "2")
                        .putExtra("id", goodsItem.id));
            }
        });
    }
}
