/*
 * Shows a goods list in which each entry is either a normal product or an ad, both using one row
 * layout with two sections toggled by visibility. getItemViewType marks ads as type 2 and products
 * as type 0, which keeps recycled rows of one kind apart, while getItemView inflates the same
 * layout for every type. initItemData fills the visible section and attaches a click listener that
 * opens the matching screen. Goods open product details; ads open a browser, product details or a
 * store page, chosen by adType.
 */
package com.selnolin.meitong.adapter.listview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.StoreDetailActivity;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter2;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.MyUtils;

import java.util.List;

public class GoodsListAdapter extends MyBaseAdapter2<GoodsItem> {

    public GoodsListAdapter(Context ctx, List<GoodsItem> datas) {
        super(ctx, datas);
    }

    @Override
    public int getItemViewType(int position) {
        // Only 0 and 2 are returned, both below the count of 6, as ListView needs types in the
        // range 0 to count minus one.
        return datas.get(position).isAd ? 2 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every value getItemViewType returns; 6 leaves room beyond the two types in
        // use.
        return 6;
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new GoodsViewHolder();
    }

    class  GoodsViewHolder extends BaseViewHolder {
        ImageView iv_goods_img;
        TextView tv_goods_title;
        TextView tv_price;
        TextView tv_sale_count;
        LinearLayout ll_type_2;
        LinearLayout ll_type_1;
        ImageView iv_goods_ad;
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        viewHolder.iv_goods_ad = (ImageView) convertView.findViewById(R.id.iv_goods_ad);
        viewHolder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
        viewHolder.tv_goods_title = (TextView) convertView.findViewById(R.id.tv_goods_title);
        viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        viewHolder.tv_sale_count = (TextView) convertView.findViewById(R.id.tv_sale_count);
        viewHolder.ll_type_2 = (LinearLayout) convertView.findViewById(R.id.ll_type_2);
        viewHolder.ll_type_1 = (LinearLayout) convertView.findViewById(R.id.ll_type_1);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        final GoodsItem goodsItem = datas.get(position);
        // Both sections are toggled on every bind because a recycled row may last have shown the
        // other kind.
        if (!goodsItem.isAd) {
            viewHolder.ll_type_1.setVisibility(View.VISIBLE);
            viewHolder.ll_type_2.setVisibility(View.GONE);
            Glide.with(ctx).load(goodsItem.logo).into(viewHolder.iv_goods_img);
            viewHolder.tv_goods_title.setText(goodsItem.title);
            // The price is formatted with MyUtils.get2Point and prefixed with the yuan sign and a
            // space.
            viewHolder.tv_price.setText("¥ "+ MyUtils.get2Point(goodsItem.price));
            viewHolder.tv_sale_count.setText("已售 " + goodsItem.sold);

            // The listener is replaced on every bind so a recycled row opens the item it now
            // shows; the "type" extra is fixed at "0" for plain goods.
            holder. convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtils.log("1111111111——508055555555555");
                    ctx.startActivity(new Intent(ctx, GoodsDetailsActivty.class).putExtra("type", "0").putExtra("id", goodsItem.id));
                }
            });
        } else {
            viewHolder.ll_type_1.setVisibility(View.GONE);
            viewHolder.ll_type_2.setVisibility(View.VISIBLE);
            Glide.with(ctx).load(goodsItem.adLogo).into(viewHolder.iv_goods_ad);
            holder. convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // adType "1" opens adId in a browser, which casts ctx to Activity and so needs
                    // an Activity context. "2" opens product details with is_qing as the type, and
                    // "3" opens a store page. Any other value does nothing, and a null adType
                    // throws on equals.
                    if (goodsItem.adType.equals("1")) {
                        AtyUtils.openBrowser(((Activity) ctx), goodsItem.adId);
                    } else if (goodsItem.adType.equals("2")) {
                        MyUtils.log("1111111111——5082");
                        ctx.startActivity(new Intent(ctx, GoodsDetailsActivty.class).putExtra("type", goodsItem.is_qing).putExtra("id", goodsItem.adId));
                    } else if (goodsItem.adType.equals("3")) {
                        ctx.startActivity(new Intent(ctx, StoreDetailActivity.class).putExtra("id", goodsItem.adId));
                    }
                }
            });
        }
    }

    @Override
    public View getItemView(int type) {
        return View.inflate(ctx, R.layout.listitem_goods, null);
    }
}
