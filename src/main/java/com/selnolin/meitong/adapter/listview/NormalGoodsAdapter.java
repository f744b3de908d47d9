/*
 * Shows a plain goods list: each row binds an image, title, price and sold count from a GoodsItem
 * and opens the product detail screen when tapped. Unlike GoodsListAdapter in this package, it has
 * no ad rows and uses a single view type with its own listitem_normal_goods layout.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;
import com.selnolin.meitong.utils.MyUtils;

import java.util.List;

public class NormalGoodsAdapter extends MyBaseAdapter<GoodsItem> {
    public NormalGoodsAdapter(Context ctx, List<GoodsItem> datas) {
        super(ctx, datas);
    }

    @Override
    public com.selnolin.meitong.framework.BaseViewHolder createViewHolder() {
        return new NormalGoodsViewHoler();
    }

    class NormalGoodsViewHoler extends BaseViewHolder {
        ImageView iv_img;
        TextView tv_title;
        TextView tv_price;
        TextView tv_sale_count;
    }

    @Override
    public void initItemView(com.selnolin.meitong.framework.BaseViewHolder holder, View convertView) {
        NormalGoodsViewHoler holer = (NormalGoodsViewHoler) holder;
        holer.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
        holer.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        holer.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        holer.tv_sale_count = (TextView) convertView.findViewById(R.id.tv_sale_count);
    }

    @Override
    public void initItemData(com.selnolin.meitong.framework.BaseViewHolder holder, int position) {
        NormalGoodsViewHoler holer = (NormalGoodsViewHoler) holder;
        final GoodsItem goodsItem = datas.get(position);
        // Glide replaces whatever image the recycled row held with this item's logo.
        Glide.with(ctx).load(goodsItem.logo).into(holer.iv_img);
        holer.tv_title.setText(goodsItem.title);
        // The price text is the yuan sign followed directly by MyUtils.get2Point of the price,
        // with no space, unlike the format in GoodsListAdapter.
        holer.tv_price.setText("¥"+MyUtils.get2Point(goodsItem.price));
        // The sold count is appended after a fixed label by string concatenation.
        holer.tv_sale_count.setText("已售" + goodsItem.sold);
        // Set on every bind so a recycled row opens the item it now shows. The detail screen gets
        // "type" "0" and the item's id, the same extras GoodsListAdapter sends for non-ad goods.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctx.startActivity(new Intent(ctx, GoodsDetailsActivty.class)
                        .putExtra("type","0")
                        .putExtra("id", goodsItem.id));
            }
        });
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_normal_goods, null);
    }
}
